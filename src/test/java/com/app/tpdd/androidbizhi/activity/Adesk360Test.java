/*
 * Checks the 360 landscape wallpaper screens: the home tile grid, a category's picture grid, the
 * search opened by the first tile, and a keyword search tab. Each test clicks through to the next
 * screen and waits for its grid to reach a count taken from Catalogue. It then taps a cell and
 * compares the ids in the pager's PictureConfig list with the catalogue's.
 */
package com.app.tpdd.androidbizhi.activity;

import android.content.Intent;
import android.widget.GridView;

import com.app.tpdd.R;
import com.app.tpdd.androidbizhi.AdeskTestBase;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.Catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 360 landscape wallpapers. */
@RunWith(RobolectricTestRunner.class)
public class Adesk360Test extends AdeskTestBase {

    @Test
    public void categoryTileOpensItsPicturesAndThePager() throws Exception {
        Android360HPActivity home = Robolectric.buildActivity(Android360HPActivity.class).setup().get();
        GridView tiles = (GridView) home.findViewById(R.id.gride);
        // The home grid shows 11 tiles as soon as it is set up, with no wait.
        assertEquals(11, tiles.getAdapter().getCount());
        tiles.performItemClick(null, 1, 0);
        Intent open = next(home);
        assertEquals(Android360HPDetailActivity.class.getName(), open.getComponent().getClassName());
        // The second tile passes "9" under ID1, and the detail screen is then expected to list the
        // 风景 category.
        assertEquals("9", open.getStringExtra("ID1"));

        Android360HPDetailActivity detail = Robolectric.buildActivity(Android360HPDetailActivity.class, open).setup().get();
        GridView grid = (GridView) detail.findViewById(R.id.gride);
        List<Catalogue.Item> cat = Catalogue.inCategory("风景");
        waitCount(grid, cat.size());
        grid.performItemClick(null, 3, 0);
        PictureConfig config = pager(next(detail));
        assertEquals(3, config.position);
        // The pager gets the whole category in the catalogue's order, and the position of the
        // tapped cell.
        assertEquals(idsOf(cat), ids(config.list));
    }

    @Test
    public void firstTileSearchesThe360Wallpapers() throws Exception {
        Android360HPActivity home = Robolectric.buildActivity(Android360HPActivity.class).setup().get();
        ((GridView) home.findViewById(R.id.gride)).performItemClick(null, 0, 0);
        Intent open = next(home);
        assertEquals(AndroidSearch360HPDetailActivity.class.getName(), open.getComponent().getClassName());
        AndroidSearch360HPDetailActivity search = Robolectric.buildActivity(AndroidSearch360HPDetailActivity.class, open).setup().get();
        GridView grid = (GridView) search.findViewById(R.id.gride);
        // The first tile's search is expected to show 20 results.
        waitCount(grid, 20);
        grid.performItemClick(null, 0, 0);
        List<Integer> shown = ids(pager(next(search)).list);
        // Every catalogue item is checked: it must be in the pager list exactly when its id is a
        // multiple of 5.
        for (Catalogue.Item it : Catalogue.all()) assertEquals(shown.contains(it.id), it.id % 5 == 0);
    }

    @Test
    public void keywordTabSearchesThe360WallpapersByItsKeyword() throws Exception {
        android.support.v7.app.AppCompatActivity a = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        android.support.v4.app.Fragment tab = com.app.tpdd.fragment.searchfragment.Search360BZHPFragment.newInstance("汽车");
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        GridView grid = (GridView) tab.getView().findViewById(R.id.gride);
        List<Catalogue.Item> cars = Catalogue.search("汽车");
        waitCount(grid, cars.size());
        grid.performItemClick(null, 1, 0);
        // Compared as sets, so only membership matters and the order may differ.
        assertEquals(new java.util.HashSet<>(idsOf(cars)), new java.util.HashSet<>(ids(pager(next(a)).list)));
    }

    /**
     * Unlike pagerConfig in the search tests, this only checks the target class and reads the
     * "config" extra. It does not build the pager activity.
     */
    private static PictureConfig pager(Intent i) {
        assertEquals(ImagePagerActivity.class.getName(), i.getComponent().getClassName());
        return (PictureConfig) i.getSerializableExtra("config");
    }
}
