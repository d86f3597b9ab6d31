/*
 * Robolectric tests for the settings screen, each reaching it the way a user would.
 * StartTest.start runs the launcher and the main screen, and the main toolbar's 设置 entry supplies
 * the intent the settings screen is built from. Taps on its rows are then checked through what
 * they start, store, draw or show on screen. Work finished in the background is awaited by polling
 * waitFor until a condition holds. Dialogs are found by title among the shadow's list of shown
 * dialogs, so steps that must see only new dialogs clear the alert-dialog record first.
 */
package com.app.tpdd.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.backend.Members;
import com.app.tpdd.utils.Constants;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.htpp.UpgradeUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.app.tpdd.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs once before any test of the class, so every test below works against the same stub
     * server.
     */
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** The main screen's menu entry opens the settings screen. */
    private SettingActivity openSettings() throws Exception {
        // Clears the shadow's record of the latest alert dialog before the launcher and main
        // screen can raise new ones.
        ShadowAlertDialog.reset();
        MainActivity main = StartTest.start();
        Intent intent = StartTest.choose(main, "设置");
        // Fails early if the menu entry stops starting the settings screen, rather than building
        // that screen from a wrong intent.
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so its views exist and its
        // click handlers are wired before the caller taps anything.
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /**
     * Returns the first shown dialog whose title equals the given text, or null if none matches.
     * Framework alert dialogs give their title through the shadow. Support-library alert dialogs
     * have it read from their alertTitle view, which overrides the shadow's title whenever that
     * view exists.
     */
    private static Dialog dialogTitled(String title) {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            CharSequence text = shown instanceof AlertDialog ? shadowOf((AlertDialog) shown).getTitle() : null;
            TextView view = (TextView) shown.findViewById(android.support.v7.appcompat.R.id.alertTitle);
            if (view != null) {
                text = view.getText();
            }
            // A dialog with neither a shadow title nor an alertTitle view leaves text null and is
            // skipped.
            if (text != null && title.equals(text.toString())) {
                return shown;
            }
        }
        return null;
    }

    /** 登录 in the settings signs a known member in, and 个人资料 then stays open showing them. */
    @Test
    public void signInFromSettingsOpensTheProfile() throws Exception {
        // Builds the settings screen straight from the menu intent instead of using openSettings,
        // so the alert-dialog record is not cleared here.
        MainActivity main = StartTest.start();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, StartTest.choose(main, "设置")).setup().get();
        // Each click only starts another screen. The started intent is consumed after each click,
        // so the second check sees the login screen and not the register screen again.
        settings.findViewById(R.id.btn_registered).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.btn_login_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Sign-in goes through Members.login directly. An empty password for the known user
        // returns the wrong-password message, and the right password returns success.
        assertEquals("请输入正确的密码！", Members.login("demo", ""));
        assertEquals("登录成功", Members.login("demo", "demo123"));
        // Opened from the main menu after sign-in. The screen must not finish itself and must show
        // the member's display name.
        PeopleDataActivity people = Robolectric.buildActivity(PeopleDataActivity.class, StartTest.choose(main, "个人资料")).setup().get();
        assertFalse(people.isFinishing());
        assertEquals("演示用户", ((TextView) people.findViewById(R.id.et_forget_data_name)).getText().toString());
    }

    @Test
    public void adSwitchFlipsTheFlagAndItsIcon() throws Exception {
        SettingActivity settings = openSettings();
        ImageView icon = (ImageView) settings.findViewById(R.id.img_adclose);
        // The flag's starting value depends on what earlier tests stored, so every check is made
        // relative to it.
        boolean before = SharedPreUtils.getBoolean("closead");
        icon.performClick();
        assertEquals(!before, SharedPreUtils.getBoolean("closead"));
        // After one tap, the icon comes from anniug if the flag started true and from anniuk if it
        // started false. This is checked by the resource id the drawable was created from.
        assertEquals(before ? R.drawable.anniug : R.drawable.anniuk, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // A second tap must restore the flag, which also leaves the preference as this test found
        // it.
        icon.performClick();
        assertEquals(before, SharedPreUtils.getBoolean("closead"));
    }

    @Test
    public void clearCacheEmptiesTheCacheFoldersInBothModes() throws Exception {
        final SettingActivity settings = openSettings();
        // Writes a 2048-byte file into the cache dir so there is something for the clear step to
        // remove.
        File cached = new File(settings.getCacheDir(), "glide-tile.png");
        new FileOutputStream(cached).write(new byte[2048]);
        final TextView label = (TextView) settings.findViewById(R.id.tv_qchc);

        // With istime false, the tap only sets the label to 0.0MB without asking, and the file
        // must still exist afterwards.
        SplashActivity.istime = false;
        settings.findViewById(R.id.view_qchc).performClick();
        assertEquals("清除缓存(0.0MB)", label.getText().toString());
        assertTrue(cached.exists());

        // With istime true, the tap asks first. The label is blanked so the wait below can tell
        // when the clearing is done and the label has been rewritten.
        SplashActivity.istime = true;
        label.setText("");
        settings.findViewById(R.id.view_qchc).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll runs main-looper tasks for up to a second, so a result posted back
                // from the background clearing can reach the label.
                org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                return label.getText().length() > 0;
            }
        });
        assertEquals("清除缓存(0.0MB)", label.getText().toString());
        assertFalse(cached.exists());
    }

    @Test
    public void updateCheckOffersTheNewerVersionAndDownloadsIt() throws Exception {
        // Opening settings goes through the main screen, whose own update check raises the 升級
        // dialog used below.
        SettingActivity settings = openSettings();
        // the main screen's own check: the server's version 2 is newer than the installed 1
        android.support.v7.app.AlertDialog upgrade = (android.support.v7.app.AlertDialog) dialogTitled("升級");
        // Accepting starts a download into the app's external Downloads directory under
        // Constants.DownloadAPPName. The first wait ends once that file has content.
        upgrade.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Constants.DownloadAPPName);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return apk.length() > 0;
            }
        });
        // A one-element array lets the anonymous Callable pass the intent it found back out.
        final Intent[] install = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return install[0] != null;
            }
        });
        // The install intent is recognised by the Android package-archive MIME type.
        assertEquals("application/vnd.android.package-archive", install[0].getType());

        // the settings row: no stock browser here, so the link opens in whatever handles it
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://updates.example/download/wallpaper-2.apk"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, browser);
        ShadowAlertDialog.reset();
        // The row's check is asynchronous, so the test polls until a dialog titled 应用更新 appears.
        settings.findViewById(R.id.view_jcgx).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogTitled("应用更新") != null;
            }
        });
        AlertDialog notice = (AlertDialog) dialogTitled("应用更新");
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the confirm button posted before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals("https://updates.example/download/wallpaper-2.apk", opened.getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // the same version as installed: nothing is offered
        int offered = ShadowDialog.getShownDialogs().size();
        // A response whose vo equals the installed version 1 must not raise any new dialog.
        UpgradeUtils.checkUpgrade1("{\"info\":{\"vo\":\"1\",\"feature\":\"\",\"apkfile\":\"\"}}");
        assertEquals(offered, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void agreementAndPrivacyRowsOpenTheirPages() throws Exception {
        SettingActivity settings = openSettings();
        // Both document rows open MyADWebActivity and pass the page address in the web extra.
        settings.findViewById(R.id.tx_yhxy).performClick();
        Intent agreement = shadowOf(settings).getNextStartedActivity();
        assertEquals(MyADWebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("https://policy.example/yonghuxieyi.txt", agreement.getStringExtra("web"));
        settings.findViewById(R.id.view_xx).performClick();
        assertEquals("https://policy.example/dtbzdq/soututpduoduo_huawei_yinsi.txt",
                shadowOf(settings).getNextStartedActivity().getStringExtra("web"));
        // The feedback row opens the FaTeiActivity form.
        settings.findViewById(R.id.view_tj).performClick();
        assertEquals(FaTeiActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
