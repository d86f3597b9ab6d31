package com.app.tpdd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity;

/**
 * Feedback form: closes with a thank-you toast once any text has been entered.
 */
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
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mBtnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is not trimmed, so input made only of spaces counts as non-empty and is
                // accepted.
                if (mEdtContent.getText().toString().isEmpty()) {
                    Toast.makeText(FaTeiActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(FaTeiActivity.this, "感谢您的反馈！我们会改进的~", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });


    }
}
