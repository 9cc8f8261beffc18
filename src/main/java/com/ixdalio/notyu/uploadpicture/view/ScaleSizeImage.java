/*
 * An ImageView whose height follows its width times a scale factor. The factor is read from the
 * scale_size styleable, defaulting to 1.0, or is set through setScale. onMeasure takes the width
 * from the parent's spec and replaces the height spec with an exact value, so the ratio holds
 * whatever image is shown.
 */
package com.ixdalio.notyu.uploadpicture.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixdalio.qx.R;

/**
 * 可化自适应大小的控件
 * 
 */
@SuppressWarnings("unused")
public class ScaleSizeImage extends ImageView{

private float scale = 1.0f;
	
	public ScaleSizeImage(Context context) {
		super(context);
	}
	
    public ScaleSizeImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.scale_size);
        // Index 0 is the first attribute of R.styleable.scale_size; when the attribute is absent,
        // 1.0f makes the view square.
        scale = a.getFloat(0, 1.0f);
        a.recycle();
    }
	
    public ScaleSizeImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.scale_size);
        scale = a.getFloat(0, 1.0f);
        a.recycle();
        requestLayout();
    }
    
    /**
     * requestLayout makes the new ratio take effect on the next measure pass.
     */
    public void setScale(float _scale){
    	scale = _scale;
    	this.requestLayout();
    }
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize(MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec);
        // For example, width 300 with scale 0.75 gives an EXACTLY spec of 225; the float product
        // is truncated, so 300 × 0.333 gives 99.
        int height = MeasureSpec.makeMeasureSpec((int) (width * scale), MeasureSpec.EXACTLY);   //用于忽略setMeasuredDimension设置的宽高
        super.onMeasure(widthMeasureSpec, height);
	}
	
	
}
