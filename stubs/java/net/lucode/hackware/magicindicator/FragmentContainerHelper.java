// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, JitPack only): only the members the app calls.
package net.lucode.hackware.magicindicator;

import android.view.animation.Interpolator;

/** Tells its indicators which page is selected when the caller switches pages itself. */
public class FragmentContainerHelper {
    private MagicIndicator[] mMagicIndicators;
    private Interpolator mInterpolator;
    private int mDuration;

    public FragmentContainerHelper(MagicIndicator... magicIndicators) {
        mMagicIndicators = magicIndicators;
    }

    public void handlePageSelected(int selectedIndex) {
        for (MagicIndicator indicator : mMagicIndicators) {
            indicator.onPageSelected(selectedIndex);
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }
}
