/*
 * StubServer serves the picture for the wallpaper picture screen. The test checks that a long
 * press followed by the dialog's positive button writes that picture to external storage and
 * reports its path. It then checks that a plain tap opens the picture's source page in
 * BasketWebActivity.
 */
package com.app.tpdd.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.app.tpdd.R;
import com.app.tpdd.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BizhiPicActivityTest {

    @BeforeClass
    public static void server() {
        stubserver.StubServer.start();
    }

    @Test
    public void longPressSavesPictureAndTapOpensSource() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BizhiPicActivity.class)
                .putExtra("picurl", "http://photos.example/bz/one.png")
                .putExtra("fromurl", "http://search.example/page/9");
        final BizhiPicActivity activity = Robolectric.buildActivity(BizhiPicActivity.class, intent).setup().get();
        final ImageView img = (ImageView) activity.findViewById(R.id.img);
        // The private mBitmap field is read by reflection, so the long press only happens after
        // the download has produced a bitmap.
        TestSupport.waitFor(() -> ReflectionHelpers.getField(activity, "mBitmap") != null);
        assertTrue(img.performLongClick());
        // Confirming the dialog queues the save; idling the main looper runs it, so the file and
        // the toast exist before the checks below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one non-empty file must be in the folder named after app_name under external
        // storage, and the toast must give its absolute path after a fixed prefix.
        File[] files = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].length() > 0);
        assertEquals("图片已保存到" + files[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        // A plain tap must open BasketWebActivity with the fromurl extra passed on unchanged as
        // web.
        activity.findViewById(R.id.img).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(BasketWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://search.example/page/9", web.getStringExtra("web"));
    }
}
