/*
 * Walks the video wallpaper screens against the stub server. It covers category and tag lists,
 * loading more, players that download a video and open the live wallpaper chooser, and search with
 * its bundled fallback. It also covers the camera wallpaper's permission request. setUp saves
 * SplashActivity.istime and the splash model's openall, forces them to true and "0", and tearDown
 * puts them back, since both outlive a single test. Screens are chained by next, which builds the
 * activity named by the last started intent. clickRow lays a list out until a row is bound, and
 * waitFor polls a condition while idling the main looper.
 */
package com.app.tpdd.videowallper;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.app.tpdd.R;
import com.app.tpdd.TestSupport;
import com.app.tpdd.activity.MeizuTest;
import com.app.tpdd.activity.CameraWallpaperActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.service.CameraWallpaperService;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.videowallper.activity.*;
import com.dingmouren.videowallpaper.VideoLiveWallpaper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperTest {
    /**
     * The saved values let tearDown restore the state setUp changes.
     */
    private Application app;
    private String openall;
    private boolean istime;

    @BeforeClass
    public static void server() {
        stubserver.StubServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SharedPreUtils.init(app);
        // Saved before being overwritten so other tests see the values they started with.
        istime = SplashActivity.istime;
        openall = SplashModle.getSplashModle().getOpenall();
        SplashActivity.istime = true;
        SplashModle.getSplashModle().setOpenall("0");
    }

    @After
    public void tearDown() {
        SplashActivity.istime = istime;
        SplashModle.getSplashModle().setOpenall(openall);
    }

    @Test
    public void categoryToVideosToPlayerDownloadsAndSetsWallpaper() throws Exception {
        // Storage permissions must be held before the download button is pressed.
        grant();
        VideoWpFenleiDetailActivityNative videos = category();
        RecyclerView list = videos.findViewById(R.id.list);
        // page 4 of type 2 (12 a page): the server's items, not the bundled asset's six
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // clickRow returns the activity that owns the list, and next reads the intent that
        // activity started.
        VideoPlayActivity player = next(videos, clickRow(list, 0), VideoPlayActivity.class);
        assertTrue(player.getIntent().getStringExtra("url").endsWith(".mp4"));

        Button down = player.findViewById(R.id.btn_down);
        down.performClick();
        // The button's text changes once the download completes.
        waitFor(() -> "设置为桌面壁纸".equals(down.getText().toString()));
        // The saved file is named from the long stored under "time", so it is read only after the
        // download has finished.
        File saved = new File(Environment.getExternalStorageDirectory() + "/动态壁纸大全/" + SharedPreUtils.getLong("time") + ".mp4");
        assertTrue(saved.length() > 0);
        // A second press opens the live wallpaper chooser for VideoLiveWallpaper.
        down.performClick();
        assertChooser(player, VideoLiveWallpaper.class);
    }

    @Test
    public void tagPageLoadsMoreAndPlayerOpensTagAndAuthorPages() throws Exception {
        grant();
        SecongVideoActivity home = Robolectric.buildActivity(SecongVideoActivity.class).setup().get();
        AdapterView<?> newest = home.findViewById(R.id.gv_video);
        // The newest grid holds 21 videos; the first plays 1100.mp4.
        waitFor(() -> newest.getAdapter().getCount() == 21);
        newest.performItemClick(null, 0, 0);
        assertTrue(next(home, VideoPlayActivity.class).getIntent().getStringExtra("url").endsWith("/1100.mp4"));
        AdapterView<?> tags = home.findViewById(R.id.gv_tag);
        tags.performItemClick(null, 1, 1);
        TagDetaiActivity tag = next(home, TagDetaiActivity.class);
        RecyclerView list = tag.findViewById(R.id.list);
        // The tag page starts with 6 items at once, with no wait.
        assertEquals(6, list.getAdapter().getItemCount());
        // a pull from the bottom loads the next page of the tag from the server
        tag.onRefresh(com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> list.getAdapter().getItemCount() > 6);

        VideoPlayActivity player = next(tag, clickRow(list, 0), VideoPlayActivity.class);
        AdapterView<?> tagGrid = player.findViewById(R.id.grideview);
        // The player shows the video's tags; a tag opens SearchTagDetaiActivity and the author
        // icon opens AuthorDetaiActivity.
        assertEquals(View.VISIBLE, tagGrid.getVisibility());
        tagGrid.performItemClick(null, 0, 0);
        SearchTagDetaiActivity byTag = next(player, SearchTagDetaiActivity.class);
        RecyclerView tagged = byTag.findViewById(R.id.list);
        waitFor(() -> tagged.getAdapter().getItemCount() > 0);

        player.findViewById(R.id.img_icon).performClick();
        AuthorDetaiActivity author = next(player, AuthorDetaiActivity.class);
        RecyclerView works = author.findViewById(R.id.list);
        waitFor(() -> works.getAdapter().getItemCount() > 0);
        assertTrue(next(author, clickRow(works, 0), VideoPlayActivity.class).getIntent().getStringExtra("url").endsWith(".mp4"));
    }

    @Test
    public void tagPageWithAdsOnLoadsMoreFromTheServer() throws Exception {
        // With openall "1" the tag grid opens TagDetailActivityNative instead.
        SplashModle.getSplashModle().setOpenall("1");
        SecongVideoActivity home = Robolectric.buildActivity(SecongVideoActivity.class).setup().get();
        ((AdapterView<?>) home.findViewById(R.id.gv_tag)).performItemClick(null, 16, 16);
        TagDetailActivityNative tag = next(home, TagDetailActivityNative.class);
        RecyclerView list = tag.findViewById(R.id.list);
        assertEquals(6, list.getAdapter().getItemCount());
        tag.onRefresh(com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection.BOTTOM);
        // A pull adds one server page of 21 to the first 6.
        waitFor(() -> list.getAdapter().getItemCount() == 6 + 21);
    }

    @Test
    public void searchShowsResultsAndSavesAVideo() throws Exception {
        grant();
        RecyclerView results = search("风景");
        // More than the bundled 6, so the results came from the server.
        waitFor(() -> results.getAdapter().getItemCount() > 6);
        Activity searchPage = (Activity) results.getContext();
        MNVideoPlayActivity player = next(searchPage, clickRow(results, 0), MNVideoPlayActivity.class);
        player.findViewById(R.id.btn_down).performClick();
        // The chooser starting marks the end of the download, so the wait is on any started
        // activity.
        waitFor(() -> shadowOf(player).peekNextStartedActivity() != null);
        assertChooser(player, VideoLiveWallpaper.class);
        // Only .mp4 files are counted, and exactly one was saved.
        File[] saved = new File(MNVideoPlayActivity.VIDEO_DOWNLOAD_FOLDER).listFiles((d, n) -> n.endsWith(".mp4"));
        assertTrue(saved.length == 1 && saved[0].length() > 0);
    }

    @Test
    public void categoryVideosShowTheBundledListOnceAndRetryAFailedPage() throws Exception {
        VideoWpFenleiDetailActivityNative videos = category();
        RecyclerView list = videos.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // loading is private; reflection reads it, and its turning false marks each request as
        // finished, whether it failed or not.
        Field loading = VideoWpFenleiDetailActivityNative.class.getDeclaredField("loading");
        loading.setAccessible(true);
        TestSupport.offline();
        try {
            // Two failed scrolls add the bundled 6 only once: 12 plus 6 gives 18.
            for (int i = 0; i < 2; i++) {
                MeizuTest.scrollToEnd(list);
                waitFor(() -> !loading.getBoolean(videos));
            }
            // two failed pages add the bundled six once
            assertEquals(18, list.getAdapter().getItemCount());
        } finally {
            TestSupport.online();
        }
        MeizuTest.scrollToEnd(list);
        // Back online, the next page of 12 lands: 18 plus 12 gives 30.
        waitFor(() -> list.getAdapter().getItemCount() == 30);

        // the page after the first, as a screen that never failed gets it
        VideoWpFenleiDetailActivityNative fresh = Robolectric.buildActivity(VideoWpFenleiDetailActivityNative.class, videos.getIntent()).setup().get();
        RecyclerView freshList = fresh.findViewById(R.id.list);
        waitFor(() -> freshList.getAdapter().getItemCount() == 12);
        MeizuTest.scrollToEnd(freshList);
        // The fresh screen holds 12 and then 24 after one scroll.
        waitFor(() -> freshList.getAdapter().getItemCount() == 24);
        // Row 12 on the fresh screen and row 18 here are the first item of the second server page,
        // so the failed tries did not advance the page asked for.
        assertEquals(next(fresh, clickRow(freshList, 12), VideoPlayActivity.class).getIntent().getStringExtra("url"),
                next(videos, clickRow(list, 18), VideoPlayActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void searchFallsBackToTheBundledListWhenTheServerAnswersAnError() throws Exception {
        RecyclerView results = search("没有这个词");
        // An error answer brings in the bundled 6.
        waitFor(() -> results.getAdapter().getItemCount() == 6);
        // a pull for more meets the error again: the bundled list is not added twice
        SearchVideoDetaiFragmentActivity screen = (SearchVideoDetaiFragmentActivity) results.getContext();
        screen.onRefresh(com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection.BOTTOM);
        Field loading = SearchVideoDetaiFragmentActivity.class.getDeclaredField("loading");
        loading.setAccessible(true);
        // The pull is over once loading turns false; the count must still be 6.
        waitFor(() -> !loading.getBoolean(screen));
        assertEquals(6, results.getAdapter().getItemCount());
    }

    @Test
    public void cameraWallpaperAsksForTheCameraThenOpensTheChooser() {
        CameraWallpaperActivity activity = Robolectric.buildActivity(CameraWallpaperActivity.class).setup().get();
        // The button asks for the camera permission first.
        activity.findViewById(R.id.tv_xx).performClick();
        assertEquals("android.permission.CAMERA", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        // A granted result under request code 100 goes on to the chooser for
        // CameraWallpaperService.
        activity.onRequestPermissionsResult(100, new String[]{"android.permission.CAMERA"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertChooser(activity, CameraWallpaperService.class);
        // registered as a live wallpaper
        Intent wallpaper = new Intent("android.service.wallpaper.WallpaperService").setPackage(app.getPackageName());
        // The manifest declares the service for the wallpaper action, so the package manager lists
        // it.
        assertTrue(app.getPackageManager().queryIntentServices(wallpaper, 0).stream()
                .anyMatch(r -> r.serviceInfo.name.equals(CameraWallpaperService.class.getName())));
    }

    /** From the video home's category grid, the second category's videos. */
    private VideoWpFenleiDetailActivityNative category() throws Exception {
        VideoWallPerActivity home = Robolectric.buildActivity(VideoWallPerActivity.class).setup().get();
        AdapterView<?> grid = home.findViewById(R.id.gride);
        // The home's grid shows 17 categories once loaded; position 1 is the second.
        waitFor(() -> grid.getAdapter().getCount() == 17);
        grid.performItemClick(null, 1, 1);
        return next(home, VideoWpFenleiDetailActivityNative.class);
    }

    /** From the video home's search bar, the word's results page's list. */
    private RecyclerView search(String word) throws Exception {
        SecongVideoActivity home = Robolectric.buildActivity(SecongVideoActivity.class).setup().get();
        home.findViewById(R.id.search_view1).performClick();
        SearchVideoDetaiActivity input = next(home, SearchVideoDetaiActivity.class);
        ((EditText) input.findViewById(R.id.et_search)).setText(word);
        input.findViewById(R.id.tv_search).performClick();
        return next(input, SearchVideoDetaiFragmentActivity.class).findViewById(R.id.list);
    }

    private void grant() throws Exception {
        // Grants every permission the manifest requests, read through GET_PERMISSIONS.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    private static void assertChooser(Activity from, Class<?> service) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        // The chooser intent names the service in this app's package as the live wallpaper
        // component.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(from, service), chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    private static Activity clickRow(RecyclerView list, int position) throws Exception {
        // Layout is repeated inside the wait, so rows that arrive later are bound and the holder
        // is found.
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return (Activity) list.getContext();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent, so each call sees the next one started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Activity clicked, Class<T> type) {
        // The intent is read from clicked, the list's own activity returned by clickRow.
        return next(clicked, type);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 10-second deadline; each round sleeps 20 ms and idles the main looper so posted
        // callbacks run, and an exception from the condition ends the wait.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
