/*
 * Draws any number of straight line segments, each stored under a string tag so it can later be
 * replaced or removed. addLine and removeLine edit the tag map and invalidate, and onDraw strokes
 * every stored segment with one shared paint and path.
 */
package com.ixdalio.notyu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamLineView extends View {
	private Map<String, Line> lines;
	private Paint paint;
	private Path path;
	
	/**
	 * Endpoints are in this view's own pixel coordinates and are fixed once constructed.
	 */
	private class Line {
		private float fromX;
		
		private float fromY;
		
		private float toX;
		
		private float toY;
		
		public Line(float fromX, float fromY, float toX, float toY) {
			this.fromX = fromX;
			this.fromY = fromY;
			this.toX = toX;
			this.toY = toY;
		}
	}

	public ExamLineView(Context context) {
		super(context);
		init();
	}

	public ExamLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ExamLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Shared by all three constructors so the map, paint and path exist before any addLine or
	 * draw.
	 */
	private void init(){
		lines = new HashMap<String,Line>();
		paint = new Paint();
		path = new Path();
		initPaint();
	}
	
	/**
	 * Stroke style makes each path a 4-pixel line instead of a filled shape.
	 */
	private void initPaint(){
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#008ffe"));
		paint.setStrokeWidth(4f);
		paint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * 增加一条画线
	 * @param tagName	画线的标签名称
	 * @param startX	画线起点的x坐标
	 * @param startY	画线起点的y坐标
	 * @param endX		画线终点的x坐标
	 * @param endY		画线终点的y坐标
	 */
	public void addLine(String tagName, float startX, float startY, float endX,
			float endY) {
		// A tag already in the map is overwritten, so calling addLine twice with the same tag
		// keeps only the second segment.
		lines.put(tagName, new Line(startX, startY, endX, endY));
		invalidate();
	}
	
	/**
	 * 移除某条画线。按照画线时候指定的标签名称移除画线
	 * @param tagName	画线的标签名称
	 */
	public void removeLine(String tagName){
		// An unknown tag leaves the map unchanged but still triggers a redraw.
		lines.remove(tagName);
		invalidate();
	}
	
	/**
	 * 绘制图形
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawing order follows HashMap iteration, which is unspecified; with one paint for every
		// line, overlaps look the same either way.
		List<Line> lines_list = new ArrayList<Line>(lines.values());
		for(int i=0;i<lines_list.size();i++){
			Line line = lines_list.get(i);
			// The one Path is reset for each line so the segments don't pile up into a single
			// growing path.
			path.reset();
			path.moveTo(line.fromX, line.fromY);
			path.lineTo(line.toX, line.toY);
			canvas.drawPath(path, paint);
		}
	}
}
