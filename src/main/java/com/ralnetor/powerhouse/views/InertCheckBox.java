package com.ralnetor.powerhouse.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;

/**
 * Check box of a list row. It takes no taps or focus, so they reach the list, and it follows the
 * row's activated state, which the list sets for the row checked with setItemChecked.
 */
public class InertCheckBox extends CheckBox {

    public InertCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setClickable(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        setChecked(activated);
    }
}
