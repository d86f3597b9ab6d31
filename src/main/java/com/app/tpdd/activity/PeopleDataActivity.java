/*
 * Lets the signed-in user edit their real name, phone and head picture. The picture comes from the
 * camera or the album through a popup. It then goes through a square uCrop step and is kept as a
 * Bitmap for preview. On submit, a chosen picture is written to a PNG file and uploaded with the
 * fields; otherwise only the fields are sent. Both requests go through H.USER with the user's id,
 * username and rnd. When the reply has zt equal to 1, its info object is copied into the UserInfo
 * instance and the screen closes.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity2;
import com.app.tpdd.beans.UserInfo;
import com.app.tpdd.utils.Constants;
import com.app.tpdd.utils.H;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.MyUtils;
import com.app.tpdd.utils.htpp.PathInfo;
import com.app.tpdd.views.OnTouchAnim;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.ToastUtil;
import com.yalantis.ucrop.UCrop;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PeopleDataActivity extends BaseActivity2 implements View.OnClickListener {



    private View mRootView;
    private ImageView ivHead;
    private EditText etName;
    private EditText etPhone;
    private EditText etQQ;
    private EditText etWeixin;

    /**
     * Shared user record: it fills the form at start and is overwritten by setUser after a
     * successful save.
     */
    private UserInfo user;
    /**
     * Set only after a crop result is decoded. While it is null, submit sends the text fields
     * without a picture.
     */
    private Bitmap bitmap;
    private String headFile;
    /**
     * File the camera is told to write to; the camera result case reads it, so it has to be set
     * before the capture starts.
     */
    private String headCameraPath;
    private PopupWindow uploadPicPop;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private Button btnSubmit;


    @Override
    protected void initVariables() {
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_people_data);
        // user is fetched before initUI, because initUI reads its name, phone and picture path
        // straight away.
        user = UserInfo.getUserInfo();
        initUI();
    }
    private void initUI() {
        TextView centerTitle= (TextView) findViewById(R.id.tool_bar_title);
        centerTitle.setText("个人资料");
        mRootView = findViewById(R.id.ll_people_data);
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                // Returning false hides the keyboard without consuming the touch, so the event
                // still reaches other handlers.
                return false;
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(this);
        ivHead = (ImageView) findViewById(R.id.iv_fragment_mine_head);
        ivHead.setOnClickListener(this);
        etName = (EditText) findViewById(R.id.et_forget_data_name);
        etPhone = (EditText) findViewById(R.id.et_forget_data_phone);
        etQQ = (EditText) findViewById(R.id.et_forget_data_qq);
        etWeixin = (EditText) findViewById(R.id.et_forget_data_weixin);
        btnSubmit = (Button) findViewById(R.id.btn_Submit);
        btnSubmit.setOnTouchListener(new OnTouchAnim());
        btnSubmit.setOnClickListener(this);
        etName.setText(user.getTruename());
        etPhone.setText(user.getPhone());
        // The avatar address is Constants.UU followed by the stored picture path.
        ImageLoader.LoaderCircleNetHead(this, Constants.UU + user.getUserpic(),ivHead);
    }
    @Override
    protected void initLoadData(){

    }
    @Override
    protected void onStart() {

        // Checked on every start: with no username held, the screen closes at once.
        if(TextUtils.isEmpty(user.getUsername())){
            finish();
        }

        super.onStart();
    }

    private void hideSoftInput() {
        View localView = getWindow().peekDecorView();
        // peekDecorView returns null when the window has no decor view yet; there is then no token
        // to hide the keyboard with.
        if (localView == null)
            return;
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(localView.getWindowToken(), 0);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_Submit:

                // A tap that arrives too soon after the previous one is dropped, so one click
                // sends one request.
                if (MyUtils.isFastDoubleClick()) {
                    return;
                }
                if (!TextUtils.isEmpty(user.getUsername())) {
                    String trueName1 = etName.getText().toString().trim();
                    String trueName2 = etPhone.getText().toString().trim();
                    String trueName3 = etQQ.getText().toString().trim();
                    String trueName4 = etWeixin.getText().toString().trim();
                    // The branch depends on bitmap. Null sends only the name and phone; otherwise
                    // the cropped image is saved to a file first and sent with them.
                    if (bitmap == null) {
                        sendData(trueName1, trueName2);
                    } else {
                        File headFile = formatHeadBitmap(bitmap);
                        uploadPic(headFile,trueName1, trueName2);
                    }
                }
                break;

            case R.id.iv_fragment_mine_head:
                showUploadPicPop();
                break;
            case R.id.tv_pop_upload_picture_photo:
                //就采用打开系统相机的方式获取图片

                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Creates the image folder so the camera has somewhere to write the output file.
                File photo = new File(PathInfo.SDPATH + PathInfo.getImageSubPath());
                if (!photo.exists()) {
                    photo.mkdirs();
                }
                headCameraPath = PathInfo.SDPATH + PathInfo.getImageSubPath() + "photo1.png";
                intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(headCameraPath)));
                // Request code 1 ties the camera result to the capture branch in onActivityResult.
                startActivityForResult(intent2, 1);
                uploadPicPop.dismiss();
                break;
            case R.id.tv_pop_upload_picture_album:
                Intent intent = new Intent(Intent.ACTION_PICK,null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                // Request code 2 ties the album result to the branch that reads the picked Uri
                // from the returned data.
                startActivityForResult(intent, 2);
                uploadPicPop.dismiss();
                break;
            case R.id.tv_pop_upload_picture_cancel:
                uploadPicPop.dismiss();
                break;
            default:
                break;
        }

    }
    private void uploadPic( File headFile1,String trueName1, String trueName2){
        // The array order matters: sendImage reads the real name from index 0 and the phone from
        // index 1.
        sendImage(headFile1, new String[]{trueName1, trueName2});
    }
    /**
     * Builds a multipart request with the picture under "userpic", the two text fields and the
     * account keys. If the file cannot be opened, put throws FileNotFoundException. A toast is
     * then shown and the method returns before any dialog appears or a request is made.
     */
    public void sendImage(File headFile,final String[] values) {
        RequestParams params = new RequestParams();
        try {
            params.put("userpic",headFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(PeopleDataActivity.this, "上傳失敗~", Toast.LENGTH_SHORT).show();
            return;
        }

        params.put("truename", values[0]);
        Log.e("11111", values[0] + "");

        params.put("phone", values[1]);
        Log.e("11111", values[1] + "");

        params.put("enews", "EditInfo");
        params.put("rnd", user.getRnd());
        params.put("username", user.getUsername());
        Log.e("11111", user.getUsername() + "");
        params.put("userid", user.getUserid());
        Log.e("11111", user.getUserid() + "");


        // The progress dialog is shown just before the request, and each callback hides it.
        MyProgressDialog.dialogShow(this);
        H.USER(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                String s = new String(bytes);
                Log.e("btn_Submit+++", s);
                try {
                    JSONObject json = new JSONObject(s);
                    // The "text" message is always shown. Only zt equal to 1 counts as success;
                    // any other value leaves the form open.
                    int zt = json.getInt("zt");
                    String text = json.getString("text");
                    ToastUtil.toastShow(PeopleDataActivity.this, text);
                    if (zt == 1) {
                        JSONObject info = json.getJSONObject("info");
                        String userpic = info.getString("userpic");
                        Log.e("头像地址", "头像地址:" + Constants.UU + userpic);
                        String username = info.getString("username");
                        Log.e("用户名", username);
                        String groupname = info.getString("groupname");
                        Log.e("用户等级", groupname);
                        String rnd = info.getString("rnd");
                        int userid = info.getInt("userid");
                        Log.e("用户ID", "" + userid);
                        String truename = info.getString("truename");
                        Log.e("真名", truename);
                        String phone = info.getString("phone");
                        Log.e("手机", phone);
                        String saytext = info.getString("saytext");
                        int integral = info.getInt("integral");
                        Log.e("saytext", "saytext:" + saytext);
                        // setUser takes picture, username, saytext, truename, groupname, phone,
                        // rnd, userid and integral in that order, which differs from the order the
                        // fields are read above.
                        user.setUser(userpic, username, saytext, truename, groupname, phone, rnd, userid, integral);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PeopleDataActivity.this, "上傳失敗~", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A network failure on the picture upload only hides the dialog, with no message.
                MyProgressDialog.dialogHide();
            }


        });

    }

    /**
     * Ensures the image folder exists, then creates a uniquely named "image…png" file in it and
     * writes the bitmap as PNG. The quality value has no effect for the lossless PNG format. An
     * I/O failure is printed and the method returns null.
     */
    private File formatHeadBitmap(Bitmap bitmap) {
        // The image folder may not exist yet when the picture came from the album.
        PathInfo.createAllPath();

        try {
            File file = File.createTempFile("image", ".png", new File(PathInfo.SDPATH + "/" + PathInfo.getImageSubPath()));
            FileOutputStream fos = new FileOutputStream(file);
            //将bitmap压缩至压缩流中(参2：压缩质量，参3：压缩流，0~100)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    //显示拍照或从相册获取的PopupWindow
    private void showUploadPicPop() {

        // The popup is built once and reused; later calls only set it up again and show it.
        if (uploadPicPop == null) {
            View popView = getLayoutInflater().inflate(R.layout.pop_upload_picture1, null);
            popView.findViewById(R.id.tv_pop_upload_picture_photo).setOnClickListener(this);
            popView.findViewById(R.id.tv_pop_upload_picture_album).setOnClickListener(this);
            popView.findViewById(R.id.tv_pop_upload_picture_cancel).setOnClickListener(this);
            uploadPicPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            uploadPicPop.setAnimationStyle(R.style.popwin_anim_style);
        }
        ColorDrawable dw = new ColorDrawable(0x00000000);
        uploadPicPop.setBackgroundDrawable(dw);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The activity window is dimmed to 40% opacity while the popup is open. Outside touches
        // and focus let a tap outside or the back key dismiss it.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        uploadPicPop.setOutsideTouchable(true);
        uploadPicPop.setFocusable(true);
        // The popup is anchored at the bottom centre of the root view with a horizontal offset of
        // 150.
        uploadPicPop.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 150, 0);
        uploadPicPop.update();
        // Setting the listener on every show replaces the one from the previous show instead of
        // adding another.
        uploadPicPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Full opacity returns 300 ms after dismissal rather than at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1f;
                        getWindow().setAttributes(lp);
                    }
                }, 300);
            }
        });

    }

    /**
     * Sends the same EditInfo request as sendImage without a picture. Only the first two array
     * slots are filled and sent.
     */
    private void sendData(final String trueName1, final String trueName2) {

        String[] values = new String[4];
        values[0] = trueName1;
        values[1] = trueName2;
        RequestParams params = new RequestParams();
        params.put("enews", "EditInfo");

        params.put("truename", values[0]);
        params.put("phone", values[1]);
        params.put("userid", user.getUserid());
        params.put("username", user.getUsername());
        params.put("rnd", user.getRnd());
        MyProgressDialog.dialogShow(this);
        H.USER(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                // The response bytes are decoded with the platform default charset before parsing.
                String s = new String(bytes);
                Log.e("PeopleDataActivity+++", s);
                try {
                    JSONObject json = new JSONObject(s);
                    int zt = json.getInt("zt");
                    String text = json.getString("text");
                    ToastUtil.toastShow(PeopleDataActivity.this, "" + text);
                    if (zt == 1) {
                        JSONObject info = json.getJSONObject("info");
                        String userpic = info.getString("userpic");
                        Log.e("头像地址", "头像地址:" + Constants.UU + userpic);
                        String username = info.getString("username");
                        Log.e("用户名", username);
                        String groupname = info.getString("groupname");
                        Log.e("用户等级", groupname);
                        String rnd = info.getString("rnd");
                        int userid = info.getInt("userid");
                        Log.e("用户ID", "" + userid);
                        String truename = info.getString("truename");
                        Log.e("真名", truename);
                        String phone = info.getString("phone");
                        Log.e("手机", phone);
                        String saytext = info.getString("saytext");
                        int integral = info.getInt("integral");
                        Log.e("saytext", "saytext:" + saytext);
                        user.setUser(userpic, username, saytext, truename, groupname, phone, rnd, userid, integral);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PeopleDataActivity.this, "上傳失敗~", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                // Unlike the picture upload, a failed text-only save shows a failure toast.
                Toast.makeText(PeopleDataActivity.this, "上傳失敗~", Toast.LENGTH_SHORT).show();
            }


        });
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        // Only successful results are handled; a cancelled camera, album or crop leaves the
        // current picture unchanged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case R.id.tv_pop_upload_picture_cancel:
                    uploadPicPop.dismiss();
                    break;

                case 1:
                    //用相机返回的照片去调用剪裁也需要对Uri进行处理
                    File picture = new File(headCameraPath);
                    // The captured file's existence is the only check that the capture worked; a
                    // missing file shows a failure toast instead of starting the crop.
                    if (picture.exists()) {
                        crop(Uri.fromFile(picture));
                    } else {
                        ToastUtil.toastShow(this, "拍照失敗");
                    }
                    break;
                case 2:
                    //直接从相册获取
                   if(data!=null) {
                       crop(data.getData());
                   }
                    break;

                case UCrop.REQUEST_CROP:
                    // Decodes the cropped output into bitmap and turns it into PNG bytes for the
                    // circular preview. If decoding fails, getBitmapFromUri returns null, the
                    // compress call throws, and the catch leaves bitmap null, so a later submit
                    // sends text only.
                    try {
                        Uri imgUri = UCrop.getOutput(data);
                        bitmap = getBitmapFromUri(imgUri);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        //参2：压缩质量，参3：压缩流
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                        byte[] bytes = baos.toByteArray();
                        ImageLoader.LoaderCircleNetHead(this,bytes, ivHead);

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
                case UCrop.RESULT_ERROR:
                    final Throwable cropError = UCrop.getError(data);
                    break;

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Crops to a 1:1 square of at most 500×500 px into the cache file from buildUri. uCrop reports
     * back through UCrop.REQUEST_CROP.
     */
    private void crop(Uri uri) {
        UCrop.of(uri, buildUri())
                .withAspectRatio(1,1)
                .withMaxResultSize(500, 500)
                .start(this);
    }

    private Uri buildUri(){
        // The name is fixed, so each crop overwrites the previous output in the cache directory.
        return Uri.fromFile(new File(getCacheDir(), "photo.png"));
    }

    private Bitmap getBitmapFromUri(Uri uri){
        try {
            // Any failure while decoding the Uri is printed, and the method returns null.
            return MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
