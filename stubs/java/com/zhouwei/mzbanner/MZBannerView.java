// Stand-in for MZBannerView (com.zhouwei.mzbanner, JitPack only): only the members the app calls.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A carousel: one page a data item, each built by a holder from the creator; start() turns the
 * pages every few seconds until pause(); a tap on a page reports its index.
 */
public class MZBannerView<T> extends FrameLayout {
    private static final int DELAY = 3000;

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private final ViewPager mViewPager;
    private final List<T> mDatas = new ArrayList<>();
    private MZHolderCreator mCreator;
    private BannerPageClickListener mClickListener;
    private boolean mIndicatorVisible;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mDatas.size() > 1) {
                // Jumps from the last page straight back to the first; the library, with looping
                // on by default, pages through a much larger adapter count so each turn keeps
                // moving forward.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size());
            }
            mHandler.postDelayed(this, DELAY);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        mClickListener = listener;
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    /**
     * Only stores the flag: this stub draws no indicator, unlike the library's banner, which shows
     * page indicator dots that this setting hides or shows.
     */
    public void setIndicatorVisible(boolean visible) {
        mIndicatorVisible = visible;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setPages(List<T> datas, MZHolderCreator creator) {
        mDatas.clear();
        mDatas.addAll(datas);
        mCreator = creator;
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                MZViewHolder<T> holder = mCreator.createViewHolder();
                View page = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, mDatas.get(position));
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClickListener != null) {
                            mClickListener.onPageClick(v, position);
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void start() {
        pause();
        mHandler.postDelayed(mTurn, DELAY);
    }

    public void pause() {
        mHandler.removeCallbacks(mTurn);
    }
}
