/*
 * Draws a set of straight line segments, each kept under a string tag so callers can add, replace
 * or remove one segment at a time. addLine and removeLine edit the tag map and call invalidate,
 * and onDraw then strokes every stored segment with one shared blue, 4 px, anti-aliased paint.
 */
package com.ixdalio.planmodule.view;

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
    /**
     * Keyed by tag, so adding with an existing tag replaces that segment; coordinates are in this
     * view's own pixel space.
     */
    private Map<String, Line> lines;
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
    private Paint paint;
    private Path path;
    public ExamLineView(Context context) {
        super(context);
        init();
    }
    public ExamLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExamLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init(){
        lines = new HashMap<>();
        paint = new Paint();
        path = new Path();
        initPaint();
    }
    private void initPaint(){
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#008ffe"));
        paint.setStrokeWidth(4f);
        paint.setStyle(Paint.Style.STROKE);
    }
    public void addLine(String tag, float fromX, float fromY, float toX, float toY){
        lines.put(tag, new Line(fromX, fromY, toX, toY));
        invalidate();
    }
    public void removeLine(String tag){
        lines.remove(tag);
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Values are copied out of a HashMap, so overlapping segments are drawn in hash order, not
        // in the order they were added.
        List<Line> linesList = new ArrayList<Line>(lines.values());
        for (int i = 0; i < linesList.size(); i++) {
            Line line=linesList.get(i);
            // The shared Path must be cleared for each segment; without reset, every earlier
            // segment would be stroked again on each drawPath.
            path.reset();
            path.moveTo(line.fromX, line.fromY);
            path.lineTo(line.toX, line.toY);
            canvas.drawPath(path, paint);
        }
    }
}
