/*
 * Robolectric test that hosts AndroidHomeFragment1 in a bare activity and checks two things.
 * First, once the gride4 grid has been waited on for 30 items, the gride3 grid shows exactly
 * mList3. Second, after paging the MZBanner and tapping its pages, every launched screen is
 * MeizuZhuanTiDetailActivity. The waitCount, layoutTall and next helpers come from AdeskTestBase.
 */
package com.app.tpdd.androidbizhi.fragment;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import com.app.tpdd.R;
import com.app.tpdd.activity.MeizuZhuanTiDetailActivity;
import com.app.tpdd.androidbizhi.AdeskTestBase;
import com.zhouwei.mzbanner.MZBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The Meizu-block home with the MZBanner carousel. */
@RunWith(RobolectricTestRunner.class)
public class AdeskBannerHomeTest extends AdeskTestBase {

    @Test
    public void bannerPagesOpenTheirSpecialsAndBlocksFill() throws Exception {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AndroidHomeFragment1 home = new AndroidHomeFragment1();
        // commitNow attaches the fragment synchronously, so getView() is non-null on the following
        // lines.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        waitCount((GridView) home.getView().findViewById(R.id.gride4), 30);
        assertEquals(home.mList3.size(), ((GridView) home.getView().findViewById(R.id.gride3)).getAdapter().getCount());
        MZBannerView banner = (MZBannerView) home.getView().findViewById(R.id.banner);
        // The banner pager's adapter is expected to hold exactly 4 pages.
        assertEquals(4, banner.getViewPager().getAdapter().getCount());
        layoutTall(a);
        // Jumps to page 1 with no smooth scroll, then lays out again so the pager's attached
        // children reflect the new position before they are clicked.
        banner.getViewPager().setCurrentItem(1, false);
        layoutTall(a);
        // Clicks every attached pager child, not only the current one, so several intents may be
        // queued.
        for (int i = 0; i < banner.getViewPager().getChildCount(); i++) banner.getViewPager().getChildAt(i).performClick();
        java.util.Set<String> opened = new java.util.HashSet<>();
        // Drains the queued intents until next returns null; each one must target the detail
        // screen, and its "id" extra is collected.
        for (Intent i; (i = next(a)) != null; ) {
            assertEquals(MeizuZhuanTiDetailActivity.class.getName(), i.getComponent().getClassName());
            opened.add(i.getStringExtra("id"));
        }
        // Only page 1's id is required among the opened ids; the other pages' ids are not checked.
        assertEquals(true, opened.contains(AndroidHomeFragment1.BANNERID[1]));
    }
}
