/*
 * Hosts HomeFragment_Xin in a bare activity and checks its category tiles and its newest grid. The
 * grid fills by pages from the stub server, and a pull that fails while offline must not skip a
 * batch. Which url a picture tap passes depends on SplashActivity.isverson. Counting, intent and
 * catalogue helpers come from AdeskTestBase.
 */
package com.app.tpdd.fragment_xin;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import com.app.tpdd.R;
import com.app.tpdd.TestSupport;
import com.app.tpdd.activity.MeizuHomeDetailActivity;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.androidbizhi.AdeskTestBase;
import com.app.tpdd.androidbizhi.activity.AndroidFenleiActivity;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import stubserver.Catalogue;

import static com.app.tpdd.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** The home's category tiles and its newest grid. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentXinTest extends AdeskTestBase {

    @Test
    public void newestGridFillsPagesOnAndOpensPictures() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeFragment_Xin home = new HomeFragment_Xin();
        // commitNow creates the fragment's views at once, so the grids can be found right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        GridView tiles = (GridView) home.getView().findViewById(R.id.gridView);
        GridView grid = (GridView) home.getView().findViewById(R.id.gride);
        // Ten category tiles, and a first page of 30 newest pictures.
        assertEquals(10, tiles.getAdapter().getCount());
        waitCount(grid, 30);
        // a pull whose request fails leaves the next pull asking for the same batch
        TestSupport.offline();
        try {
            home.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
            // The loading dialog closing marks the failed request as handled.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            TestSupport.online();
        }
        // This pull asks again for the batch that failed, so the grid reaches 60 with no gap.
        home.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitCount(grid, 60);
        List<String> wps = new ArrayList<>();
        for (AndroidBZModel.ResBean.VerticalBean b : home.moredata) wps.add(b.getWp());
        // Compared as sets, so the order of moredata is not checked, only that it holds the
        // catalogue's 60 newest.
        assertEquals(new HashSet<>(idsOf(newest(Catalogue.all(), 0, 60))), new HashSet<>(ids(wps)));

        grid.performItemClick(null, 40, 0);
        // With isverson false a tap passes the thumb url; once it is set, the same tap passes the
        // full wp url.
        assertEquals(home.moredata.get(40).getThumb(), pic(next(host)));
        SplashActivity.isverson = true;
        grid.performItemClick(null, 40, 0);
        assertEquals(home.moredata.get(40).getWp(), pic(next(host)));

        tiles.performItemClick(null, 2, 0);
        Intent detail = next(host);
        assertEquals(MeizuHomeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tile 2 passes two ids to MeizuHomeDetailActivity; tile 9 opens AndroidFenleiActivity
        // instead.
        assertEquals("306", detail.getStringExtra("mzzxid"));
        assertEquals("307", detail.getStringExtra("mzzrid"));
        tiles.performItemClick(null, 9, 0);
        assertEquals(AndroidFenleiActivity.class.getName(), next(host).getComponent().getClassName());
    }

    private static String pic(Intent i) {
        // Every picture tap must open PicActivity; the url extra is what differs.
        assertEquals(PicActivity.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("url");
    }
}
