// Stand-in for EnchantedViewPager: a plain ViewPager; its page effects are left out.
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class EnchantedViewPager extends ViewPager {

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Visual only
    public void useScale() {
    }

    // Visual only
    public void useAlpha() {
    }
}
