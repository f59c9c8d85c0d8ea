// Stand-in for EnchantedViewPager's pager adapter: a PagerAdapter over a list of pages.
package com.tiagosantos.enchantedviewpager;

import android.support.v4.view.PagerAdapter;

import java.util.List;

public abstract class EnchantedViewPagerAdapter extends PagerAdapter {

    // The pages come from the subclass's own list
    public EnchantedViewPagerAdapter(List list) {
    }

    // The stand-in pager does not wrap around
    public void enableCarrousel() {
    }
}
