// Stand-in for the showcase library's view target: the view a hint points at.
package com.a.a.a.a;

import android.view.View;

public class b_2 {

    public b_2(View view) {
    }
}
