/*
 * Loads one fixed page of 20 items from a remote list and shows each item's GIF path as an image
 * in a grid. onCreate builds the grid and its adapter first, then starts the request. The success
 * callback parses the JSON with Gson, appends the data to mList and tells the adapter to redraw.
 * iniDta is called once, from onCreate, so only that single page is fetched.
 */
package com.app.tpdd.androidbizhi.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.androidbizhi.modle.AndroidDouTuModel;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class AndroidDouTuActivity extends AppCompatActivity {

   /**
    * Request URL with the page size 20 and page number 1 fixed in its query string.
    */
   String url="http://api.jiefu.tv/app2/api/dt/shareItem/newList.html?pageSize=20&pageNum=1";
    List<AndroidDouTuModel.DataBean> mList=new ArrayList<>();
    private AndroidDouTuActivity.myAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_tou_xiang);
        iniUI();
// iniUI must come first, because the response callback uses adapter, which iniUI creates.
iniDta();
    }



    /**
     * Shows a progress dialog, fetches url and hides the dialog in both outcomes; a failure also
     * shows a server-error toast.
     */
    private void iniDta() {
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                MyProgressDialog.dialogHide();
                // Logs the raw response at error level under the tag "数据".
                Log.e("数据",json);
                AndroidDouTuModel demoModel = GsonUtil.buildGson().fromJson(json, AndroidDouTuModel.class);
                List<AndroidDouTuModel.DataBean> data = demoModel.getData();
                // A response without a data list shows a "no data" toast and leaves the grid
                // empty.
                if (data == null) {
                    Toast.makeText(AndroidDouTuActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                mList.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                Toast.makeText(AndroidDouTuActivity.this, "暂无数据,服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void iniUI() {
        GridView gridView=(GridView)findViewById(R.id.grideview);
        adapter = new myAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }


    class myAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * Returns placeholders rather than the model item or a position-based id.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AndroidDouTuActivity.myAdapter.ViewHolder viewHolder=null;
            // Each row is inflated once and its ImageView is kept in a ViewHolder tag, so recycled
            // rows skip findViewById.
            if (convertView==null){
                viewHolder=new AndroidDouTuActivity.myAdapter.ViewHolder();
                convertView=getLayoutInflater().inflate(R.layout.item_pic_dt,null);
                viewHolder.mImageView=(ImageView)convertView.findViewById(R.id.img);
                convertView.setTag(viewHolder);
            }else {
                viewHolder=(AndroidDouTuActivity.myAdapter.ViewHolder)convertView.getTag();
            }
            // The current item's GIF path is loaded into the row on every bind, including for
            // recycled rows.
            ImageLoader.LoaderNetn(AndroidDouTuActivity.this,mList.get(position).getGifPath(),viewHolder.mImageView);
            return convertView;
        }

        class ViewHolder {
            private ImageView mImageView;
        }
    }
}
