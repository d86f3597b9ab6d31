/*
 * Robolectric tests for a member's posts and for sports meetups against StubServer. The posts test
 * signs in as demo, switches between the under-review and reviewed filters, pages the reviewed
 * list, deletes a post with a swipe and edits another through FaTeiActivity. The meetups test
 * joins an activity with a fresh member and complains about the tapped sign-up. It cancels its own
 * sign-up from the detail, then joins again and cancels with a swipe from JoinSportActivity. Rows
 * are read through title, which inflates them straight from the adapter.
 */
package com.app.tpdd.backend;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.FaTeiActivity;
import com.app.tpdd.activity.JoinSportActivity;
import com.app.tpdd.activity.MyFatieActivity;
import com.app.tpdd.activity.XiangyueDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.app.tpdd.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posts (review filter, paging, swipe delete, edit) and sports meetups (join, complain, cancel). */
@RunWith(RobolectricTestRunner.class)
public class PostsAndSportsTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Asks the adapter for the row view with no convertView, so the text can be read even when the
     * list has not been laid out.
     */
    private static String title(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void postsFilterPageDeleteAndEdit() throws Exception {
        // the stand-in's member "demo" has 12 reviewed posts and 3 under review
        Members.login("demo", "demo123");
        // The list first shows the 3 posts under review.
        MyFatieActivity a = Robolectric.buildActivity(MyFatieActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_myCollect);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The reviewed filter shows 10 of 12 posts; the next page shows the other 2, and one more
        // press reports the last page without waiting.
        a.findViewById(R.id.yes_shbtn).performClick();
        waitFor(() -> list.getAdapter().getCount() == 10);
        a.findViewById(R.id.down_pages).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        a.findViewById(R.id.down_pages).performClick();
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
        // Back on the under-review filter, the first row must be post 13.
        a.findViewById(R.id.no_shbtn).performClick();
        waitFor(() -> list.getAdapter().getCount() == 3 && title(list, 0, R.id.tv_content).equals("我的帖子13"));

        // After the delete, pressing the filter again reloads the list: 2 posts remain, starting
        // with post 14.
        Members.swipeAndTap(list, 0);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.no_shbtn).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2 && title(list, 0, R.id.tv_content).equals("我的帖子14"));

        // Tapping a post opens the post editor filled with its content and titled for editing.
        list.performItemClick(null, 0, 0);
        Intent edit = shadowOf(a).getNextStartedActivity();
        FaTeiActivity f = Robolectric.buildActivity(FaTeiActivity.class, edit).setup().get();
        EditText text = f.findViewById(R.id.edt_fatie_content);
        assertEquals("帖子内容14", text.getText().toString());
        assertEquals("修改帖子", ((TextView) f.findViewById(R.id.tool_bar_title)).getText().toString());
        text.setText("改过的内容");
        // Saving the edit finishes the editor with a toast saying the change awaits review.
        f.findViewById(R.id.btn_fatie_Post).performClick();
        waitFor(() -> f.isFinishing());
        assertEquals("修改成功，等待审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joinComplainAboutTheTappedRowThenCancel() throws Exception {
        // A fresh member has no meetups, so exactly one joined row is expected below.
        Members.newMember("s" + System.nanoTime());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), XiangyueDetailActivity.class)
                .putExtra("classid", "6").putExtra("aid", "602").putExtra("join", "");
        XiangyueDetailActivity d = Robolectric.buildActivity(XiangyueDetailActivity.class, open).setup().get();
        waitFor(() -> ((TextView) d.findViewById(R.id.title)).getText().toString().equals("晨跑打卡"));
        // tv_share is the join button on this detail; the same view later reads 投诉运动 once the
        // member has joined.
        d.findViewById(R.id.tv_share).performClick();
        waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));

        JoinSportActivity j = Robolectric.buildActivity(JoinSportActivity.class).setup().get();
        ListView joined = j.findViewById(R.id.list_myCollect);
        waitFor(() -> joined.getAdapter().getCount() == 1);
        // The joined row's title is the meetup title prefixed with "活动：".
        assertEquals("活动：晨跑打卡", title(joined, 0, R.id.root_tv__title));
        joined.performItemClick(null, 0, 0);
        Intent detail = shadowOf(j).getNextStartedActivity();
        XiangyueDetailActivity x = Robolectric.buildActivity(XiangyueDetailActivity.class, detail).setup().get();
        ListView enters = x.findViewById(R.id.list);
        // the organiser's sign-up, then this member's
        waitFor(() -> enters.getAdapter().getCount() == 2);
        assertEquals("投诉运动", ((TextView) x.findViewById(R.id.tv_share)).getText().toString());
        // The tapped row chooses the sign-up to act on. Row 0 is the organiser's, so the complaint
        // succeeds but cancelling it is refused. Row 1 is this member's, so cancelling it
        // succeeds.
        enters.performItemClick(null, 0, 0);
        x.findViewById(R.id.tv_share).performClick();
        waitFor(() -> "投诉成功".equals(ShadowToast.getTextOfLatestToast()));
        x.findViewById(R.id.btn_cancle).performClick();
        waitFor(() -> "只能取消自己的报名".equals(ShadowToast.getTextOfLatestToast()));
        enters.performItemClick(null, 1, 0);
        x.findViewById(R.id.btn_cancle).performClick();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));

        // join again and cancel from the list with a swipe
        d.findViewById(R.id.tv_share).performClick();
        // The first detail screen is reused to join again.
        waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        JoinSportActivity j2 = Robolectric.buildActivity(JoinSportActivity.class).setup().get();
        ListView joined2 = j2.findViewById(R.id.list_myCollect);
        waitFor(() -> joined2.getAdapter().getCount() == 1);
        // The swipe menu's first item cancels the sign-up.
        Members.swipeAndTap(joined2, 0);
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // A third list screen finds nothing, shows the empty toast and leaves the adapter empty.
        JoinSportActivity j3 = Robolectric.buildActivity(JoinSportActivity.class).setup().get();
        waitFor(() -> "暂无加入的运动".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((ListView) j3.findViewById(R.id.list_myCollect)).getAdapter().isEmpty());
    }
}
