package com.labo.kaji.fragmentanimations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Small working replacement for the FlipAnimation of the fragmentanimations library (not served):
 * a real 3D flip of a view about its centre, written from the app's calls to create().
 * Entering turns the view from edge-on (90 degrees) to flat; leaving turns it from flat to edge-on.
 */
public class FlipAnimation extends Animation {

    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;

    private final int direction;
    private final boolean enter;
    private Camera camera;
    private float centerX, centerY;

    public static FlipAnimation create(int direction, boolean enter, long duration) {
        FlipAnimation animation = new FlipAnimation(direction, enter);
        animation.setDuration(duration);
        return animation;
    }

    private FlipAnimation(int direction, boolean enter) {
        this.direction = direction;
        this.enter = enter;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = enter ? 90f * (1f - interpolatedTime) : -90f * interpolatedTime;
        // UP and RIGHT turn one way, DOWN and LEFT the other.
        if (direction == DOWN || direction == LEFT) {
            degrees = -degrees;
        }
        Matrix matrix = t.getMatrix();
        camera.save();
        if (direction == UP || direction == DOWN) {
            camera.rotateX(degrees);
        } else {
            camera.rotateY(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
