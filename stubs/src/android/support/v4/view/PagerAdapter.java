// Stand-in for the support library's PagerAdapter: supplies the pages of a ViewPager.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    ViewPager pager;

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    // -1: the item stays where it is; -2: the item is gone
    public int getItemPosition(Object object) {
        return -1;
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    // notifyDataSetChanged
    public void c() {
        if (pager != null) pager.dataSetChanged();
    }
}
