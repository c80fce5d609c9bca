package com.ralnetor.powerhouse.views;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations for the plan pages. Each call returns a new Animation of 500 ms, so a page
 * that leaves at 0 ms is gone before the callers swap pages at 1000 ms, and a title that leaves
 * at 0 ms is out before its new text slides in at 500 ms.
 */
public class AnimView {

    private static final long DURATION = 500;

    public static Animation inFromRightAnimation() {
        return slide(1.0f, 0.0f, false);
    }

    public static Animation outToLeftAnimation() {
        return slide(0.0f, -1.0f, true);
    }

    public static Animation inFromLeftAnimation() {
        return slide(-1.0f, 0.0f, false);
    }

    public static Animation outToRightAnimation() {
        return slide(0.0f, 1.0f, true);
    }

    // Outgoing slides stay where they end until the view is hidden.
    private static Animation slide(float fromX, float toX, boolean fillAfter) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(DURATION);
        animation.setFillAfter(fillAfter);
        return animation;
    }
}
