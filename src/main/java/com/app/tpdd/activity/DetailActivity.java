/*
 * Shows a time string and a content string that arrive as intent extras written by start, with a
 * placeholder when the content is null or empty; the toolbar's up arrow calls onBackPressed.
 */
package com.app.tpdd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.tpdd.R;

public class DetailActivity extends AppCompatActivity {
    private static String KEY_TIME = "time";
    private static String KEY_CONTENT = "content";

    /**
     * Callers should use this launcher so the extra keys match the ones onCreate reads.
     */
    public static void start(Context context, String time, String content) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(KEY_TIME, time);
        intent.putExtra(KEY_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        initToolBar();
        String content = getIntent().getStringExtra(KEY_CONTENT);
        TextView tvTime = (TextView) findViewById(R.id.tvTime);
        TextView tvContent = (TextView) findViewById(R.id.tvContent);
        tvTime.setText(getIntent().getStringExtra(KEY_TIME));
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string.
        tvContent.setText(TextUtils.isEmpty(content) ? "暂无内容" : content);
    }

    private void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("资讯详情");
        setSupportActionBar(toolbar); //把Toolbar当做ActionBar给设置了
        // getSupportActionBar is non-null here because setSupportActionBar was called on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
