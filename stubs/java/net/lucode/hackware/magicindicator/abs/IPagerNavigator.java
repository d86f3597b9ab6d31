// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, JitPack only): only the members the app calls.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows: told when it is attached and when a page is selected. */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageSelected(int position);
}
