/*
 * Feedback screen that also edits an existing post. Without an "id" extra, the post button only
 * thanks the user and closes, and nothing is sent. With an id, the title and text come from the
 * extras, and posting sends a MEditInfo request through H.BBS with the current user's credentials.
 * The screen closes only when the reply's zt field is 1.
 */
package com.app.tpdd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity;
import com.app.tpdd.beans.UserInfo;
import com.app.tpdd.utils.H;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class FaTeiActivity extends BaseActivity {
    private EditText mEdtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_tei);
        mEdtContent = (EditText) findViewById(R.id.edt_fatie_content);
        Button mBtnPost = (Button) findViewById(R.id.btn_fatie_Post);
        TextView iv_back = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tool_bar_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("意见反馈");
        // Declared final so the click listener below can capture it; its null check chooses
        // between feedback mode and edit mode.
        final String id = getIntent().getStringExtra("id");
        // Opened from MyFatieActivity to edit a post: its title and text come in the extras.
        if (id != null) {
            tv_title.setText(getIntent().getStringExtra("XQType"));
            mEdtContent.setText(getIntent().getStringExtra("Newstext"));
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mBtnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check runs on the raw text, so text made only of whitespace counts as filled
                // in.
                if (mEdtContent.getText().toString().isEmpty()) {
                    Toast.makeText(FaTeiActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                } else if (id != null) {
                    editPost(id);
                } else {
                    Toast.makeText(FaTeiActivity.this, "感谢您的反馈！我们会改进的~", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });


    }

    /** Saves the edited text of the member's post; the site puts it back under review. */
    private void editPost(String id) {
        UserInfo user = UserInfo.getUserInfo();
        RequestParams params = new RequestParams();
        params.put("enews", "MEditInfo");
        params.put("classid", "3");
        params.put("id", id);
        // The post title is sent from the "Title" extra unchanged, because only the body can be
        // edited here.
        params.put("title", getIntent().getStringExtra("Title"));
        params.put("newstext", mEdtContent.getText().toString());
        // userid, username and rnd come from the UserInfo singleton and identify the member to the
        // site.
        params.put("userid", user.getUserid());
        params.put("username", user.getUsername());
        params.put("rnd", user.getRnd());
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject json = new JSONObject(new String(bytes));
                    // The server's "text" message is shown whether or not the edit succeeded. A
                    // missing text or zt key throws JSONException, which is only printed, and the
                    // screen stays open.
                    Toast.makeText(FaTeiActivity.this, json.getString("text"), Toast.LENGTH_SHORT).show();
                    if (json.getInt("zt") == 1) finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Runs on network or HTTP failure; the typed text stays in the field so the user
                // can retry.
                Toast.makeText(FaTeiActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
