/*
 * A pull-to-refresh header whose arrow turns as the user pulls. As the refresh state changes it
 * swaps between the arrow and a progress bar and changes the hint text. createLoadingView inflates
 * the header layout, init caches its child views, and the state callbacks and onPull drive those
 * views. resetRotation puts the arrow back to its unrotated pose when the header resets or starts
 * refreshing.
 */
package com.ixdalio.planmodule.view.refresh;

import android.content.Context;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdalio.planmodule.R;

public class RotateLoadingLayout extends LoadingLayout {
    /**
     * In milliseconds. With the 0 to 720 degree animation below, one cycle is two full turns, so
     * the arrow makes one turn every 600 ms.
     */
    static final int ROTATION_ANIMATION_DURATION = 1200;
    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();
    private ImageView mArrowImageView;
    private ProgressBar mProgressBar;
    private TextView mHintTextView;
    private TextView mHeaderTimeView;
    private TextView mHeaderTimeViewTitle;
    private RelativeLayout mHeaderContainer;
    private Animation mRotateAnimation;

    public RotateLoadingLayout(Context context) {
        super(context);
        init(context);
    }

    public RotateLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    /**
     * Caches the header's child views by id so the state callbacks can switch them without
     * repeated lookups.
     */
    private void init(Context context) {
        mHeaderContainer = (RelativeLayout) findViewById(R.id.pull_to_refresh_header_content);
        mArrowImageView = (ImageView) findViewById(R.id.pull_to_refresh_header_arrow);
        mHintTextView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
        mHeaderTimeView = (TextView) findViewById(R.id.pull_to_refresh_header_time);
        mHeaderTimeViewTitle = (TextView) findViewById(R.id.pull_to_refresh_last_update_time_text);
        mProgressBar = (ProgressBar) findViewById(R.id.pull_to_refresh_header_progressbar);
        mArrowImageView.setScaleType(ImageView.ScaleType.CENTER);

        // Turns about the arrow's centre (0.5 of its own width and height) from 0 to 720 degrees
        // at constant speed, and restarts forever until clearAnimation is called.
        mRotateAnimation = new RotateAnimation(0, 720, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        // Inflated with a null parent, so the inflater does not apply the XML root's layout
        // parameters.
        View container = LayoutInflater.from(context).inflate(R.layout.pull_refresh_refresh_header2, null);
        return container;
    }


    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // A null or empty label hides the title. Because it is INVISIBLE rather than GONE, the
        // title keeps its space and the header height does not change.
        mHeaderTimeViewTitle.setVisibility(TextUtils.isEmpty(label) ? View.INVISIBLE : View.VISIBLE);
        mHeaderTimeView.setText(label);
    }

    @Override
    public int getContentSize() {
        // Before layout, getHeight returns 0. The 60 dp fallback (120 px at density 2) is used
        // only when the container is null.
        if (null != mHeaderContainer) {
            return mHeaderContainer.getHeight();
        }
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onStateChanged(State curState, State oldState) {
        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void onReset() {
        // Clears any rotation left by onPull, then shows the same down arrow and normal hint as
        // onPullToRefresh.
        resetRotation();
        mArrowImageView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);

        mArrowImageView.setImageResource(R.drawable.pull_refresh_pull_arrow_down);
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
    }

    @Override
    protected void onReleaseToRefresh() {
        mArrowImageView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);

        mArrowImageView.setImageResource(R.drawable.pull_refresh_pull_arrow_up);
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_ready);
    }

    @Override
    protected void onPullToRefresh() {
        mArrowImageView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);

        mArrowImageView.setImageResource(R.drawable.pull_refresh_pull_arrow_down);
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
    }

    @Override
    protected void onRefreshing() {
        // The arrow is un-rotated and hidden while the progress bar takes its place; INVISIBLE
        // keeps the space of both views reserved.
        resetRotation();
        mArrowImageView.clearAnimation();
        mArrowImageView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
    }


    @Override
    public void onPull(float scale) {
        // A scale of 1 gives a half turn and 0.5 a quarter turn. The rotation is around the
        // view's centre.
        float angle = scale * 180f;
        mArrowImageView.setRotation(angle);
    }

    private void resetRotation() {
        Matrix matrix = new Matrix();
        // A rotation of 0 gives the identity matrix, which undoes any image-matrix rotation; the
        // view's own rotation and any running animation are cleared separately.
        matrix.setRotate(0, 0, 0);
        mArrowImageView.setImageMatrix(matrix);
        mArrowImageView.setRotation(0);
        mArrowImageView.clearAnimation();
    }

}
