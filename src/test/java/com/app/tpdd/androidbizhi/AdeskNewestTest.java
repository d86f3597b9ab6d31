/*
 * Checks the newest-wallpaper screen against the stub catalogue. The first request fills 30 cells,
 * and a second page of 30 follows once the list reports that scrolling stopped after a tall
 * layout. A tap on a cell then opens PicActivity with that item's image. A second test sets JVM
 * http proxy properties and expects a network-error toast and an empty grid; it clears them in
 * finally so that later tests in the same JVM load normally.
 */
package com.app.tpdd.androidbizhi;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.app.tpdd.R;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.androidbizhi.activity.AndroidZuiXinActivity;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.Catalogue;

import static org.junit.Assert.assertEquals;

/** The newest wallpapers. */
@RunWith(RobolectricTestRunner.class)
public class AdeskNewestTest extends AdeskTestBase {

    @Test
    public void newestScreenOpensFillsPagesOnWithoutAGapAndOpensThePicture() throws Exception {
        AndroidZuiXinActivity a = Robolectric.buildActivity(AndroidZuiXinActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.listview);
        // The first page holds 30 items. layoutTall then puts all 30 on screen, so the idle
        // callback from scrollStopped looks like reaching the end and loads the next page, giving
        // 60.
        waitCount(rv, 30);
        layoutTall(a);
        scrollStopped(rv);
        waitCount(rv, 60);
        AndroidZuiXinFragment page = (AndroidZuiXinFragment) a.getSupportFragmentManager().findFragmentById(R.id.container);
        List<String> wps = new ArrayList<>();
        for (AndroidBZModel.ResBean.VerticalBean b : page.moredata) wps.add(b.getWp());
        // Ids parsed from each loaded item's wp URL must equal the catalogue's newest portrait
        // items 0 to 59 in order, so the two pages join with no gap or repeat.
        assertEquals(idsOf(newest(Catalogue.all(), 0, 60)), ids(wps));

        // A fresh tall layout binds holders for the cells added by the second page, so position 31
        // can be clicked.
        layoutTall(a);
        rv.findViewHolderForAdapterPosition(31).itemView.performClick();
        Intent pic = next(a);
        assertEquals(PicActivity.class.getName(), pic.getComponent().getClassName());
        // PicActivity gets the tapped item's img URL under "url", not its wp URL.
        assertEquals(page.moredata.get(31).getImg(), pic.getStringExtra("url"));
    }

    @Test
    public void newestPageRefusesToLoadBehindAProxy() throws Exception {
        System.setProperty("http.proxyHost", "proxy.example");
        System.setProperty("http.proxyPort", "8080");
        try {
            android.support.v7.app.AppCompatActivity a = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
            com.app.tpdd.androidbizhi.fragment.AndroidZXFragment page = new com.app.tpdd.androidbizhi.fragment.AndroidZXFragment();
            a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // The sleep gives the fragment's background request time to fail before the main
            // looper is idled to deliver the toast.
            Thread.sleep(300);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals("当前网络异常！请检查网络！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertEquals(0, ((RecyclerView) page.getView().findViewById(R.id.gride)).getAdapter().getItemCount());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
