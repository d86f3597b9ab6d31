/*
 * Builds one WebView page inside a pull-to-refresh container and loads the address from its
 * arguments plus an optional suffix. The view is inflated once and cached in a field, so later
 * onCreateView calls return the same tree and never load the page again. Each finished page load
 * stops the refresh spinner, and a long press on an image hands that image's URL to ImageUtil.
 */
package com.app.tpdd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.tpdd.R;
import com.app.tpdd.pictureview.ImageUtil;

/**
 * One tab's web page: the tab URL with the search word appended (none for plain tabs). Pulling
 * down reloads the page; a long press on a picture saves it.
 */
public class MyADWebFragment extends Fragment {
    /**
     * Cached root; non-null means setup has already run.
     */
    private View view;
    private WebView mWebView;

    public static MyADWebFragment newInstance(String url, String word) {
        MyADWebFragment f = new MyADWebFragment();
        Bundle bdl = new Bundle();
        bdl.putString("url", url);
        bdl.putString("word", word);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my_adweb, container, false);
            final SwipeRefreshLayout refresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_web);
            mWebView = (WebView) view.findViewById(R.id.webView);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView v, String url) {
                    // Clears the spinner after both the first load and every reload, since each
                    // finished page lands here.
                    refresh.setRefreshing(false);
                }
            });
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The hit test describes what was under the last touch; only plain images and
                    // linked images count, and anything else returns false so the WebView handles
                    // the press normally.
                    WebView.HitTestResult result = mWebView.getHitTestResult();
                    if (result == null || (result.getType() != WebView.HitTestResult.IMAGE_TYPE
                            && result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                        return false;
                    }
                    ImageUtil.downloadImage(getActivity(), result.getExtra(), getString(R.string.app_name));
                    return true;
                }
            });
            refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mWebView.reload();
                }
            });
            String word = getArguments().getString("word");
            // A null word adds nothing, so url "a/" with word "b" loads "a/b", and with no word it
            // loads "a/".
            mWebView.loadUrl(getArguments().getString("url") + (word == null ? "" : word));
        }
        return view;
    }
}
