// Stand-in for the support library's FragmentPagerAdapter: one fragment per page, added into the pager.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fm;
    private Fragment current;

    public FragmentPagerAdapter(FragmentManager fm) {
        this.fm = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "android:switcher:" + container.getId() + ":" + position;
        android.app.FragmentTransaction ft = fm.fm.beginTransaction();
        Fragment fragment = (Fragment) fm.fm.findFragmentByTag(tag);
        if (fragment != null) {
            ft.attach(fragment);
        } else {
            fragment = getItem(position);
            ft.add(container.getId(), fragment, tag);
        }
        if (fragment != current) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        // Each page's transaction is committed here on its own and runs later, whereas the support
        // library batches them and commits in finishUpdate.
        ft.commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fm.fm.beginTransaction().detach((Fragment) object).commitAllowingStateLoss();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    // Only the current page is visible to the user and shows its menu
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object == current) return;
        if (current != null) {
            current.setMenuVisibility(false);
            current.setUserVisibleHint(false);
        }
        current = (Fragment) object;
        if (current != null) {
            current.setMenuVisibility(true);
            current.setUserVisibleHint(true);
        }
    }
}
