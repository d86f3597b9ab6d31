/*
 * Signs a member in: the login button hides the keyboard and calls initLogin, which checks the two
 * fields, posts them through LoginUtils.Login and reads the JSON reply. The progress dialog spans
 * the request. A reply with zt == 1 has its info object copied into the shared UserInfo and closes
 * the screen; every other outcome leaves the screen open with a toast.
 */
package com.app.tpdd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity;
import com.app.tpdd.beans.UserInfo;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.MyUtitls;
import com.app.tpdd.utils.htpp.LoginUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in screen. A request is sent only when both fields are filled; on zt == 1 the answer's
 * member is kept in UserInfo and the screen closes.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read on each login tap, so whatever is typed at that moment is sent.
     */
    private EditText et_login_account;
    private EditText et_login_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("登录");
        et_login_account = (EditText) findViewById(R.id.et_login_account);
        et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    /**
     * Both values are trimmed, and the account is checked first, so one tap gives at most one
     * prompt: with both fields blank, only the nickname prompt shows.
     */
    private void initLogin() {
        String account = et_login_account.getText().toString().trim();
        String pwd = et_login_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showTask("请输入您的用户昵称！");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showTask("请输入正确的密码！");
            return;
        }
        // The dialog is hidden in both onSuccess and onFailure, and also before parsing, so a
        // reply that fails to parse still closes it.
        MyProgressDialog.dialogShow(this);
        RequestParams requestParams = new RequestParams();
        // The same enews key carries GetPl and AddPl in PinglunActivity.
        requestParams.put("enews", "login");
        requestParams.put("username", account);
        requestParams.put("password", pwd);
        LoginUtils.Login(this, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    int zt = jsonObject.getInt("zt");
                    // The server's text is shown whatever zt is, so a refused login shows the
                    // server's own message.
                    showTask(jsonObject.getString("text"));
                    if (zt == 1) {
                        JSONObject info = jsonObject.getJSONObject("info");
                        // Java evaluates all nine values before setUser runs. A missing key, or a
                        // non-numeric userid or integral, throws before UserInfo changes, and the
                        // catch below keeps the screen open.
                        UserInfo.getUserInfo().setUser(info.getString("userpic"), info.getString("username"),
                                info.getString("saytext"), info.getString("truename"), info.getString("groupname"),
                                info.getString("phone"), info.getString("rnd"), info.getInt("userid"), info.getInt("integral"));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showTask("登录失败，请重试！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                showTask("網路錯誤~");
            }
        });
    }

    private void showTask(String text) {
        // Appending "" turns a null message into the text "null", so makeText never gets null.
        Toast.makeText(this, text + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_login:
                // The keyboard is hidden before initLogin runs, including when validation stops
                // early.
                MyUtitls.hideKeyboard(this);
                initLogin();
                break;
        }
    }
}
