/*
 * The run follows screens until one starts nothing new within TestSupport.waitFor's ten-second
 * limit, which shows up as the AssertionError that waitFor throws. That last activity is then
 * searched for a ViewPager. For each screen, open builds the activity, settle runs the main
 * looper, and snap draws and writes the picture, in that order. All pictures go into the one dir
 * folder, and every capture happens only after settle has run.
 */
package com.app.tpdd;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the stand-in server, launches the manifest's launcher
 * activity under Robolectric, follows it to the main screen and writes a PNG of each screen and
 * page it reached into target/screens. Run only on demand: `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * A relative path, so the PNGs land under the working directory of the test run; start creates
     * it before the first snap writes there.
     */
    private final File dir = new File("target/screens");

    @Test
    public void start() throws Exception {
        StubServer.start();
        dir.mkdirs();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // When the package manager gives no launch intent, the fallback resolves the
        // ACTION_MAIN/CATEGORY_LAUNCHER activity of the app's own package and sets its class
        // explicitly, because open loads the class named by the intent's component.
        if (launch == null) {
            launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(launch, PackageManager.MATCH_ALL).activityInfo;
            launch.setClassName(info.packageName, info.name);
        }
        Activity activity = open(launch);
        // Each turn waits for the current activity to start another; an AssertionError from the
        // wait means none came, so the loop ends with activity holding the last screen.
        while (true) {
            final Activity current = activity;
            // A one-element array lets the anonymous Callable hand back the intent it found, since
            // locals it captures must be effectively final.
            final Intent[] next = new Intent[1];
            try {
                TestSupport.waitFor(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        next[0] = shadowOf(current).getNextStartedActivity();
                        return next[0] != null;
                    }
                });
            } catch (AssertionError e) {
                break;
            }
            activity = open(next[0]);
        }
        // Only the first ViewPager found depth-first is captured page by page; a screen without
        // one ends the run after the single capture made in open.
        ViewPager pager = findPager(activity.getWindow().getDecorView());
        if (pager != null) {
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                // Passing false skips smooth scrolling so the page becomes current at once, and
                // settle lets it load before the capture; page 2 of MainActivity titled "A B"
                // becomes MainActivity-2-A_B.png, and a null title is written as null.
                pager.setCurrentItem(i, false);
                settle();
                snap(activity, activity.getClass().getSimpleName() + "-" + i + "-" + pager.getAdapter().getPageTitle(i));
            }
        }
    }

    /**
     * The intent must name a component, because the class is loaded by that name; setup then takes
     * the activity through create, start and resume and makes it visible.
     */
    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        snap(activity, activity.getClass().getSimpleName());
        return activity;
    }

    /**
     * Fifty rounds of idling the main looper with 20 ms sleeps, about one second, give work
     * finished on other threads time to post back and run before a capture.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * A depth-first walk over the view tree that returns the first ViewPager in child order, or
     * null when there is none.
     */
    private ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = findPager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A fixed 1080 by 1920 measure and layout on the decor view gives the drawing the same bounds
     * as the bitmap, whatever size the window had.
     */
    private void snap(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Any character that is not a word character, a hyphen or in the range u4e00 to u9fa5
        // becomes an underscore, so "A/B 1" becomes "A_B_1" and titles still give valid file
        // names.
        File file = new File(dir, name.replaceAll("[^\\w\\-\\u4e00-\\u9fa5]", "_") + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("opened " + name + " -> " + file);
    }
}
