// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, JitPack only): only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** The mark under the selected title. */
public interface IPagerIndicator {
    void onPageSelected(int position, int totalCount);
}
