/*
 * On/off switch drawn from three bitmaps given as styled attributes: an on background, an off
 * background and a slider. onTouch tracks the finger in nowX while slipping is true; on release it
 * sets nowChoose from which half of the on background the finger left, and notifies the listener
 * if the state changed. onDraw picks the background from nowX and draws the slider either under
 * the finger or at the end that matches nowChoose. setButtonOpen and setButtonClose change the
 * state without notifying the listener.
 */
package com.ixdalio.notyu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixdalio.qx.R;

/**
 * 开关按钮
 */
public class SwitchButton extends View implements View.OnTouchListener {
	private boolean nowChoose = true;// 记录当前按钮是否打开,true为打开,false为关闭
	private OnSwitchListener listener; // 开关状态监听
	private boolean isListen = false;// 是否监听TRUE时监听

	private boolean slipping = false;// 记录用户是否在滑动
	private float downX, nowX = -1.0F;// 按下时和当前触摸点的x坐标，-1表示未初始化
	private Rect btnOnRect;// 打开按钮的有效区域
	private Rect btnOffRect;// 关闭按钮的有效区域

	private Bitmap onBgBitmap = null;// 打开状态下的背景图片
	private Bitmap offBgBitmap = null;// 关闭状态下的背景图片

	private Bitmap btnBitmap = null;// 当前状态下的按钮图片

	public SwitchButton(Context context, AttributeSet set) {
		super(context, set);
		TypedArray a = context.obtainStyledAttributes(set,
				R.styleable.SwitchButton);
		// Attribute indices 2, 0 and 1 give the slider, on-background and off-background images.
		// All three must resolve to decodable images, since their widths are read right away.
		int image_select = a.getResourceId(2, 0);
		int image_on_bg = a
				.getResourceId(0, 0);
		int image_off_bg = a.getResourceId(1, 0);
		a.recycle();
		btnBitmap = BitmapFactory.decodeResource(this.getResources(),
				image_select);
		onBgBitmap = BitmapFactory.decodeResource(this.getResources(),
				image_on_bg);
		offBgBitmap = BitmapFactory.decodeResource(this.getResources(),
				image_off_bg);
		// btnOnRect starts at x 0, and btnOffRect ends at the off background's right edge; with a
		// 100-pixel background and a 40-pixel slider, btnOffRect.left is 60.
		btnOnRect = new Rect(0, 0, btnBitmap.getWidth(), btnBitmap.getHeight());
		btnOffRect = new Rect(offBgBitmap.getWidth() - btnBitmap.getWidth(), 0,
				offBgBitmap.getWidth(), btnBitmap.getHeight());
		setOnTouchListener(this);
	}

	/**
	 * 关闭按钮
	 */
	public void setButtonClose() {
		nowChoose = false;
		// -1 makes onDraw recompute nowX from nowChoose; otherwise the last touch position would
		// still choose the background.
		nowX = -1;
		this.requestLayout();
		this.invalidate();
	}

	/**
	 * 打开按钮
	 */
	public void setButtonOpen() {
		nowChoose = true;
		nowX = -1;
		this.requestLayout();
		this.invalidate();
	}

	/**
	 * 为按钮绑定一个监听器
	 */
	public void setOnSwitchListener(OnSwitchListener listener) {
		// Setting a listener also turns on notification; until then isListen stays false and state
		// changes are silent.
		isListen = true;
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureHeight = measureHeight(heightMeasureSpec);
		int measureWidth = measureWidth(widthMeasureSpec);
		setMeasuredDimension(measureWidth, measureHeight);
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		result = onBgBitmap.getWidth();
		// EXACTLY uses the parent's size and any other mode uses the on background's size; the
		// bitmaps are drawn unscaled either way.
		switch (mode) {
		case MeasureSpec.EXACTLY:
			result = size;
			break;
		case MeasureSpec.AT_MOST:
		case MeasureSpec.UNSPECIFIED:
			result = onBgBitmap.getWidth();
			break;
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		result = onBgBitmap.getHeight();
		switch (mode) {
		case MeasureSpec.EXACTLY:
			result = size;
			break;
		case MeasureSpec.AT_MOST:
		case MeasureSpec.UNSPECIFIED:
			result = onBgBitmap.getHeight();
			break;
		}
		return result;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float y = 0;
		if (onBgBitmap == null || offBgBitmap == null || btnBitmap == null) {
			return;
		}
		// With no touch position, nowX goes to the on background's width when on or to 0 when off,
		// which puts it on the matching side of the midpoint test below.
		if (nowX == -1) {
			if (nowChoose) {
				nowX = onBgBitmap.getWidth();
			} else {
				nowX = 0;
			}
		}
		// The width is halved with integer division: with a 100-pixel background, nowX 49 shows
		// the off background and 50 shows the on background.
		if (nowX < (onBgBitmap.getWidth() / 2)) {
			canvas.drawBitmap(offBgBitmap, matrix, paint);// 画出关闭时的背景
		} else {
			canvas.drawBitmap(onBgBitmap, matrix, paint);// 画出打开时的背景
		}
		float x;
		// While sliding, the slider is centered under the finger; once nowX passes the right edge,
		// it is centered on that edge instead.
		if (slipping) {// 是否是在滑动状态,
			if (nowX >= onBgBitmap.getWidth()) {
				x = onBgBitmap.getWidth() - btnBitmap.getWidth() / 2;
			} else {
				x = nowX - btnBitmap.getWidth() / 2;
			}
		} else {// 非滑动状态
			// At rest, an on switch puts the slider at btnOffRect.left, the right end, and an off
			// switch puts it at btnOnRect.left, which is 0.
			if (nowChoose) {// 根据当前状态设置滑块的位置
				x = btnOffRect.left;
			} else {
				x = btnOnRect.left;
			}
		}
		// 对滑块滑动进行异常处理，对位置进行矫正
		if (x < 0) {
			// A sliding nowX of 10 with a 40-pixel slider gives -10, which is pinned to 0 here.
			x = 0;
		} else if (x > onBgBitmap.getWidth() - btnBitmap.getWidth()) {
			// The right limit keeps the slider inside the background: width 100 and slider 40 cap
			// x at 60, so nowX 90 (x 70) is drawn at 60.
			x = onBgBitmap.getWidth() - btnBitmap.getWidth();
		}
		// y is always 0, so the slider is drawn against the top edge.
		canvas.drawBitmap(btnBitmap, x, y, paint);// 画出滑块
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 当触摸按钮时,根据最新的值来更新滑块是否开关
			if (event.getX() > onBgBitmap.getWidth()// 处理控制区域大于图片的情况
					|| event.getY() > onBgBitmap.getHeight()) {
				// Returning false for a down event outside the on background means the rest of
				// that gesture isn't delivered here.
				return false;
			}
			slipping = true;
			downX = event.getX();
			nowX = downX;
			break;
		case MotionEvent.ACTION_MOVE:// 用户滑动改变X轴坐标控制滑块的位置
			nowX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			// 根据滑动的距离来设置滑块的位置
			slipping = false;
			boolean lastChoose = nowChoose;
			// The state comes from the release point rather than from a toggle: with a 100-pixel
			// background, releasing at x 20 turns the switch off even if it was already off, and
			// releasing at 50 turns it on.
			if (event.getX() >= (onBgBitmap.getWidth() / 2)) {
				nowChoose = true;
			} else {
				nowChoose = false;
			}
			// The listener is called only when the state actually changed.
			if (isListen && lastChoose != nowChoose) {// 有点击事件时监听点击状态
				listener.onSwitch(this, nowChoose);
			}
			break;
		default:
			break;
		}
		// Every event that reaches here triggers a redraw, and returning true keeps the gesture's
		// later events coming to this view.
		invalidate();
		return true;
	}

	public interface OnSwitchListener {
		/**
		 * 监听方法
		 * 
		 * @param view
		 *            当前开关按钮
		 * @param isChecked
		 *            按钮状态
		 */
		void onSwitch(View view, boolean isChecked);
	}
}
