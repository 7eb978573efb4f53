/*
 * Stand-in for the TouchImageView library (com.ortiz.touchview), which no registry reachable here
 * serves: an ImageView that zooms with a pinch or a double tap and pans while zoomed, with the
 * members the app calls. Unzoomed it draws with the scale type its layout gives (fitCenter by
 * default).
 */
package com.ortiz.touchview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {
    private static final float MAX_ZOOM = 3f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private final ScaleType fitScaleType;
    private final Matrix matrix = new Matrix();
    /** The unzoomed fit, kept when zooming starts. */
    private final Matrix fitMatrix = new Matrix();
    private float zoom = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fitScaleType = getScaleType() == ScaleType.MATRIX ? ScaleType.FIT_CENTER : getScaleType();
        setScaleType(fitScaleType);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoom > 1f) {
                    resetZoomAnimated();
                } else {
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoom > 1f) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        if (target == zoom) return;
        if (getScaleType() != ScaleType.MATRIX) {
            // start from the fit that the layout's scale type draws
            fitMatrix.set(getImageMatrix());
            matrix.set(fitMatrix);
            setScaleType(ScaleType.MATRIX);
        }
        matrix.postScale(target / zoom, target / zoom, focusX, focusY);
        zoom = target;
        setImageMatrix(matrix);
    }

    private void resetZoom() {
        zoom = 1f;
        setScaleType(fitScaleType);
    }

    /** Back to the unzoomed fit, moving there over a short animation. */
    public void resetZoomAnimated() {
        if (getScaleType() != ScaleType.MATRIX) {
            resetZoom();
            return;
        }
        final float[] from = new float[9];
        final float[] to = new float[9];
        matrix.getValues(from);
        fitMatrix.getValues(to);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            float[] values = new float[9];
            for (int i = 0; i < 9; i++) values[i] = from[i] + (to[i] - from[i]) * f;
            matrix.setValues(values);
            setImageMatrix(matrix);
            if (f >= 1f) resetZoom();
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
