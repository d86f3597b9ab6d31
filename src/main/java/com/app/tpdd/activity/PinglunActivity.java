/*
 * Lists and posts comments for one article. Every request is built by params from the "classid"
 * and "id" extras. load fetches the list through H.TuKu and rebuilds the adapter's backing list.
 * send posts through H.BBS with the stored member's details and calls load again after success, so
 * a new comment shows only once the server lists it.
 */
package com.app.tpdd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity;
import com.app.tpdd.beans.UserInfo;
import com.app.tpdd.utils.H;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments on one article ("classid" and "id" extras): the list, and a box to add one as the
 * signed-in member.
 */
public class PinglunActivity extends BaseActivity {

    /**
     * classid and id come from the intent once and go with every request through params.
     */
    private String classid;
    private String id;
    /**
     * Backs the ArrayAdapter directly; each change is followed by notifyDataSetChanged.
     */
    private final List<String> mList = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText etPl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinglun);
        classid = getIntent().getStringExtra("classid");
        id = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.tool_bar_title)).setText("评论");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mList);
        ((ListView) findViewById(R.id.pl_list)).setAdapter(adapter);
        etPl = (EditText) findViewById(R.id.et_pl);
        findViewById(R.id.btn_pl).setOnClickListener(v -> send());
        load();
    }

    /**
     * Each call builds a new RequestParams, so send can add its member fields without touching
     * later load requests.
     */
    private RequestParams params(String enews) {
        RequestParams params = new RequestParams();
        params.put("enews", enews);
        params.put("classid", classid);
        params.put("id", id);
        return params;
    }

    private void load() {
        H.TuKu(params("GetPl"), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // A reply without info.list throws here, before clear, so the comments already
                    // shown stay and a load-failed toast appears.
                    JSONArray list = new JSONObject(new String(bytes)).getJSONObject("info").getJSONArray("list");
                    mList.clear();
                    for (int j = 0; j < list.length(); j++) {
                        JSONObject pl = list.getJSONObject(j);
                        // Each row is the user name, a full-width colon, then the text: username
                        // u1 with saytext hi shows as "u1：hi".
                        mList.add(pl.getString("username") + "：" + pl.getString("saytext"));
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(PinglunActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(PinglunActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void send() {
        String text = etPl.getText().toString().trim();
        // A comment of only spaces trims to empty and sends nothing.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // The member fields come from UserInfo, which LoginActivity fills on a successful login.
        UserInfo user = UserInfo.getUserInfo();
        RequestParams params = params("AddPl");
        params.put("userid", user.getUserid());
        params.put("username", user.getUsername());
        params.put("rnd", user.getRnd());
        params.put("saytext", text);
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject json = new JSONObject(new String(bytes));
                    Toast.makeText(PinglunActivity.this, json.getString("text"), Toast.LENGTH_SHORT).show();
                    // Only zt == 1 clears the box and reloads the list; on any other zt the typed
                    // text stays for another try.
                    if (json.getInt("zt") == 1) {
                        etPl.setText("");
                        load();
                    }
                } catch (Exception e) {
                    // A reply that is not this JSON shape shows no toast here, only a stack trace.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(PinglunActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
