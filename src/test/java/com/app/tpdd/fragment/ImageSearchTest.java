/*
 * Drives the picture-search screens under Robolectric against the stub server, which is started
 * once for the class. The search home picks an engine and passes the typed word on. Each engine's
 * result list fills and pages. Tapping a result opens the picture pager, or a single picture for
 * SearchDuiTangFragment. Refused or unmatched words end in a toast. The main screen's search opens
 * SearchAllActivity. Fragments are hosted in a bare AppCompatActivity, and the helpers at the
 * bottom lay out lists, tap rows and turn list counts or toasts into conditions that waitFor polls
 * until they hold.
 */
package com.app.tpdd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.MainActivity;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.activity.SearchActivity;
import com.app.tpdd.activity.SearchBaiduPicActivity;
import com.app.tpdd.activity.SearchFragment1Activity;
import com.app.tpdd.activity.SearchSougouPicActivity;
import com.app.tpdd.activity.StartTest;
import com.app.tpdd.fragment.searchfragment.SearchAllActivity;
import com.app.tpdd.fragment.searchfragment.SearchBaiduragment;
import com.app.tpdd.fragment.searchfragment.SearchDuiTangFragment;
import com.app.tpdd.pictureview.ImagePagerActivity1;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.SharedPreUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import lib.kingja.switchbutton.SwitchMultiButton;
import stubserver.Catalogue;
import stubserver.StubServer;

import static com.app.tpdd.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ImageSearchTest {

    @BeforeClass
    public static void server() {
        // One server serves all tests here; every result count below comes from its catalogue.
        StubServer.start();
    }

    @Before
    public void prefs() {
        // Robolectric gives each test a new application, so the preferences helper is bound to it
        // again before any screen reads it.
        SharedPreUtils.init(RuntimeEnvironment.getApplication());
    }

    /** Types the word on the search home, picks the engine and taps search: the intent it starts. */
    private static Intent searchFromHome(int engine, String word) {
        // A fresh home for each call keeps intents started by earlier calls out of the shadow's
        // queue.
        Activity home = Robolectric.buildActivity(SearchFragment1Activity.class).setup().get();
        ((EditText) home.findViewById(R.id.editText)).setText(word);
        ((RadioButton) home.findViewById(engine)).setChecked(true);
        home.findViewById(R.id.tv_share).performClick();
        // Takes the started intent off the queue, or gives null when the tap started nothing, as
        // it does for a refused word.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void searchHomeOpensTheChosenEngineWithTheWord() {
        // The engine classes and radio ids are paired by index, so the loop's bound of 3 must
        // match both arrays.
        Class<?>[] engines = {SearchBaiduPicActivity.class, SearchActivity.class, SearchSougouPicActivity.class};
        int[] radios = {R.id.rb_baidu, R.id.rb_360, R.id.rb_sougou};
        for (int i = 0; i < 3; i++) {
            Intent next = searchFromHome(radios[i], "风景");
            assertEquals(engines[i].getName(), next.getComponent().getClassName());
            // Every engine receives the typed word under the extra "titel".
            assertEquals("风景", next.getStringExtra("titel"));
        }
        Activity home = Robolectric.buildActivity(SearchFragment1Activity.class).setup().get();
        GridView grid = home.findViewById(R.id.gridview);
        // The grid offers 12 preset words; with the third radio checked, tapping position 2 sends
        // that tile's word "动漫" to SearchSougouPicActivity.
        assertEquals(12, grid.getAdapter().getCount());
        ((RadioButton) home.findViewById(R.id.rb_sougou)).setChecked(true);
        // A null view is enough here because the click is checked only through the position it
        // reports.
        grid.performItemClick(null, 2, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchSougouPicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("动漫", next.getStringExtra("titel"));

        // A refused word starts no activity and shows the not-included toast instead.
        assertNull(searchFromHome(R.id.rb_baidu, "赌博"));
        assertEquals("抱歉~没有收录该搜索词", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchPageOpensBaiduWhoseResultsFillPageOpenThePagerAndSwitchEngines() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // SearchFragment is hosted directly; add commits at once, so its views can be found on the
        // next line.
        add(host, new SearchFragment());
        ((GridView) host.findViewById(R.id.gridview)).performItemClick(null, 4, 0);
        assertEquals("汽车", shadowOf(host).getNextStartedActivity().getStringExtra("titel"));
        host.findViewById(R.id.tv_share).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        // No radio was touched, so the search button falls to SearchBaiduPicActivity.
        assertEquals(SearchBaiduPicActivity.class.getName(), next.getComponent().getClassName());

        final SearchBaiduPicActivity baidu = Robolectric.buildActivity(SearchBaiduPicActivity.class, next).setup().get();
        final RecyclerView list = baidu.findViewById(R.id.list);
        // The first page holds 30 results; a pull from the bottom adds a second page of 30, giving
        // 60.
        waitFor(count(list, 30));
        baidu.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(count(list, 60));

        // Tapping row 3 hands the pager all 60 pictures and position 3, and links runs parallel to
        // list, so index 3 in both describes the same picture.
        PictureConfig config = tap(baidu, list, 3, ImagePagerActivity1.class);
        assertEquals(60, config.list.size());
        assertEquals(3, config.position);
        assertTrue(config.list.get(3).contains(".baidu.com/img/"));
        assertTrue(config.links.get(3).startsWith("http://wallpaper.example/detail/"));

        // Children 0, 1 and 2 of the switch are the list of SearchBaiduPicActivity itself,
        // Search360ragment and SearchSougouFragment.
        SwitchMultiButton tabs = baidu.findViewById(R.id.switchmultibutton3);
        tabs.getChildAt(1).performClick();
        // Idling the main looper runs the fragment transaction the click posted, so listOf can
        // find the new tab.
        shadowOf(Looper.getMainLooper()).idle();
        // The 360 tab's first page holds 30 results and the Sougou tab's holds 48.
        waitFor(count(listOf(baidu, Search360ragment.class), 30));
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(count(listOf(baidu, SearchSougouFragment.class), 48));
        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Switching back to the first tab shows the activity's own list again.
        assertTrue(list.isShown());
        for (Fragment f : baidu.getSupportFragmentManager().getFragments()) {
            // Each fragment is either hidden or is not one of the two engine tabs.
            assertTrue(f.isHidden() || !(f instanceof Search360ragment || f instanceof SearchSougouFragment));
        }
    }

    @Test
    public void soAndSogouResultsFillAndTapOpensSourceLinks() throws Exception {
        // The intent from the home's 360 radio is fed straight into SearchActivity, so the title
        // shown is the word that was typed.
        SearchActivity so = Robolectric.buildActivity(SearchActivity.class, searchFromHome(R.id.rb_360, "风景")).setup().get();
        assertEquals("风景", ((TextView) so.findViewById(R.id.tool_bar_title)).getText().toString());
        RecyclerView list = so.findViewById(R.id.list);
        // The expected count is the catalogue's whole match list for the word, so all of it fits
        // on the first page.
        waitFor(count(list, Catalogue.search("风景").size()));
        PictureConfig config = tap(so, list, 0, ImagePagerActivity1.class);
        assertTrue(config.list.get(0).contains(".qhimg.com/img/"));
        assertTrue(config.links.get(0).startsWith("http://wallpaper.example/detail/"));

        // A word with no match leaves the list empty and shows a no-data toast once the request
        // returns, hence the wait.
        Robolectric.buildActivity(SearchActivity.class, searchFromHome(R.id.rb_360, "没有的词")).setup();
        waitFor(toast("抱歉！暂无数据"));

        SearchSougouPicActivity sogou = Robolectric.buildActivity(SearchSougouPicActivity.class,
                searchFromHome(R.id.rb_sougou, "动物")).setup().get();
        list = sogou.findViewById(R.id.list);
        waitFor(count(list, Catalogue.search("动物").size()));
        config = tap(sogou, list, 4, ImagePagerActivity1.class);
        assertTrue(config.list.get(4).contains(".sogoucdn.com/img/"));
        assertTrue(config.links.get(4).startsWith("http://wallpaper.example/detail/"));
        // The back arrow finishes the Sougou screen.
        sogou.findViewById(R.id.iv_back).performClick();
        assertTrue(sogou.isFinishing());
    }

    @Test
    public void baiduTabTapGivesSourceLinksAndEmptyResultToasts() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An empty word still yields a full first page of 30.
        RecyclerView list = add(host, SearchBaiduragment.newInstance("")).getView().findViewById(R.id.list);
        waitFor(count(list, 30));
        // This fragment loads its next page when the list settles at its end, so the list is
        // scrolled rather than pulled.
        scrollToEnd(list);
        waitFor(count(list, 60));
        PictureConfig config = tap(host, list, 0, ImagePagerActivity1.class);
        assertTrue(config.links.get(0).startsWith("http://wallpaper.example/detail/"));

        // replace swaps out the first fragment, so this no-match toast comes from the new
        // instance.
        add(host, SearchBaiduragment.newInstance("没有的词"));
        waitFor(toast("暂无数据"));
    }

    @Test
    public void duitangFillsOpensThePictureAndRefusesBlockedWords() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = add(host, SearchDuiTangFragment.newInstance("动物")).getView().findViewById(R.id.list);
        // The first page asks for start=1, so the first match is left out.
        waitFor(count(list, Catalogue.search("动物").size() - 1));
        // Tapping row 5 opens PicActivity with one url, not the pager.
        Intent next = tapIntent(host, list, 5);
        assertEquals(PicActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").startsWith("https://c-ssl.duitang.com/img/"));

        add(host, SearchDuiTangFragment.newInstance("暴力"));
        // The refused-word toast is read with no wait, so it is shown while the fragment is added,
        // before any request.
        assertEquals("抱歉~没有收录该搜索词", ShadowToast.getTextOfLatestToast());
        add(host, SearchDuiTangFragment.newInstance("没有的词"));
        waitFor(toast("抱歉！暂无数据"));
    }

    @Test
    public void mainScreenSearchOpensSearchAllWhoseTabsShowTheWordsResults() throws Exception {
        // entry finds the main menu's item titled "搜索"; its action view is the SearchView.
        MainActivity main = StartTest.start();
        SearchView search = (SearchView) StartTest.entry(main, "搜索").getActionView();
        // Submitting an empty query starts nothing.
        search.setQuery("", true);
        assertNull(shadowOf(main).getNextStartedActivity());
        search.setQuery("风景", true);
        SearchAllActivity all = Robolectric.buildActivity(SearchAllActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = all.findViewById(R.id.view_pager);
        // SearchAllActivity shows seven tabs for the word.
        assertEquals(7, pager.getAdapter().getCount());
        for (int i = 0; i < 7; i++) {
            // Each tab is made current and the looper idled so its fragment is created; its first
            // list is then polled until it shows at least one item.
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            // instantiateItem is used to reach the fragment for position i so its view can be
            // searched.
            final View page = ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shown(page) > 0;
                }
            });
        }
        // the first tab shows the server's portrait pictures for that word
        pager.setCurrentItem(0);
        // The cap of 30 is one page: with 45 portrait matches the tab shows 30, with 12 it shows
        // 12.
        assertEquals(Math.min(30, Catalogue.oriented(Catalogue.search("风景"), false).size()),
                shown(((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView()));
    }

    /** Items in the first list or grid of a page. */
    private static int shown(View v) {
        // The search is depth-first and stops at the first RecyclerView or AbsListView found,
        // which may report 0.
        if (v instanceof RecyclerView) return ((RecyclerView) v).getAdapter().getItemCount();
        if (v instanceof AbsListView) return ((AbsListView) v).getAdapter().getCount();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                int n = shown(((ViewGroup) v).getChildAt(i));
                // Only a negative result, meaning no list in that subtree, moves on to the next
                // sibling.
                if (n >= 0) return n;
            }
        }
        // -1 marks a view with no list or grid beneath it.
        return -1;
    }

    private static Fragment add(AppCompatActivity host, Fragment f) {
        // commitNow runs the transaction at once, so getView is non-null on return; replace leaves
        // one fragment in the content view.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commitNow();
        return f;
    }

    private static RecyclerView listOf(AppCompatActivity activity, Class<?> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Each tab keeps its results in a view with id list.
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.list);
        }
        // Raised when the tab's fragment has not been added yet.
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    private static Callable<Boolean> count(final RecyclerView list, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count must match exactly, so a list that overshoots keeps waitFor looping
                // until its deadline.
                return list.getAdapter().getItemCount() == n;
            }
        };
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Comparing from the expected text means a null latest toast counts as not yet
                // shown.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    private static void layout(RecyclerView list) {
        // Gives the list a fixed 1080 by 1920 size so it binds view holders; without a layout
        // findViewHolderForAdapterPosition finds nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Scrolls to the last item and lets the scroll come to rest, as a fling to the end does. */
    private static void scrollToEnd(RecyclerView list) throws Exception {
        layout(list);
        // The second layout applies the pending scroll so the last rows are bound.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
        // setScrollState is private in RecyclerView, so reflection is used to pass through
        // dragging and then idle, which lets scroll listeners see the list come to rest.
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    private static Intent tapIntent(Activity from, RecyclerView list, int position) {
        layout(list);
        list.scrollToPosition(position);
        layout(list);
        // A holder exists only for a position the last layout brought on screen.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    private static PictureConfig tap(Activity from, RecyclerView list, int position, Class<?> expected) {
        Intent next = tapIntent(from, list, position);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The pager's settings travel as a Serializable PictureConfig under the extra "config".
        return (PictureConfig) next.getSerializableExtra("config");
    }
}
