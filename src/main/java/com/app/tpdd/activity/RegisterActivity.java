/*
 * Registration screen that collects an account, a password with its confirmation and a phone
 * number, checks them locally, then posts them and closes itself when the server's JSON reply
 * reports success. onClick is the entry point: the register button proceeds only when the
 * agreement checkbox is ticked, then hides the keyboard and calls initRG, which runs setVali
 * before showing a progress dialog and sending the request. The public static isRigist flag is set
 * when the screen is created and again on a successful reply, and other classes can read it. Each
 * validation or server message is shown as a short toast through showTask.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity;
import com.app.tpdd.utils.AsyncHttpClientUtils;
import com.app.tpdd.utils.Constants;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.MyUtitls;
import com.app.tpdd.utils.RegexValidateUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private  EditText et_forget_phone;
    private  EditText et_forget_account;
    private  EditText et_forget_pwd_new_pwd;
    private  EditText et_forget_pwd_confirm_pwd;
    private  Button btn_forget_pwd_confirm;
private CheckBox cb_xieyi;

    /**
     * Static, so it outlives this instance; it is set to true in onCreate and on a reply with zt
     * equal to 1, and nothing in this class resets it.
     */
    public static boolean isRigist=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Set before any request is made, so the flag is already true as soon as this screen
        // opens, not only after a successful registration.
        isRigist=true;
        initTitle();
        // Binds the input fields and listeners; initRG and onClick read these fields, so this must
        // run before any click can arrive.
        initUI();
    }
    /**
     * Registers this activity as the back view's click listener, makes that view visible and sets
     * the toolbar title text.
     */
    private void initTitle() {
        findViewById(R.id.iv_back).setOnClickListener(this);

        TextView tvTitle = (TextView) findViewById(R.id.tool_bar_title);

        TextView rightIb = (TextView) findViewById(R.id.iv_back);
        rightIb.setVisibility(View.VISIBLE);
        tvTitle.setText("注册");
    }
    /**
     * Inputs are trimmed, so surrounding spaces never reach validation or the server; on a failed
     * check it just returns, because setVali has already shown the toast.
     */
    private void initRG() {
        String account = et_forget_account.getText().toString().trim();
        String pwd =et_forget_pwd_new_pwd.getText().toString().trim() ;
        String rewd =et_forget_pwd_confirm_pwd.getText().toString().trim() ;
        String phone =et_forget_phone.getText().toString().trim() ;

        if (!setVali(account, pwd, rewd,phone)) return;
        // The dialog is hidden in both onSuccess and onFailure but not on a failed validation,
        // which is why it is shown only after setVali passes.
        MyProgressDialog.dialogShow(this);
        RequestParams requestParams = new RequestParams();
        // The same Constants.LOGINURL endpoint is used, with enews set to register; both password
        // fields are sent even though they were already compared locally.
        requestParams.put("enews", "register");
        requestParams.put("username",account);
        requestParams.put("password", pwd);
        requestParams.put("repassword", rewd);
        requestParams.put("phone", phone);
        AsyncHttpClientUtils.getInstance().post(Constants.LOGINURL, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset.
                String str = new String(responseBody);
                Log.e("注册注册", str);
                MyProgressDialog.dialogHide();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // The reply must hold an int zt and a string text; a missing key or a non-JSON
                    // body makes getInt or getString throw, and the catch shows the network-error
                    // toast. The server's text is shown whatever zt is, and only zt == 1 closes
                    // the screen, leaving the form open otherwise.
                    int zt = jsonObject.getInt("zt");
                    String text = jsonObject.getString("text");
                    showTask(text);
                    if (zt == 1) {
                        isRigist = true;
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showTask("網路錯誤~");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                showTask("網路錯誤~");
            }
        });
    }

    private void initUI() {
        cb_xieyi=(CheckBox) findViewById(R.id.register_check);
        et_forget_phone = (EditText) findViewById(R.id.et_forget_phone);
        et_forget_account = (EditText) findViewById(R.id.et_forget_account);
        et_forget_pwd_new_pwd =(EditText) findViewById(R.id.et_forget_pwd_new_pwd);
        et_forget_pwd_confirm_pwd =(EditText) findViewById(R.id.et_forget_pwd_confirm_pwd);
        btn_forget_pwd_confirm = (Button) findViewById(R.id.btn_forget_pwd_confirm);
        btn_forget_pwd_confirm.setOnClickListener(this);
        findViewById(R.id.tv_xieyi).setOnClickListener(this);
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast appears: empty account,
     * empty password, password rejected by checkPassWork, confirmation not equal to the password
     * (case-sensitive), then phone rejected by checkMobileNumber.
     */
    private boolean setVali(String account, String pwd, String rewd,String phone) {
        if (android.text.TextUtils.isEmpty(account)) {
            showTask("请输入您的用户昵称！");
            return false;
        }

        // The empty check shows the same message as the format check that follows it.
        if (TextUtils.isEmpty(pwd)) {
            showTask("请输入正确的密码！");
            return false;
        }
        if (!RegexValidateUtil.checkPassWork(pwd)) {
            showTask("请输入正确的密码！");
            return false;
        }
        if (!pwd.equals(rewd)) {
            showTask("密码输入不一致！！！");
            return false;
        }

        if (!RegexValidateUtil.checkMobileNumber(phone)) {
            showTask("请输入正确的手机号码！");
            return false;
        }


        return true;
    }
    private void showTask(String text) {
        // Appending "" turns a null text into the string "null" rather than passing null to
        // makeText.
        Toast.makeText(this, text+"", Toast.LENGTH_SHORT).show();

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_forget_pwd_confirm: //注册
                if (cb_xieyi.isChecked()) {
                    // The keyboard is hidden only when registration proceeds; with the box
                    // unticked it stays open and only the toast appears.
                    MyUtitls.hideKeyboard(this);
                    initRG();
                }else {
                    ToastUtil.toastShow(this,"你未勾选同意协议，不能注册");
                }

                break;

            case R.id.tv_xieyi:
                startActivity(new Intent(this, XieyiActivity.class));
                break;
        }
    }
}
