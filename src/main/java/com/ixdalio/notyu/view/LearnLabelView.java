/*
 * Draws a colored diagonal ribbon across the top-left corner with a text label rotated to run
 * along it. setText changes the label and ribbon color and redraws; setFontColor changes the text
 * color for a later draw.
 */
package com.ixdalio.notyu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ixdalio.planmodule.utils.DisplayUtil;

public class LearnLabelView extends View {
	private Paint paint;
	private Path path2;
	private String text;
	private int bgColor = Color.RED;
	private int fontColor = Color.WHITE;

	public LearnLabelView(Context context) {
		super(context);
	}

	/**
	 * Only this constructor creates the paint, the path and the default label that onDraw reads.
	 */
	public LearnLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		text = "未学习";
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		path2 = new Path();
	}

	@Override
	public void onDraw(Canvas canvas) {
		path2.reset();
		// reset clears the anti-alias set in the constructor, so only the color and style set
		// afterwards apply.
		paint.reset();
		paint.setColor(bgColor);
		// The four points, scaled through DisplayUtil.calc, bound the strip between the lines
		// x+y=30 and x+y=80, a band at 45 degrees across the corner.
		path2.moveTo(DisplayUtil.calc(30), 0);
		path2.lineTo(DisplayUtil.calc(80), 0);
		path2.lineTo(0, DisplayUtil.calc(80));
		path2.lineTo(0, DisplayUtil.calc(30));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path2, paint);
		paint.reset();
		paint.setColor(fontColor);
		paint.setTextSize(DisplayUtil.calc(20));
		// Rotating by -45 degrees about the start point (11, 56) lays the text along the band;
		// 11+56=67 falls inside the 30 to 80 range.
		drawText(canvas, text, DisplayUtil.calc(11), DisplayUtil.calc(56), paint, -45);
	}
	
	public void setText(String text, int bgColor) {
		this.text = text;
		this.bgColor = bgColor;
		invalidate();
	}
	
	/**
	 * Doesn't redraw; the new color shows at the next draw, such as after setText.
	 */
	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	void drawText(Canvas c, String strText, float fStartX, float fStartY,
			Paint paint, float degress) {
		// The canvas is rotated about the text's start point and rotated back afterwards, so later
		// drawing is unaffected; an angle of 0 skips both rotations.
		if (degress != 0) {
			c.rotate(degress, fStartX, fStartY);
		}
		c.drawText(strText, fStartX, fStartY, paint);
		if (degress != 0) {
			c.rotate(-degress, fStartX, fStartY);
		}
	}
}
