/*
 * Stand-in for the app's modified copy of ImageViewTouch (the served imagezoom releases lack its
 * fling listener): an ImageView that zooms with two fingers, reports a single tap, and reports a
 * horizontal fling as 0 (towards the previous picture) or 1 (towards the next). Only the members
 * the app calls.
 */
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ImageViewTouch extends ImageView {

    public interface OnImageViewTouchSingleTapListener {
        void onSingleTapConfirmed();
    }

    public interface OnImageViewFlingListener {
        void onFling(int direction);
    }

    private OnImageViewTouchSingleTapListener singleTapListener;
    private OnImageViewFlingListener flingListener;
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScaleType(ScaleType.MATRIX);
                zoom.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoom);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTapConfirmed();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (flingListener != null && Math.abs(velocityX) > Math.abs(velocityY)) {
                    flingListener.onFling(velocityX > 0 ? 0 : 1);
                }
                return true;
            }
        });
    }

    public void setSingleTapListener(OnImageViewTouchSingleTapListener listener) {
        singleTapListener = listener;
    }

    public void setOnImageViewFlingListener(OnImageViewFlingListener listener) {
        flingListener = listener;
    }

    /** Shows the bitmap fitted to the view, or with the given matrix; the zoom limits are not kept. */
    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        zoom.reset();
        if (matrix != null) {
            zoom.set(matrix);
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(zoom);
        } else {
            setScaleType(ScaleType.FIT_CENTER);
        }
        setImageBitmap(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
