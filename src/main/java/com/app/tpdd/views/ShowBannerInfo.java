/*
 * Banner loader and rotator for a ViewPager. The constructor starts one request. A non-empty
 * parsed list fills mList, shows the container and pager, hides the default picture and sets an
 * adapter that makes one ImageView per page. Rotation runs through the next runnable on a Handler
 * bound to the creating thread, which reposts it every DELAY ms. removeAction sets removed and
 * drops the pending post, and the flag keeps a later response from restarting it. A failed or
 * empty response changes nothing on screen.
 */
package com.app.tpdd.views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.tpdd.modle.BannerUrl;
import com.app.tpdd.utils.Constants;
import com.app.tpdd.utils.ImageLoader;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * Banner at the top of a screen: loads the list from Constants.banner into the pager and turns
 * it every few seconds. Until it arrives (or when it fails) the default picture shows.
 * removeAction stops the turning.
 */
public class ShowBannerInfo {

    /**
     * Three seconds between page turns.
     */
    private static final long DELAY = 3000;
    private Context context;
    private View rlBanner;
    private ViewPager vpBanner;
    private ImageView adDefalt;
    /**
     * Filled once from the response and read by the page adapter. It is never cleared.
     */
    private List<BannerUrl> mList = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Set by removeAction, so a response that arrives afterwards does not start rotation.
     */
    private boolean removed;
    private Runnable next = new Runnable() {
        @Override
        public void run() {
            // With one page there is nothing to turn, but the runnable still reposts itself.
            if (mList.size() > 1) {
                // Wraps to the first page after the last: with 4 pages, item 3 goes to (3 + 1) % 4
                // = 0.
                vpBanner.setCurrentItem((vpBanner.getCurrentItem() + 1) % mList.size());
            }
            handler.postDelayed(this, DELAY);
        }
    };

    public ShowBannerInfo(Context context, View rlBanner, ViewPager vpBanner, ImageView adDefalt) {
        this.context = context;
        this.rlBanner = rlBanner;
        this.vpBanner = vpBanner;
        this.adDefalt = adDefalt;
        load();
    }

    private void load() {
        AsyncHttpClientUtil.getInstance().get(Constants.banner, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Stays null if parsing throws, and the check below then treats it like an empty
                // list.
                List<BannerUrl> list = null;
                try {
                    list = GsonUtil.buildGson().fromJson(new String(bytes),
                            new TypeToken<List<BannerUrl>>() {}.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (list == null || list.isEmpty()) return;
                mList.addAll(list);
                show();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

    private void show() {
        if (rlBanner != null) rlBanner.setVisibility(View.VISIBLE);
        if (adDefalt != null) adDefalt.setVisibility(View.GONE);
        // A null pager still shows the container and hides the default picture, but no adapter or
        // rotation is set up.
        if (vpBanner == null) return;
        vpBanner.setVisibility(View.VISIBLE);
        vpBanner.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(context);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The banner title becomes the image's content description for accessibility.
                iv.setContentDescription(mList.get(position).getTitle());
                ImageLoader.LoaderNet(context, mList.get(position).getTitlepic(), iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Any earlier post is cleared first, so two runnables never turn the pager twice per
        // period.
        handler.removeCallbacks(next);
        if (!removed) handler.postDelayed(next, DELAY);
    }

    public void removeAction() {
        removed = true;
        handler.removeCallbacks(next);
    }
}
