/*
 * Robolectric tests for the CMS screens against StubServer. The first test walks from
 * SecondFragment through the nested PicHomeFragment tab to an article list and its detail. There
 * it adds a favourite twice, then deletes it from MyCollectActivity once offline and once online.
 * The second pages a class-4 list to its end and opens an article detail. The third checks that
 * the video detail hands off to the web screen. Server replies arrive asynchronously, so each step
 * waits on adapter counts, views or toasts with waitFor.
 */
package com.app.tpdd.backend;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.TestSupport;
import com.app.tpdd.activity.BasketVedioDetailActivity;
import com.app.tpdd.activity.BasketWebActivity;
import com.app.tpdd.activity.HomeListActivity;
import com.app.tpdd.activity.HomeListDetailActivity;
import com.app.tpdd.activity.MyCollectActivity;
import com.app.tpdd.activity.PinglunActivity;
import com.app.tpdd.activity.ZiliaoDetailActivity;
import com.app.tpdd.fragment.PicHomeChilFragment;
import com.app.tpdd.fragment.PicHomeFragment;
import com.app.tpdd.fragment.SecondFragment;
import com.app.tpdd.utils.SharedPreUtils;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.app.tpdd.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites: picture page > CMS tab > list > detail > favourite > my favourites > swipe delete. */
@RunWith(RobolectricTestRunner.class)
public class CmsTest {

    /**
     * Starts the server once for all tests in the class.
     */
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * One fresh member per run, so the favourites list starts empty and holds exactly the one
     * favourite added here.
     */
    @Test
    public void tabListDetailFavouriteThenSwipeDelete() throws Exception {
        // Shared preferences are set up before any screen is built.
        SharedPreUtils.init(RuntimeEnvironment.getApplication());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Members.newMember("cms" + System.nanoTime());
        // the main screen's picture page hosts the CMS home as its first page
        SecondFragment second = new SecondFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, second).commitNow();
        // SecondFragment adds its children after its own commit, so the test polls until one
        // exists, and does the same for PicHomeFragment's tab.
        waitFor(() -> !second.getChildFragmentManager().getFragments().isEmpty());
        PicHomeFragment home = (PicHomeFragment) second.getChildFragmentManager().getFragments().get(0);
        waitFor(() -> !home.getChildFragmentManager().getFragments().isEmpty());
        Fragment tab = home.getChildFragmentManager().getFragments().get(0);
        assertTrue(tab instanceof PicHomeChilFragment);
        RecyclerView list = tab.getView().findViewById(R.id.list);
        // class 2 holds 15 articles: the first page shows 10
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        // The first row's title is kept to compare with the started intent's "Title" extra.
        String title = ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
        list.getChildAt(0).performClick();

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("classid"));
        assertEquals(title, intent.getStringExtra("Title"));
        ZiliaoDetailActivity detail = Robolectric.buildActivity(ZiliaoDetailActivity.class, intent).setup().get();
        // The detail's header must become "3P" once the article loads.
        waitFor(() -> "3P".equals(((TextView) detail.findViewById(R.id.tv_tit)).getText().toString()));
        detail.findViewById(R.id.pinglun).performClick();
        assertEquals(PinglunActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The first tap favourites the item and marks the button selected; a second tap is refused
        // as already favourited.
        detail.findViewById(R.id.iv_shoucan).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.findViewById(R.id.iv_shoucan).isSelected());
        detail.findViewById(R.id.iv_shoucan).performClick();
        waitFor(() -> "您已收藏过此信息".equals(ShadowToast.getTextOfLatestToast()));

        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView favs = collect.findViewById(R.id.list_myCollect);
        waitFor(() -> favs.getAdapter().getCount() == 1);
        // a delete that cannot reach the server puts the favourite back
        TestSupport.offline();
        // finally restores the network even if the wait fails, so the rest of this test and later
        // tests can reach the server.
        try {
            Members.swipeAndTap(favs, 0);
            waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestSupport.online();
        }
        // The failed delete leaves the one favourite in the list.
        assertEquals(1, favs.getAdapter().getCount());
        // Online, the row leaves the adapter at once, before the success toast is awaited.
        Members.swipeAndTap(favs, 0);
        assertEquals(0, favs.getAdapter().getCount());
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh favourites screen shows its empty-state text view.
        Activity again = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        waitFor(() -> again.findViewById(R.id.tv_myCollect_neirong).getVisibility() == View.VISIBLE);

        // 清纯美眉 (class 3) lists its pictures too
        ViewPager tabs = home.getView().findViewById(R.id.vp_ziLiao);
        // instantiateItem on the same pager returns page 1's fragment, which gives access to that
        // tab's list.
        tabs.setCurrentItem(1);
        RecyclerView pictures = ((Fragment) tabs.getAdapter().instantiateItem(tabs, 1)).getView().findViewById(R.id.list);
        waitFor(() -> pictures.getAdapter().getItemCount() == 10);
    }

    /**
     * Class 4 holds 14 articles: the first page shows 10, a bottom pull brings 14, and a further
     * pull reports the end.
     */
    @Test
    public void moreListPagesToTheEndAndArticleDetailLoads() throws Exception {
        SharedPreUtils.init(RuntimeEnvironment.getApplication());
        Intent open = new Intent().putExtra("classid", "4");
        HomeListActivity a = Robolectric.buildActivity(HomeListActivity.class, open).setup().get();
        RecyclerView list = a.findViewById(R.id.list);
        // class 4 holds 14 articles
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        a.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        a.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // The end-of-data toast is read without waiting, so that branch answers without a server
        // call.
        assertEquals("数据已到底了", ShadowToast.getTextOfLatestToast());
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // Clicking a row passes its class id and article id to the detail screen.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("4", detail.getStringExtra("classid"));

        // Uses "ClassId" as the key and a Title different from the row's, so the header check
        // shows that the text comes from the loaded article, not from the extra.
        Intent article = new Intent().putExtra("ClassId", "4").putExtra("id", detail.getStringExtra("id"))
                .putExtra("Title", "详情");
        HomeListDetailActivity d = Robolectric.buildActivity(HomeListDetailActivity.class, article).setup().get();
        waitFor(() -> detail.getStringExtra("Title").equals(((TextView) d.findViewById(R.id.tv_tit)).getText().toString()));
        // The article body is expected to begin with its title.
        assertTrue(((TextView) d.findViewById(R.id.tv_content)).getText().toString().startsWith(detail.getStringExtra("Title")));
    }

    /**
     * The video detail finishes itself and starts BasketWebActivity with the video file address
     * for aid 1001 in "web".
     */
    @Test
    public void videoDetailHandsItsPageToTheWebScreen() throws Exception {
        Intent open = new Intent().putExtra("classid", "2").putExtra("aid", "1001");
        BasketVedioDetailActivity a = Robolectric.buildActivity(BasketVedioDetailActivity.class, open).setup().get();
        waitFor(a::isFinishing);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(BasketWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://content-host.example:8099/video/1001.mp4", web.getStringExtra("web"));
    }
}
