/*
 * Checks the picture screens against the stub server. It covers the pager's number label and
 * download of the current page, and a failed download with the source link. It also covers
 * PicActivity setting the wallpaper and saving a file, and the storage permission request on save.
 * Storage permissions are granted before each test, and a recording WallpaperManager shadow stands
 * in for the real one. waitToast polls until some toast appears, so a test resets the toasts
 * before waiting for a second one.
 */
package com.app.tpdd.pictureview;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.FromWebActivity;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.utils.util.PermisstionUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PicturesTest.Wallpaper.class)
public class PicturesTest {

    /** Robolectric's own WallpaperManager shadow names a class missing from SDK 35; this one records. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Holds the last bitmap passed to setBitmap; null until a wallpaper is set.
         */
        static Bitmap set;

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            // Keeps the bitmap so a test can check a wallpaper was set.
            set = bitmap;
        }
    }

    @BeforeClass
    public static void server() {
        stubserver.StubServer.start();
    }

    private Activity host;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted by default so save paths go ahead; the denial test
        // revokes them itself.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A plain activity to start the picture screens from.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static void waitToast() throws InterruptedException {
        // Waits at most 500 rounds of 20 ms, about 10 seconds, for any toast, idling the looper
        // each round; it returns quietly on timeout and lets the next assertion fail.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ArrayList<String> list(String... s) {
        // Wrapped in an ArrayList, a mutable list, for the builder's list arguments.
        return new ArrayList<>(Arrays.asList(s));
    }

    @Test
    public void pagerStartsAtTappedPictureAndDownloadsTheCurrentOne() throws Exception {
        ArrayList<String> urls = list("http://photos.example/p/a.png", "http://photos.example/p/b.png",
                "http://photos.example/p/c.png");
        // Position 1 is zero-based, so the label reads 2/3.
        ImagePagerActivity.startActivity(host, new PictureConfig.Builder().setListData(urls).setPosition(1)
                .setDownloadPath("i5pics").setIsShowNumber(true).needDownload(true)
                .setPlacrHolder(R.mipmap.empty).build());
        Intent intent = shadowOf(host).getNextStartedActivity();
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        TextView number = (TextView) pager.findViewById(R.id.tv_number);
        assertEquals("2/3", number.getText().toString());

        ((ViewPager) pager.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertEquals("3/3", number.getText().toString());
        pager.findViewById(R.id.tv_download).performClick();
        waitToast();
        File dir = new File(Environment.getExternalStorageDirectory(), "i5pics");
        File[] files = dir.listFiles();
        // Exactly one file means only c.png was saved, not the whole list.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".png") && files[0].length() > 0);
        FileInputStream in = new FileInputStream(files[0]);
        // 0x89 is the first byte of the PNG signature, so real image bytes were written.
        assertEquals(0x89, in.read());
        in.close();
        assertEquals("图片已保存到" + files[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingPictureSavesNothingAndLinkOpensSource() throws Exception {
        // ImagePagerActivity1 takes a second list of source links parallel to the pictures.
        ImagePagerActivity1.startActivity(host, new PictureConfig.Builder()
                .setListData(list("http://localhost/i5/missing"), list("http://search.example/page/1"))
                .setPosition(0).setDownloadPath("i5missing").setIsShowNumber(true).needDownload(true)
                .setPlacrHolder(R.mipmap.empty).build());
        ImagePagerActivity1 pager = Robolectric.buildActivity(ImagePagerActivity1.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("1/1", ((TextView) pager.findViewById(R.id.tv_number)).getText().toString());
        pager.findViewById(R.id.tv_download).performClick();
        waitToast();
        assertEquals("图片下载失败", ShadowToast.getTextOfLatestToast());
        File[] files = new File(Environment.getExternalStorageDirectory(), "i5missing").listFiles();
        // The folder may never be created, so listFiles can give null as well as an empty array.
        assertTrue(files == null || files.length == 0);

        // The link button opens FromWebActivity with the source page under the extra "web".
        pager.findViewById(R.id.tv_link).performClick();
        Intent view = shadowOf(pager).getNextStartedActivity();
        assertEquals(FromWebActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("http://search.example/page/1", view.getStringExtra("web"));
    }

    @Test
    public void singlePictureSetsWallpaperAndSaves() throws Exception {
        PicActivity.StartActivity(host, "http://photos.example/w/one.png");
        PicActivity pic = Robolectric.buildActivity(PicActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        pic.findViewById(R.id.tv_setwall).performClick();
        waitToast();
        assertEquals("设置壁纸成功", ShadowToast.getTextOfLatestToast());
        // The shadow recorded a bitmap, so setBitmap was reached.
        assertNotNull(Wallpaper.set);

        // Cleared so waitToast waits for the save toast instead of returning on the wallpaper one.
        ShadowToast.reset();
        pic.findViewById(R.id.tv_save).performClick();
        waitToast();
        // Single pictures are saved in a folder named after the app.
        File[] files = new File(Environment.getExternalStorageDirectory(), pic.getString(R.string.app_name)).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].length() > 0);
        pic.findViewById(R.id.iv_back).performClick();
        assertTrue(pic.isFinishing());
        // The save toast is not the failure toast.
        assertFalse(ShadowToast.getTextOfLatestToast().equals("图片下载失败"));
    }

    @Test
    public void saveWaitsForStoragePermissionAndStopsWhenDenied() throws Exception {
        // Revoked here so the save must ask first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PicActivity.StartActivity(host, "http://photos.example/w/two.png");
        PicActivity pic = Robolectric.buildActivity(PicActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        File dir = new File(Environment.getExternalStorageDirectory(), pic.getString(R.string.app_name));
        // One result per permission in PermisstionUtil.STORAGE, both denied.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        pic.findViewById(R.id.tv_save).performClick();
        assertEquals("保存图片需要开启存储权限", ShadowToast.getTextOfLatestToast());
        // The save asks with request code 101, which the results below reuse.
        assertEquals(101, shadowOf(pic).getLastRequestedPermission().requestCode);
        // Calling onRequestPermissionsResult directly stands for the user denying; the screen
        // answers with a toast and saves nothing.
        pic.onRequestPermissionsResult(101, PermisstionUtil.STORAGE, denied);
        assertEquals("存储权限被禁止", ShadowToast.getTextOfLatestToast());
        assertTrue(dir.listFiles() == null || dir.listFiles().length == 0);

        // A second request from the same activity is answered at once as cancelled; use a new one.
        pic = Robolectric.buildActivity(PicActivity.class, pic.getIntent()).setup().get();
        // The new screen asks again; its toast is then cleared so waitToast catches the save toast
        // that follows the granted result.
        pic.findViewById(R.id.tv_save).performClick();
        ShadowToast.reset();
        pic.onRequestPermissionsResult(101, PermisstionUtil.STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitToast();
        // One file: the denied attempt left none behind.
        assertEquals(1, dir.listFiles().length);
    }
}
