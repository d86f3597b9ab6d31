/*
 * Robolectric tests that go through registration, sign-in and profile editing against StubServer,
 * which starts once before the class. submit fills the register form and returns the latest toast,
 * so local form checks can be asserted at once. Answers that need the server are awaited with
 * waitFor on the toast text. The profile test signs in a fresh member through Members, then drives
 * the album picker, UCrop and submit. It checks the stored UserInfo and fetches the uploaded
 * picture back over HTTP.
 */
package com.app.tpdd.backend;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.PeopleDataActivity;
import com.app.tpdd.activity.RegisterActivity;
import com.app.tpdd.activity.XieyiActivity;
import com.app.tpdd.beans.UserInfo;
import com.yalantis.ucrop.UCrop;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import stubserver.StubServer;

import static com.app.tpdd.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** register (form checks, taken name), log in, edit the profile and upload a head picture. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs once for the class, so both tests share one server.
     */
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Fills the name, password, repeat and phone fields, then clicks confirm. It returns whatever
     * toast is latest right after the click, which is only meaningful for checks that answer
     * without the network.
     */
    private static String submit(RegisterActivity a, String name, String pwd, String again, String phone) {
        ((EditText) a.findViewById(R.id.et_forget_account)).setText(name);
        ((EditText) a.findViewById(R.id.et_forget_pwd_new_pwd)).setText(pwd);
        ((EditText) a.findViewById(R.id.et_forget_pwd_confirm_pwd)).setText(again);
        ((EditText) a.findViewById(R.id.et_forget_phone)).setText(phone);
        a.findViewById(R.id.btn_forget_pwd_confirm).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registerThenLogIn() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A nanoTime suffix keeps the name unused on the server across runs.
        String name = "u" + System.nanoTime();
        // With the agreement box unchecked, the form is refused even though every field is valid.
        assertEquals("你未勾选同意协议，不能注册", submit(a, name, "abc123", "abc123", "13712345678"));
        ((CheckBox) a.findViewById(R.id.register_check)).setChecked(true);
        // Each of these three cases breaks one field while the rest stay valid: empty name,
        // mismatched repeat, a three-digit phone.
        assertEquals("请输入您的用户昵称！", submit(a, "", "abc123", "abc123", "13712345678"));
        assertEquals("密码输入不一致！！！", submit(a, name, "abc123", "abc124", "13712345678"));
        assertEquals("请输入正确的手机号码！", submit(a, name, "abc123", "abc123", "123"));
        // "demo" is already taken on the server, so the refusal arrives asynchronously and the
        // screen stays open.
        submit(a, "demo", "abc123", "abc123", "13712345678");
        waitFor(() -> "此用户名已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // A fresh valid name succeeds and finishes the register screen.
        submit(a, name, "abc123", "abc123", "13712345678");
        waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());

        // Members.login returns the sign-in toast, so a wrong password and the right one can be
        // asserted in turn.
        assertEquals("用户名或密码错误", Members.login(name, "wrong1"));
        assertEquals("登录成功", Members.login(name, "abc123"));
        // After a successful sign-in, UserInfo holds the signed-in name.
        assertEquals(name, UserInfo.getUserInfo().getUsername());

        // The agreement link's intent is replayed into XieyiActivity, and more than 20 characters
        // of text count as the agreement having loaded.
        a.findViewById(R.id.tv_xieyi).performClick();
        Intent xieyi = shadowOf(a).getNextStartedActivity();
        XieyiActivity x = Robolectric.buildActivity(XieyiActivity.class, xieyi).setup().get();
        waitFor(() -> ((TextView) x.findViewById(R.id.tv_xieyi_text)).getText().length() > 20);
    }

    @Test
    public void editProfileWithANewHeadPicture() throws Exception {
        // Registers and signs in first; otherwise the profile screen might finish, which the next
        // assertion rules out.
        Members.newMember("p" + System.nanoTime());
        PeopleDataActivity a = Robolectric.buildActivity(PeopleDataActivity.class).setup().get();
        assertFalse(a.isFinishing());
        // album > crop > preview
        a.findViewById(R.id.iv_fragment_mine_head).performClick();
        // The head picture opens a popup whose album entry starts a picker intent.
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_upload_picture_album).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // Writes a real 8×8 PNG so both the picked image and the crop output point to a decodable
        // file.
        File png = File.createTempFile("head", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the picked file makes the screen start UCrop's activity next.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.getComponent().getClassName());
        // The crop result carries the same file as UCrop.EXTRA_OUTPUT_URI.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(png)));

        ((EditText) a.findViewById(R.id.et_forget_data_name)).setText("张三");
        ((EditText) a.findViewById(R.id.et_forget_data_phone)).setText("13611112222");
        // Submit uploads the profile; success is awaited by its toast and then the screen
        // finishes.
        a.findViewById(R.id.btn_Submit).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        UserInfo user = UserInfo.getUserInfo();
        assertEquals("张三", user.getTruename());
        assertEquals("13611112222", user.getPhone());
        // The stored picture path is built from the member's user id with a .png name.
        assertEquals("/e/upload/head/" + user.getUserid() + ".png", user.getUserpic());
        // the uploaded picture is served back
        assertTrue(new URL("http://api-host.example:8099" + user.getUserpic()).openStream().read() >= 0);
    }
}
