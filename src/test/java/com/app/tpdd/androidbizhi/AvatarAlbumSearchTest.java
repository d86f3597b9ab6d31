/*
 * Exercises the avatar tabs, the beauty-album lists and the wallpaper search screens against the
 * stub server's catalogue. Each test hosts a screen, either as an activity or through host(). The
 * local waitFor then waits for the network-filled list to reach a count derived from Catalogue,
 * after which items are clicked and pagerConfig reads the PictureConfig handed to
 * ImagePagerActivity. SplashActivity.istime is saved before and restored after every test because
 * one test sets it to true. scrollToEnd and typeAndEnter stand in for a user scrolling to the
 * bottom and submitting a word.
 */
package com.app.tpdd.androidbizhi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.androidbizhi.activity.AndroidMNDetailActivity;
import com.app.tpdd.androidbizhi.activity.AndroidTouXiangActivity;
import com.app.tpdd.androidbizhi.activity.SearchAndroidHPBZActivity;
import com.app.tpdd.androidbizhi.activity.SearchAndroidSPBZActivityNative;
import com.app.tpdd.androidbizhi.fragment.AndroidMeiNvZilaioFragment;
import com.app.tpdd.androidbizhi.fragment.MeiNvPicFragment8;
import com.app.tpdd.fragment.HomeTabFragment;
import com.app.tpdd.fragment.SecondMNFragment;
import com.app.tpdd.fragment.searchfragment.SearchAndroidHPBZFragent;
import com.app.tpdd.fragment.searchfragment.SearchAndroidTouXiangFragent;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.SharedPreUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import stubserver.Catalogue;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AvatarAlbumSearchTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * The static SplashActivity.istime value seen before the test, put back by flags().
     */
    private boolean istime;

    @Before
    public void prefs() {
        SharedPreUtils.init(RuntimeEnvironment.getApplication());
        istime = SplashActivity.istime;
    }

    @After
    public void flags() {
        SplashActivity.istime = istime;
    }

    /**
     * Polls up to 500 times. Each round sleeps 20 ms and then runs queued main-looper tasks, so
     * responses posted from background threads are delivered. That is roughly 10 seconds in all.
     * The condition is checked once more after the loop, so success in the last round still passes
     * and anything else fails with "timed out".
     */
    static void waitFor(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 500 && !cond.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", cond.call());
    }

    /**
     * commitNow attaches the fragment synchronously, so its view exists when this returns.
     */
    static AppCompatActivity host(Fragment f) {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    static RecyclerView.Adapter<?> adapter(View root, int id) {
        return ((RecyclerView) root.findViewById(id)).getAdapter();
    }

    /** Lays the list out tall enough to show every item, then reports the scroll stopping there. */
    static void scrollToEnd(RecyclerView rv) throws Exception {
        // A height of 200000 pixels binds every item. The private dispatchOnScrollStateChanged is
        // then invoked with IDLE so that the list and its scroll listeners see scrolling end at
        // the bottom.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 200000);
        Method m = RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
        m.setAccessible(true);
        m.invoke(rv, RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * The looper is idled after setText so work posted by text watchers runs. Focus is also
     * recorded as the activity's current focus before a single ENTER key-up event is sent to the
     * field.
     */
    static void typeAndEnter(Activity a, View root, String word) {
        EditText edit = root.findViewById(R.id.editText);
        edit.setText(word);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(edit.requestFocus());
        shadowOf(a).setCurrentFocus(edit);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Consumes the next started intent and checks that it targets ImagePagerActivity. It builds
     * that activity from the intent so it can start, then returns the "config" extra.
     */
    static PictureConfig pagerConfig(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(ImagePagerActivity.class, next).setup();
        return (PictureConfig) next.getSerializableExtra("config");
    }

    @Test
    public void avatarTabShowsItsCategoryAndOpensThePager() throws Exception {
        // the home's 头像 tab
        AppCompatActivity a = host(new HomeTabFragment());
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = a.findViewById(R.id.vp_ziLiao);
        assertEquals(13, pager.getAdapter().getCount());
        // the tab strip switches the pager: 动漫 is the fragment's third tab
        ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs_ziLiao)).getChildAt(0);
        assertEquals("动漫", ((TextView) strip.getChildAt(2)).getText().toString());
        strip.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        final View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        waitFor(() -> adapter(page, R.id.rv_zl_list).getItemCount() == 30);

        // the 动漫 page lists the 动漫 category (the activity's fourth id), not the activity's third
        AndroidTouXiangActivity act = Robolectric.buildActivity(AndroidTouXiangActivity.class).setup().get();
        ViewPager actPager = act.findViewById(R.id.vp_ziLiao);
        // Page 3 of the avatar activity is expected to list the same category as page 2 of the
        // home tab. The two pager lists are compared below.
        actPager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        final View actPage = ((Fragment) actPager.getAdapter().instantiateItem(actPager, 3)).getView();
        waitFor(() -> adapter(actPage, R.id.rv_zl_list).getItemCount() == 30);
        RecyclerView grid = page.findViewById(R.id.rv_zl_list);
        RecyclerView actGrid = actPage.findViewById(R.id.rv_zl_list);
        // measure(0, 0) passes UNSPECIFIED on both axes. The 3000-pixel layout then binds holders
        // for the first cells, so position 1 can be clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 3000);
        actGrid.measure(0, 0);
        actGrid.layout(0, 0, 1080, 3000);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        PictureConfig config = pagerConfig(a);
        actGrid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Both screens must hand the pager identical lists, which shows that they load the same
        // category.
        assertEquals(config.list, pagerConfig(act).list);
        assertEquals(1, config.position);
        // The pager receives the whole loaded page of 30 and the tapped position, not a single
        // picture.
        assertEquals(30, config.list.size());

        // Scrolling to the end loads the next page of 30, so the list grows to 60.
        scrollToEnd(grid);
        waitFor(() -> adapter(page, R.id.rv_zl_list).getItemCount() == 60);
    }

    @Test
    public void albumListOpensTheAlbumAndPagesOn() throws Exception {
        AppCompatActivity a = host(new MeiNvPicFragment8());
        ListView list = a.findViewById(R.id.gride);
        // The count is read right after the fragment is hosted, with no wait.
        assertEquals(23, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AndroidMNDetailActivity.class.getName(), next.getComponent().getClassName());
        // The album id passed as "ID" must be 24 lowercase hex digits.
        assertTrue(next.getStringExtra("ID").matches("[0-9a-f]{24}"));

        AndroidMNDetailActivity detail = Robolectric.buildActivity(AndroidMNDetailActivity.class, next).setup().get();
        final GridView grid = detail.findViewById(R.id.gride);
        waitFor(() -> grid.getAdapter().getCount() == 30);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bannerimg).getVisibility());
        // The scroll view is laid out 1500 pixels tall and then scrolled far past its content.
        // Reaching the bottom is expected to load more, so the grid grows past 30.
        View scroll = detail.findViewById(R.id.scrollviewext);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 1080, 1500);
        scroll.scrollTo(0, 1000000);
        waitFor(() -> grid.getAdapter().getCount() > 30);

        grid.performItemClick(null, 4, 0);
        PictureConfig config = pagerConfig(detail);
        assertEquals(4, config.position);
        // The pager list holds every loaded cell, both pages included, not only the first 30.
        assertEquals(grid.getAdapter().getCount(), config.list.size());
    }

    @Test
    public void beautyAlbumTabsLoadAndSurviveAnEmptyPage() throws Exception {
        AppCompatActivity a = host(new SecondMNFragment());
        ViewPager outer = a.findViewById(R.id.id_content);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 0 of the outer pager is expected to be the album tabs fragment.
        assertTrue(outer.getAdapter().instantiateItem(outer, 0) instanceof AndroidMeiNvZilaioFragment);
        ViewPager pager = a.findViewById(R.id.vp_ziLiao);
        assertEquals(4, pager.getAdapter().getCount());
        final View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        final RecyclerView grid = page.findViewById(R.id.rv_zl_list);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        int first = grid.getAdapter().getItemCount();
        // A first page under 30 items means the album has no second page.
        assertTrue(first < 30);
        // the album has no more wallpapers past this page: the list stays as it is
        scrollToEnd(grid);
        // There is no condition to poll here. Fifty rounds of sleeping and idling give any page
        // load time to arrive before the count is checked as unchanged.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(first, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(first, pagerConfig(a).list.size());
        // The rb_2 button switches the outer pager to page 1.
        a.findViewById(R.id.rb_2).performClick();
        assertEquals(1, outer.getCurrentItem());
        assertTrue(outer.getAdapter().instantiateItem(outer, 1) instanceof MeiNvPicFragment8);
    }

    @Test
    public void hotWordsChangeAndTypedWordSearches() throws Exception {
        // Set only for this test and restored by flags() afterwards.
        SplashActivity.istime = true;
        SearchAndroidSPBZActivityNative a = Robolectric.buildActivity(SearchAndroidSPBZActivityNative.class).setup().get();
        final GridView words = a.findViewById(R.id.gride);
        waitFor(() -> words.getAdapter().getCount() == 9);
        final String firstWord = ((TextView) words.getAdapter().getView(0, null, words).findViewById(R.id.title)).getText().toString();
        // Tapping view_huanyipi swaps the hot-word set, checked by waiting until the first word
        // differs.
        a.findViewById(R.id.view_huanyipi).performClick();
        waitFor(() -> !firstWord.equals(((TextView) words.getAdapter().getView(0, null, words).findViewById(R.id.title)).getText().toString()));

        // a tapped hot word, then a typed word: only the typed word's results
        final View root = a.getWindow().getDecorView();
        final String hot = ((TextView) words.getAdapter().getView(0, null, words).findViewById(R.id.title)).getText().toString();
        words.performItemClick(null, 0, 0);
        // A tapped hot word is expected to show at most one page of 30 portrait matches. The typed
        // word below expects all of its portrait matches, with no cap.
        final int hotCount = Math.min(30, Catalogue.oriented(Catalogue.search(hot), false).size());
        waitFor(() -> adapter(root, R.id.list).getItemCount() == hotCount);
        typeAndEnter(a, root, "星空");
        final int expected = Catalogue.oriented(Catalogue.search("星空"), false).size();
        waitFor(() -> adapter(root, R.id.list).getItemCount() == expected);
        assertEquals("星空", ((EditText) a.findViewById(R.id.editText)).getText().toString());
        // The hot-word grid is hidden once typed results are shown.
        assertEquals(View.GONE, a.findViewById(R.id.view_gridview).getVisibility());
        RecyclerView list = a.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pic = shadowOf(a).getNextStartedActivity();
        assertEquals(PicActivity.class.getName(), pic.getComponent().getClassName());
        assertTrue(pic.getStringExtra("url").startsWith("http://img5.adesk.com/img/"));

        // pulling past the last page, a second typed word, then clearing: each starts again from the top
        a.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> "抱歉！没有数据".equals(ShadowToast.getTextOfLatestToast()));
        typeAndEnter(a, root, "海边");
        final int sea = Catalogue.oriented(Catalogue.search("海边"), false).size();
        // The second word replaces the list rather than appending to it, so the count equals that
        // word's matches alone.
        waitFor(() -> adapter(root, R.id.list).getItemCount() == sea);
        a.findViewById(R.id.clear).performClick();
        typeAndEnter(a, root, "星空");
        // After clear, typing the first word again gives its full count, so the list starts again
        // from the top.
        waitFor(() -> adapter(root, R.id.list).getItemCount() == expected);
    }

    @Test
    public void blockedWordAndEmptyResultAreRefused() throws Exception {
        SearchAndroidSPBZActivityNative a = Robolectric.buildActivity(SearchAndroidSPBZActivityNative.class).setup().get();
        View root = a.getWindow().getDecorView();
        typeAndEnter(a, root, "赌博");
        // The toast is asserted with no wait or looper idle, so the blocked word is refused during
        // the key handling itself.
        assertEquals("抱歉~没有收录该搜索词", ShadowToast.getTextOfLatestToast());
        typeAndEnter(a, root, "qwxz");
        waitFor(() -> "抱歉！没有数据".equals(ShadowToast.getTextOfLatestToast()));
        // A word with no matches leaves the list empty once the no-data toast appears.
        assertEquals(0, adapter(root, R.id.list).getItemCount());
    }

    @Test
    public void landscapeSearchAndSearchTabsReadTheTypedWord() throws Exception {
        SearchAndroidHPBZActivity a = Robolectric.buildActivity(SearchAndroidHPBZActivity.class).setup().get();
        final View root = a.getWindow().getDecorView();
        typeAndEnter(a, root, "星空");
        // The landscape search keeps only landscape matches (oriented with true).
        final int sky4 = Catalogue.oriented(Catalogue.search("星空"), true).size();
        waitFor(() -> adapter(root, R.id.list).getItemCount() == sky4);
        final int city = Catalogue.oriented(Catalogue.search("城市"), true).size();

        // The word given to newInstance triggers the tab's first search without any typing.
        AppCompatActivity h = host(SearchAndroidHPBZFragent.newInstance("城市"));
        final View hp = h.getWindow().getDecorView();
        waitFor(() -> adapter(hp, R.id.list).getItemCount() == city);
        ((EditText) hp.findViewById(R.id.editText)).setText("高清");
        // A new word followed by a tap on tv_share searches again and replaces the list.
        hp.findViewById(R.id.tv_share).performClick();
        final int car = Catalogue.oriented(Catalogue.search("高清"), true).size();
        waitFor(() -> adapter(hp, R.id.list).getItemCount() == car);

        AppCompatActivity t = host(SearchAndroidTouXiangFragent.newInstance("星空"));
        final View tx = t.getWindow().getDecorView();
        // The avatar search tab is expected to show every match, with no orientation filter.
        final int sky = Catalogue.search("星空").size();
        waitFor(() -> adapter(tx, R.id.list).getItemCount() == sky);
        ((EditText) tx.findViewById(R.id.editText)).setText("海边");
        tx.findViewById(R.id.tv_share).performClick();
        final int sea = Catalogue.search("海边").size();
        waitFor(() -> adapter(tx, R.id.list).getItemCount() == sea);
    }
}
