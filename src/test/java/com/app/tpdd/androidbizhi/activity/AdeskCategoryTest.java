/*
 * Covers the category grid and a category's newest and hottest tabs. Tiles are found by name in
 * the grid's mList: the 美女 tile is expected to start nothing, while another opens
 * AndroidSecondActivity with the category id. Each tab of that screen must then list the
 * category's items in the catalogue's newest or hottest order. The helpers find a tab fragment by
 * class and read its private moredata list by reflection.
 */
package com.app.tpdd.androidbizhi.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.app.tpdd.R;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.androidbizhi.AdeskTestBase;
import com.app.tpdd.androidbizhi.fragment.AndroidZRFragmentNative;
import com.app.tpdd.androidbizhi.fragment.AndroidZXFragmentNative;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.Catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The categories and one category's newest and hottest tabs. */
@RunWith(RobolectricTestRunner.class)
public class AdeskCategoryTest extends AdeskTestBase {

    @Test
    public void categoryTileOpensItsNewestAndHottestTabs() throws Exception {
        AndroidFenleiActivity fl = Robolectric.buildActivity(AndroidFenleiActivity.class).setup().get();
        GridView grid = (GridView) fl.findViewById(R.id.grideview);
        // The activity's grid is filled over the network, so the test waits for all 12 categories.
        waitCount(grid, 12);
        int hidden = -1, pos = -1;
        // Positions are found by name because the order the server returns decides where each
        // category sits.
        for (int i = 0; i < 12; i++) {
            if (fl.mList.get(i).getName().equals("美女")) hidden = i;
            else if (fl.mList.get(i).getName().equals("动物")) pos = i;
        }
        grid.performItemClick(null, hidden, 0);
        // Tapping the 美女 tile starts no activity.
        assertNull(next(fl));
        grid.performItemClick(null, pos, 0);
        Intent open = next(fl);
        assertEquals(AndroidSecondActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(fl.mList.get(pos).getId(), open.getStringExtra("toyxiangid"));

        AndroidSecondActivity second = Robolectric.buildActivity(AndroidSecondActivity.class, open).setup().get();
        List<Catalogue.Item> cat = Catalogue.inCategory("动物");
        RecyclerView newest = list(second, AndroidZXFragmentNative.class);
        waitCount(newest, cat.size());
        // Both tabs hold the whole category, and the order of the loaded wp URLs must match the
        // catalogue's newest order here and its hottest order below.
        assertEquals(idsOf(Catalogue.newest(cat)), ids(wps(frag(second, AndroidZXFragmentNative.class))));
        RecyclerView hot = list(second, AndroidZRFragmentNative.class);
        waitCount(hot, cat.size());
        assertEquals(idsOf(Catalogue.hottest(cat)), ids(wps(frag(second, AndroidZRFragmentNative.class))));

        // The tall layout binds holders, so position 2 of the newest tab can be clicked.
        layoutTall(second);
        newest.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent pic = next(second);
        assertEquals(PicActivity.class.getName(), pic.getComponent().getClassName());
        // From this tab, PicActivity gets the item's wp URL under "url".
        assertEquals(wps(frag(second, AndroidZXFragmentNative.class)).get(2), pic.getStringExtra("url"));
    }

    @Test
    public void bundledCategoryPageOpensCategoriesTheServerKnows() throws Exception {
        android.support.v7.app.AppCompatActivity a = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        Fragment page = new com.app.tpdd.androidbizhi.fragment.AndroidFenleiFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        GridView grid = (GridView) page.getView().findViewById(R.id.grideview);
        // The fragment's 12 tiles are counted with no wait.
        assertEquals(12, grid.getAdapter().getCount());
        // If tile 0 starts nothing, as the 美女 tile does, tile 1 is tried instead.
        grid.performItemClick(null, 0, 0);
        Intent open = next(a);
        if (open == null) {
            grid.performItemClick(null, 1, 0);
            open = next(a);
        }
        assertEquals(AndroidSecondActivity.class.getName(), open.getComponent().getClassName());
        String id = open.getStringExtra("toyxiangid");
        // The category index is read as hex from the id's characters from offset 18 on. The id
        // must equal what AdeskApi.categoryId builds for that index.
        int n = Integer.parseInt(id.substring(18), 16);
        assertEquals(stubserver.AdeskApi.categoryId(n), id);
        AndroidSecondActivity second = Robolectric.buildActivity(AndroidSecondActivity.class, open).setup().get();
        // The same index picks the catalogue category whose size the newest tab must reach.
        waitCount(list(second, AndroidZXFragmentNative.class), Catalogue.inCategory(Catalogue.categories().get(n)).size());
    }

    private static Fragment frag(AndroidSecondActivity a, Class<?> type) {
        // Returns the first fragment of the given class in the activity's manager, and fails the
        // test if none is shown.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError(type + " not shown");
    }

    private static RecyclerView list(AndroidSecondActivity a, Class<?> type) {
        return (RecyclerView) frag(a, type).getView().findViewById(R.id.listview);
    }

    /** The full pictures the tab has loaded, in grid order. */
    private static List<String> wps(Fragment page) throws Exception {
        // getDeclaredField on the fragment's own class finds only fields declared directly in that
        // class, not inherited ones.
        java.lang.reflect.Field f = page.getClass().getDeclaredField("moredata");
        f.setAccessible(true);
        List<String> out = new ArrayList<>();
        for (Object b : (List<?>) f.get(page)) out.add(((AndroidBZModel.ResBean.VerticalBean) b).getWp());
        return out;
    }
}
