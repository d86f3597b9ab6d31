/*
 * Static helpers shared by the backend tests. newMember posts a register request through H.USER,
 * then signs in through the real LoginActivity. login returns the toast the sign-in screen shows.
 * call waits until a response handler has written the body and parses it as JSON. swipeAndTap lays
 * a ListView out at a fixed size, drags one row left and clicks the first child of the row's
 * second view.
 */
package com.app.tpdd.backend;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.app.tpdd.R;
import com.app.tpdd.activity.LoginActivity;
import com.app.tpdd.utils.H;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cz.msebera.android.httpclient.Header;

import static com.app.tpdd.TestSupport.waitFor;

/** Signs members in through the app's own screen, and swipes rows of the swipe-menu lists. */
public final class Members {

    /**
     * Private constructor; the class is only a holder for static helpers.
     */
    private Members() {
    }

    /** Registers (through H.USER, as the register screen does) a new member and signs in. */
    public static void newMember(String name) throws Exception {
        // Sends the same fields as the register form, with a fixed password and phone. The reply
        // is not checked, and sign-in follows with the same password.
        RequestParams p = new RequestParams();
        p.put("enews", "register");
        p.put("username", name);
        p.put("password", "abc123");
        p.put("repassword", "abc123");
        p.put("phone", "13700000000");
        call(p);
        login(name, "abc123");
    }

    /** Signs in on the sign-in screen; returns the toast it shows. */
    public static String login(String name, String pwd) throws Exception {
        // Builds a new sign-in screen on each call.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_login_account)).setText(name);
        ((EditText) a.findViewById(R.id.et_login_pwd)).setText(pwd);
        // Clears earlier toasts, so the wait below stops only on a toast shown after this click.
        ShadowToast.reset();
        a.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A one-element array serves as a mutable slot that the anonymous handler fills; waitFor polls
     * until it is non-null.
     */
    static JSONObject call(RequestParams p) throws Exception {
        final String[] body = {null};
        H.USER(p, handler(body));
        waitFor(() -> body[0] != null);
        return new JSONObject(body[0]);
    }

    private static AsyncHttpResponseHandler handler(final String[] body) {
        return new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Decodes the body with the platform default charset.
                body[0] = new String(bytes);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failure writes "{}", so the wait still ends and call returns an empty
                // JSONObject instead of hanging.
                body[0] = "{}";
            }
        };
    }

    /** Swipes the row left and taps its first menu item. */
    public static void swipeAndTap(ListView list, int row) {
        // Measures and lays the list out at 480×800, so rows have positions without a real window.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Converts the adapter position to a child index; for example, row 5 with first visible
        // position 3 is child 2.
        View child = list.getChildAt(row - list.getFirstVisiblePosition());
        float y = child.getTop() + child.getHeight() / 2f;
        // Down at x=400, a move to 200 at 10 ms, and up at 40 at 20 ms form a 360-pixel leftward
        // drag along the row's vertical middle.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 40, y, 0));
        // The row's second child is treated as the menu; if it is not visible, an AssertionError
        // is thrown instead of clicking.
        ViewGroup menu = (ViewGroup) ((ViewGroup) child).getChildAt(1);
        if (menu.getVisibility() != View.VISIBLE) throw new AssertionError("menu not shown");
        menu.getChildAt(0).performClick();
    }
}
