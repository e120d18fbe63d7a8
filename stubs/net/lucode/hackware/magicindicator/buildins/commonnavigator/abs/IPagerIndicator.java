package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

/**
 * Stand-in for MagicIndicator's indicator (the library is not served): follows the pager's
 * scrolling over the row of titles.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, ViewGroup titles);
}
