/*
 * Draws a light-gray dashed horizontal line along the top edge of the view, as long as the screen
 * width reported by DisplayUtil. The stored context is used only for that width lookup.
 */
package com.ixdalio.notyu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.ixdalio.planmodule.utils.DisplayUtil;

public class HorizontalDashedLine extends View {
	private Context context;

	public HorizontalDashedLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public HorizontalDashedLine(Context context) {
		super(context);
		this.context = context;
	}

	public HorizontalDashedLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A new Paint and Path are built on every draw; stroke style with the default width gives
		// a hairline.
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setColor(Color.LTGRAY);

		// The path runs at y 0 from x 0 to the screen width, whatever the view's own width.
		Path path = new Path();
		path.moveTo(0, 0);
		path.lineTo(DisplayUtil.getScreenWidth(context), 0);
		// Dashes of 10 on and 10 off repeat, and the phase of 1 starts the pattern 1 pixel in.
		PathEffect effects = new DashPathEffect(new float[] { 10, 10, 10,
				10 }, 1);
		p.setPathEffect(effects);
		canvas.drawPath(path, p);
	}

}
