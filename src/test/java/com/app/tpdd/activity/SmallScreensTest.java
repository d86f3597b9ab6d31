/*
 * Robolectric tests for three small screens, each built on its own without the launcher: the about
 * page, the detail page and the feedback form. Each test checks what the screen shows and how it
 * ends, using view text, the latest toast and whether the activity is finishing.
 */
package com.app.tpdd.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.tpdd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    @Test
    public void aboutShowsTheVersionName() {
        GuanyuActivity activity = Robolectric.buildActivity(GuanyuActivity.class).setup().get();
        // The version name is shown with a "V " prefix.
        assertEquals("V 1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("关于", ((TextView) activity.findViewById(R.id.tool_bar_title)).getText().toString());
        // The back arrow must finish the screen.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailShowsTimeAndPlaceholderForEmptyContent() {
        // Any running activity can serve as the starter. DetailActivity.start launches from it,
        // and the intent is read back through its shadow.
        Activity app = Robolectric.buildActivity(GuanyuActivity.class).setup().get();
        DetailActivity.start(app, "2026-12-17", "");
        Intent started = shadowOf(app).getNextStartedActivity();
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, started).setup().get();
        assertEquals("2026-12-17", ((TextView) activity.findViewById(R.id.tvTime)).getText().toString());
        // Empty content is replaced by the 暂无内容 placeholder, while the time is shown as passed in.
        assertEquals("暂无内容", ((TextView) activity.findViewById(R.id.tvContent)).getText().toString());

        DetailActivity.start(app, "t", "正文");
        activity = Robolectric.buildActivity(DetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("正文", ((TextView) activity.findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void feedbackRefusesEmptyTextAndClosesWithText() {
        FaTeiActivity activity = Robolectric.buildActivity(FaTeiActivity.class).setup().get();
        // Posting with an empty field shows the 请输入反馈内容 toast and keeps the form open.
        activity.findViewById(R.id.btn_fatie_Post).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.edt_fatie_content)).setText("好用");
        activity.findViewById(R.id.btn_fatie_Post).performClick();
        // With text entered, posting thanks the user in a toast and closes the form.
        assertEquals("感谢您的反馈！我们会改进的~", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
