// Stand-in for SmoothCheckBox: the framework CheckBox.
package cn.refactor.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The library's SmoothCheckBox is a View that draws its own animated box; this one is a plain
 * framework CheckBox.
 */
public class SmoothCheckBox extends CheckBox {

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
