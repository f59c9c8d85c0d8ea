// Stand-in for the support library's Fragment: the framework Fragment with its short-named members.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public class i extends android.app.Fragment {

    public Activity m() {
        return getActivity();
    }

    public Bundle i() {
        return getArguments();
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    public String h() {
        return getTag();
    }

    public FragmentManager o() {
        return new FragmentManager(getFragmentManager());
    }

    public FragmentManager p() {
        return new FragmentManager(getChildFragmentManager());
    }

    public void d(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    public String a(int resId) {
        return getString(resId);
    }

    public boolean r() {
        return isAdded();
    }

    public void f(boolean visible) {
        setUserVisibleHint(visible);
    }

    // Short-named onCreateView; a fragment overrides either form
    public View a(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return null;
    }

    // Short-named onCreateOptionsMenu
    public void a(Menu menu, MenuInflater inflater) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return a(inflater, container, state);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }
}
