// Stand-in for the support library's FragmentPagerAdapter: one fragment per page, added into the pager.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class r extends PagerAdapter {
    private final FragmentManager fm;
    private i current;

    public r(FragmentManager fm) {
        this.fm = fm;
    }

    public abstract i a(int position);

    public abstract int b();

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "android:switcher:" + container.getId() + ":" + position;
        android.app.FragmentTransaction ft = fm.fm.beginTransaction();
        i fragment = (i) fm.fm.findFragmentByTag(tag);
        if (fragment != null) {
            ft.attach(fragment);
        } else {
            fragment = a(position);
            ft.add(container.getId(), fragment, tag);
        }
        if (fragment != current) {
            fragment.setMenuVisibility(false);
            fragment.f(false);
        }
        ft.commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fm.fm.beginTransaction().detach((i) object).commitAllowingStateLoss();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((i) object).getView() == view;
    }

    // Only the current page is visible to the user and shows its menu
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object == current) return;
        if (current != null) {
            current.setMenuVisibility(false);
            current.f(false);
        }
        current = (i) object;
        if (current != null) {
            current.setMenuVisibility(true);
            current.f(true);
        }
    }
}
