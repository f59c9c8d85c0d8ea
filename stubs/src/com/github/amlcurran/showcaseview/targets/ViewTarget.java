// Stand-in for the showcase library's view target: the view a hint points at.
package com.github.amlcurran.showcaseview.targets;

import android.view.View;

public class ViewTarget {

    public ViewTarget(View view) {
    }
}
