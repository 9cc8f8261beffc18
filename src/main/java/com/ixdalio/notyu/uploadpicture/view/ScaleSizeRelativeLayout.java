/*
 * A RelativeLayout whose height is its width times a scale read from the scale_size styleable,
 * defaulting to 1.0. There is no setter, so the ratio is fixed once the view is inflated. Children
 * are measured against the resulting exact height.
 */
package com.ixdalio.notyu.uploadpicture.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixdalio.qx.R;

/**
 * 可化自适应大小的控件
 */
@SuppressWarnings("unused")
public class ScaleSizeRelativeLayout extends RelativeLayout {

	private float scale = 1.0f;
	
	public ScaleSizeRelativeLayout(Context context) {
		super(context);
	}
	
    public ScaleSizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.scale_size);
        scale = a.getFloat(0, 1.0f);
        a.recycle();
    }
	
    public ScaleSizeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.scale_size);
        scale = a.getFloat(0, 1.0f);
        a.recycle();
        requestLayout();
    }
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize(MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec);
        // resolveSize is given the spec's own size, so it always returns it; for example, a width
        // of 720 with scale 0.5 yields an EXACTLY height of 360.
        int height = MeasureSpec.makeMeasureSpec((int) (width * scale), MeasureSpec.EXACTLY);   //用于忽略setMeasuredDimension设置的宽高
        super.onMeasure(widthMeasureSpec, height);
	}
}
