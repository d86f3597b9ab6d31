/*
 * The collection, search and special screens are driven through StubServer, and MeizuApi and
 * Catalogue give the expected counts and image URLs. The static helpers are shared with
 * MeizuPagesTest. count is a waitFor condition on a RecyclerView's item count, scrollToEnd acts
 * out a fling that stops at the last item, and tap lays a grid out and clicks the holder at a
 * position. page finds a fragment by type, and pager checks that an intent targets
 * ImagePagerActivity and returns its PictureConfig. Lists grow 30 at a time, so tests wait for 30,
 * then 60 or a full result size after each scroll.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.TestSupport;
import com.app.tpdd.fragment.MeizuZuiReFragmentNativa;
import com.app.tpdd.fragment.MeizuZuiXinFragmentNativa;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.SharedPreUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Catalogue;
import stubserver.MeizuApi;
import stubserver.StubServer;

import static com.app.tpdd.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeizuTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void prefs() {
        SharedPreUtils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns a condition that waitFor calls again on each poll, so the adapter is read afresh
     * every time; it tests equality, so an extra page also keeps the wait from succeeding.
     */
    static Callable<Boolean> count(final RecyclerView rv, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter().getItemCount() == n;
            }
        };
    }

    /** Scrolls the grid to its last item and lets the scroll come to rest, as a fling would. */
    @SuppressWarnings("unchecked")
    public static void scrollToEnd(RecyclerView rv) throws Exception {
        // Measuring and laying the grid out at exactly 480 by 800 applies the pending
        // scrollToPosition before the listeners run.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        Field f = RecyclerView.class.getDeclaredField("mScrollListeners");
        f.setAccessible(true);
        // The listener list is copied first, so a listener that adds or removes listeners while
        // handling the event does not disturb the loop.
        for (RecyclerView.OnScrollListener l : new ArrayList<>((List<RecyclerView.OnScrollListener>) f.get(rv))) {
            l.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    /**
     * A row only has a view holder once it is laid out; without the scroll and layout,
     * findViewHolderForAdapterPosition would give null and the click would throw.
     */
    static void tap(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Searches only the activity's top-level fragments, not child fragments, and returns the first
     * one of the requested type.
     */
    static <T extends Fragment> T page(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The target is checked first, so a wrong screen fails here with a clear message rather than
     * later as a null config.
     */
    static PictureConfig pager(Intent started) {
        assertEquals(ImagePagerActivity.class.getName(), started.getComponent().getClassName());
        return (PictureConfig) started.getSerializableExtra("config");
    }

    /** A category tile's ids open both collection tabs; paging by offset, tap opens the picture. */
    @Test
    public void categoryDetailPagesTheCollectionAndOpensThePicture() throws Exception {
        // The ids arrive as string extras, as a category tile sends them; the zx tab is later
        // checked against collection 33.
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), MeizuHomeDetailActivity.class)
                .putExtra("mzzxid", "33").putExtra("mzzrid", "34");
        MeizuHomeDetailActivity a = Robolectric.buildActivity(MeizuHomeDetailActivity.class, tile).setup().get();
        RecyclerView zx = (RecyclerView) page(a, MeizuZuiXinFragmentNativa.class).getView().findViewById(R.id.gride);
        RecyclerView zr = (RecyclerView) page(a, MeizuZuiReFragmentNativa.class).getView().findViewById(R.id.gride);
        // Both tabs must first show exactly one page of 30.
        waitFor(count(zx, 30));
        waitFor(count(zr, 30));

        // One scroll to the end of zx must take it from 30 to 60 rows; a tap on row 2 then opens
        // PicActivity with that row's url.
        scrollToEnd(zx);
        waitFor(count(zx, 60));
        tap(zx, 2);
        Intent pic = shadowOf(a).getNextStartedActivity();
        assertEquals(PicActivity.class.getName(), pic.getComponent().getClassName());
        // the first page is start=0: the newest of the collection are shown
        assertEquals(MeizuApi.collection(33).get(2).imageUrl("http://c5.res.meizu.com"), pic.getStringExtra("url"));

        // a page of the other tab that fails is said, and the next scroll loads it
        TestSupport.offline();
        // online runs in finally, so the proxy is removed even if the wait fails, and the next
        // scroll below can reach the server.
        try {
            scrollToEnd(zr);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "加载失败".equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } finally {
            TestSupport.online();
        }
        // Back online, the same scroll must take zr from 30 to 60, one page added after the failed
        // attempt.
        scrollToEnd(zr);
        waitFor(count(zr, 60));
    }

    /**
     * Reaches search through tv_share on a collection screen, then types the word and sends an
     * ENTER key-up; the box is focused and also set as the shadow's current focus before the key
     * is dispatched.
     */
    private SearchMeizuActivity search(String word) {
        MeizuHomeDetailActivity home = Robolectric.buildActivity(MeizuHomeDetailActivity.class,
                new Intent().putExtra("mzzxid", "46").putExtra("mzzrid", "44")).setup().get();
        home.findViewById(R.id.tv_share).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchMeizuActivity.class.getName(), next.getComponent().getClassName());
        SearchMeizuActivity s = Robolectric.buildActivity(SearchMeizuActivity.class, next).setup().get();
        EditText box = (EditText) s.findViewById(R.id.editText);
        box.setText(word);
        box.requestFocus();
        shadowOf(s).setCurrentFocus(box);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        return s;
    }

    /** The search box sends the word, the end of the grid asks for the next 30, a tap opens the pager there. */
    @Test
    public void searchPagesTheResultsAndOpensThePager() throws Exception {
        SearchMeizuActivity s = search("高清唯美");
        RecyclerView list = (RecyclerView) s.findViewById(R.id.list);
        List<Catalogue.Item> all = Catalogue.search("高清唯美");
        // The first answer is 30 rows and one scroll brings the rest, so the word's hits fill two
        // pages; tapping 31 needs at least 32 of them.
        waitFor(count(list, 30));
        scrollToEnd(list);
        waitFor(count(list, all.size()));

        // Index 31 is on the second page, so this checks that the pager's list spans both pages
        // and keeps the tapped position.
        tap(list, 31);
        PictureConfig config = pager(shadowOf(s).getNextStartedActivity());
        assertEquals(31, config.position);
        assertEquals(all.get(31).imageUrl("http://c5.res.meizu.com"), config.list.get(31));

        // a second word typed after paging lists only its own results, from offset 0
        EditText box = (EditText) s.findViewById(R.id.editText);
        // Here tv_share submits the new word; the grid must then hold exactly the second word's
        // hits, with row 0 its first.
        box.setText("风景");
        s.findViewById(R.id.tv_share).performClick();
        final List<Catalogue.Item> second = Catalogue.search("风景");
        waitFor(count(list, second.size()));
        tap(list, 0);
        assertEquals(second.get(0).imageUrl("http://c5.res.meizu.com"), pager(shadowOf(s).getNextStartedActivity()).list.get(0));

        // clear, then the same word again: the results start from the first page again
        s.findViewById(R.id.clear).performClick();
        // clear must empty the adapter with no wait, and sending the same word again must give a
        // count of 30, not 60.
        assertEquals(0, list.getAdapter().getItemCount());
        box.setText("高清唯美");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(count(list, 30));
    }

    @Test
    public void searchRefusesBlockedWordsAndSaysWhenNothingIsFound() throws Exception {
        // blocked words are refused while ads are off
        com.app.tpdd.modle.SplashModle.getSplashModle().setOpenall("0");
        // The refusal toast is checked right after ENTER with no wait, so it must appear
        // synchronously.
        search("色情");
        assertEquals("抱歉~没有收录该搜索词", ShadowToast.getTextOfLatestToast());

        // A word with no hits must end in the empty-result toast and leave the list with zero
        // rows.
        final SearchMeizuActivity s = search("火星车");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "暂时没有您要的数据".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(0, ((RecyclerView) s.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    /** The main screen's entry lists the specials; one opens its detail, whose grid opens the pager. */
    @Test
    public void specialsOpenTheirDetailAndPager() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = StartTest.choose(main, "专题");
        assertEquals(MeiZuZhuanTiActivity.class.getName(), next.getComponent().getClassName());
        final MeiZuZhuanTiActivity list = Robolectric.buildActivity(MeiZuZhuanTiActivity.class, next).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter().getCount() == 12;
            }
        });
        // The specials list must hold 12 rows, and row 3 must send id 2803 to the detail screen.
        lv.performItemClick(null, 3, 0);
        next = shadowOf(list).getNextStartedActivity();
        assertEquals("2803", next.getStringExtra("id"));

        MeizuZhuanTiDetailActivity d = Robolectric.buildActivity(MeizuZhuanTiDetailActivity.class, next).setup().get();
        final GridView grid = (GridView) d.findViewById(R.id.gride);
        // The detail must show every item of Catalogue's fourth category, and its title is that
        // category's name followed by a fixed suffix.
        final List<Catalogue.Item> items = Catalogue.inCategory(Catalogue.categories().get(3));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == items.size();
            }
        });
        assertEquals(Catalogue.categories().get(3) + "专题", ((TextView) d.findViewById(R.id.tool_bar_title)).getText().toString());
        // Tapping index 4 must open the pager at position 4 with that item's URL.
        grid.performItemClick(null, 4, 0);
        PictureConfig config = pager(shadowOf(d).getNextStartedActivity());
        assertEquals(4, config.position);
        assertEquals(items.get(4).imageUrl("http://c5.res.meizu.com"), config.list.get(4));
    }

    @Test
    public void specialsWithAdsAndBlockMoreListFill() throws Exception {
        // The ad variant has a RecyclerView under the listview id; it must also list 12 specials,
        // and row 5 sends id 2805.
        MeiZuZhuanTiActivityAD ad = Robolectric.buildActivity(MeiZuZhuanTiActivityAD.class).setup().get();
        RecyclerView rv = (RecyclerView) ad.findViewById(R.id.listview);
        waitFor(count(rv, 12));
        tap(rv, 5);
        assertEquals("2805", shadowOf(ad).getNextStartedActivity().getStringExtra("id"));

        // MeizuActivity gets a relative path in web and a title; its first 30 rows must match
        // MeizuApi.collection(7002) by index.
        Intent more = new Intent().putExtra("web", "/wallpapers/public/collection/detail/7002").putExtra("title", "动漫精选");
        MeizuActivity m = Robolectric.buildActivity(MeizuActivity.class, more).setup().get();
        RecyclerView grid = (RecyclerView) m.findViewById(R.id.list);
        waitFor(count(grid, 30));
        tap(grid, 7);
        PictureConfig config = pager(shadowOf(m).getNextStartedActivity());
        assertEquals(7, config.position);
        assertEquals(MeizuApi.collection(7002).get(7).imageUrl("http://c5.res.meizu.com"), config.list.get(7));
        // The pager intent has already been taken, so this proves the tap started no other
        // activity.
        assertNull(shadowOf(m).getNextStartedActivity());
    }
}
