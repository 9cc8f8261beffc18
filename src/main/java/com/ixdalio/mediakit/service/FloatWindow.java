package com.ixdalio.mediakit.service;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.HashSet;
import java.util.Set;

/**
 * One window shown over other apps through the WindowManager. Built with {@link #with(Context)},
 * reached with {@link #get()} (null while none is built) and removed with {@link #destroy()}.
 */
public class FloatWindow {
    /** The window stays where it is placed. */
    public static final int MOVE_FIXED = 0;
    /** The window follows a drag and then slides to the nearer side of the screen. */
    public static final int MOVE_SLIDE = 3;

    private static FloatWindow window;

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final View view;
    private final Builder builder;
    private Application.ActivityLifecycleCallbacks foregroundFilter;
    private boolean added;

    private FloatWindow(Builder builder) {
        this.builder = builder;
        this.view = builder.view;
        windowManager = (WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE);
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = builder.width;
        params.height = builder.height;
        params.x = builder.x;
        params.y = builder.y;
        if (builder.moveType != MOVE_FIXED) {
            view.setOnTouchListener(new DragListener());
        }
    }

    public static FloatWindow get() {
        return window;
    }

    public static Builder with(Context context) {
        return new Builder(context.getApplicationContext());
    }

    public static void destroy() {
        if (window != null) {
            window.hide();
            if (window.foregroundFilter != null) {
                ((Application) window.builder.context).unregisterActivityLifecycleCallbacks(window.foregroundFilter);
            }
            window = null;
        }
    }

    /**
     * Adds the view to the screen. With the filter on, it is shown only while an activity of the
     * app is started.
     */
    public void show() {
        if (builder.filter && builder.context instanceof Application && foregroundFilter == null) {
            foregroundFilter = new ForegroundFilter();
            ((Application) builder.context).registerActivityLifecycleCallbacks(foregroundFilter);
        }
        if (!added) {
            windowManager.addView(view, params);
            added = true;
        }
    }

    public void hide() {
        if (added) {
            windowManager.removeView(view);
            added = false;
        }
    }

    private class ForegroundFilter implements Application.ActivityLifecycleCallbacks {
        private final Set<Activity> started = new HashSet<>();

        @Override
        public void onActivityStarted(Activity activity) {
            if (started.add(activity) && started.size() == 1 && window == FloatWindow.this) show();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            started.remove(activity);
            if (started.isEmpty()) hide();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    private class DragListener implements View.OnTouchListener {
        private float downX;
        private float downY;
        private int startX;
        private int startY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    params.x = startX + (int) (event.getRawX() - downX);
                    params.y = startY + (int) (event.getRawY() - downY);
                    if (added) windowManager.updateViewLayout(view, params);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (builder.moveType == MOVE_SLIDE) slideToSide();
                    break;
            }
            return false;
        }

        private void slideToSide() {
            int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
            int end = params.x + view.getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - view.getWidth();
            ValueAnimator animator = ValueAnimator.ofInt(params.x, end);
            animator.setDuration(builder.slideDuration);
            if (builder.slideInterpolator != null) animator.setInterpolator(builder.slideInterpolator);
            animator.addUpdateListener(a -> {
                params.x = (int) a.getAnimatedValue();
                if (added) windowManager.updateViewLayout(view, params);
            });
            animator.start();
        }
    }

    public static class Builder {
        private final Context context;
        private View view;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int x;
        private int y;
        private int moveType = MOVE_SLIDE;
        private boolean filter;
        private long slideDuration = 300;
        private TimeInterpolator slideInterpolator;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public Builder setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        /**
         * @param filter true: shown only while the app is in the foreground; false: always shown
         */
        public Builder setFilter(boolean filter) {
            this.filter = filter;
            return this;
        }

        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.slideDuration = duration;
            this.slideInterpolator = interpolator;
            return this;
        }

        /**
         * Makes this the window that get() returns, replacing (and removing) any earlier one.
         */
        public void build() {
            if (view == null) {
                throw new IllegalArgumentException("View has not been set!");
            }
            destroy();
            window = new FloatWindow(this);
        }
    }
}
