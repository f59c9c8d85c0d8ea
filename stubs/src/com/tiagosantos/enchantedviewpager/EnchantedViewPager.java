// Stand-in for EnchantedViewPager: a plain ViewPager; its page effects are left out.
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class EnchantedViewPager extends ViewPager {

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Scale effect: visual only
    public void g() {
    }

    // Alpha effect: visual only
    public void f() {
    }
}
