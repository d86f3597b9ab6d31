package com.app.tpdd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.activity.SearchActivity;
import com.app.tpdd.activity.SearchBaiduPicActivity;
import com.app.tpdd.activity.SearchFragment1Activity;
import com.app.tpdd.activity.SearchSougouPicActivity;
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
        StubServer.start();
    }

    @Before
    public void prefs() {
        SharedPreUtils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void searchHomeOpensTheChosenEngineWithTheWord() {
        Activity home = Robolectric.buildActivity(SearchFragment1Activity.class).setup().get();
        GridView grid = home.findViewById(R.id.gridview);
        assertEquals(12, grid.getAdapter().getCount());
        EditText box = home.findViewById(R.id.editText);
        box.setText("风景");
        Class<?>[] engines = {SearchBaiduPicActivity.class, SearchActivity.class, SearchSougouPicActivity.class};
        int[] radios = {R.id.rb_baidu, R.id.rb_360, R.id.rb_sougou};
        for (int i = 0; i < 3; i++) {
            ((RadioButton) home.findViewById(radios[i])).setChecked(true);
            home.findViewById(R.id.tv_share).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(engines[i].getName(), next.getComponent().getClassName());
            assertEquals("风景", next.getStringExtra("titel"));
        }
        grid.performItemClick(null, 2, 0);
        assertEquals("动漫", shadowOf(home).getNextStartedActivity().getStringExtra("titel"));

        box.setText("赌博");
        home.findViewById(R.id.tv_share).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("抱歉~没有收录该搜索词", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchPageCategoryOpensBaiduAndTabPageShowsEngines() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        add(host, new SearchFragment());
        ((GridView) host.findViewById(R.id.gridview)).performItemClick(null, 4, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchBaiduPicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("汽车", next.getStringExtra("titel"));

        add(host, new SearchTabFragment());
        SwitchMultiButton engines = host.findViewById(R.id.switchmultibutton3);
        assertEquals("搜狗", ((TextView) engines.getChildAt(2)).getText().toString());
    }

    @Test
    public void baiduResultsFillPageOpenThePagerAndSwitchEngines() throws Exception {
        final SearchBaiduPicActivity baidu = Robolectric.buildActivity(SearchBaiduPicActivity.class,
                new Intent().putExtra("titel", "")).setup().get();
        final RecyclerView list = baidu.findViewById(R.id.list);
        waitFor(count(list, 30));
        baidu.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(count(list, 60));

        PictureConfig config = tap(baidu, list, 3, ImagePagerActivity1.class);
        assertEquals(60, config.list.size());
        assertEquals(3, config.position);
        assertTrue(config.list.get(3).contains(".baidu.com/img/"));
        assertTrue(config.links.get(3).startsWith("http://wallpaper.example/detail/"));

        SwitchMultiButton tabs = baidu.findViewById(R.id.switchmultibutton3);
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(count(listOf(baidu, Search360ragment.class), 30));
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(count(listOf(baidu, SearchSougouFragment.class), 48));
    }

    @Test
    public void soAndSogouResultsFillAndTapOpensSourceLinks() throws Exception {
        SearchActivity so = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("titel", "风景")).setup().get();
        assertEquals("风景", ((TextView) so.findViewById(R.id.tool_bar_title)).getText().toString());
        RecyclerView list = so.findViewById(R.id.list);
        waitFor(count(list, Catalogue.search("风景").size()));
        PictureConfig config = tap(so, list, 0, ImagePagerActivity1.class);
        assertTrue(config.list.get(0).contains(".qhimg.com/img/"));
        assertTrue(config.links.get(0).startsWith("http://wallpaper.example/detail/"));

        Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("titel", "没有的词")).setup();
        waitFor(toast("抱歉！暂无数据"));

        SearchSougouPicActivity sogou = Robolectric.buildActivity(SearchSougouPicActivity.class,
                new Intent().putExtra("titel", "")).setup().get();
        list = sogou.findViewById(R.id.list);
        waitFor(count(list, 48));
        config = tap(sogou, list, 47, ImagePagerActivity1.class);
        assertTrue(config.list.get(47).contains(".sogoucdn.com/img/"));
        assertTrue(config.links.get(47).startsWith("http://wallpaper.example/detail/"));
        sogou.findViewById(R.id.iv_back).performClick();
        assertTrue(sogou.isFinishing());
    }

    @Test
    public void baiduTabTapGivesSourceLinksAndEmptyResultToasts() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = add(host, SearchBaiduragment.newInstance("")).getView().findViewById(R.id.list);
        waitFor(count(list, 30));
        scrollToEnd(list);
        waitFor(count(list, 60));
        PictureConfig config = tap(host, list, 0, ImagePagerActivity1.class);
        assertTrue(config.links.get(0).startsWith("http://wallpaper.example/detail/"));

        add(host, SearchBaiduragment.newInstance("没有的词"));
        waitFor(toast("暂无数据"));
    }

    @Test
    public void duitangFillsOpensThePictureAndRefusesBlockedWords() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = add(host, SearchDuiTangFragment.newInstance("动物")).getView().findViewById(R.id.list);
        // The first page asks for start=1, so the first match is left out.
        waitFor(count(list, Catalogue.search("动物").size() - 1));
        Intent next = tapIntent(host, list, 5);
        assertEquals(PicActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").startsWith("https://c-ssl.duitang.com/img/"));

        add(host, SearchDuiTangFragment.newInstance("暴力"));
        assertEquals("抱歉~没有收录该搜索词", ShadowToast.getTextOfLatestToast());
        add(host, SearchDuiTangFragment.newInstance("没有的词"));
        waitFor(toast("抱歉！暂无数据"));
    }

    private static Fragment add(AppCompatActivity host, Fragment f) {
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commitNow();
        return f;
    }

    private static RecyclerView listOf(AppCompatActivity activity, Class<?> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.list);
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    private static Callable<Boolean> count(final RecyclerView list, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == n;
            }
        };
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Scrolls to the last item and lets the scroll come to rest, as a fling to the end does. */
    private static void scrollToEnd(RecyclerView list) throws Exception {
        layout(list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    private static Intent tapIntent(Activity from, RecyclerView list, int position) {
        layout(list);
        list.scrollToPosition(position);
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    private static PictureConfig tap(Activity from, RecyclerView list, int position, Class<?> expected) {
        Intent next = tapIntent(from, list, position);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return (PictureConfig) next.getSerializableExtra("config");
    }
}
