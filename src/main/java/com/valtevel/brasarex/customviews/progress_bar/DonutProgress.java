/*
 * Draws a progress ring as two arcs, the filled one clockwise from twelve o'clock and the rest in
 * the unfinished colour, with the whole-number percentage in the middle. Every setter stores its
 * value in a paint or field and invalidates, and onDraw reads them all, so a change shows on the
 * next frame.
 */
package com.valtevel.brasarex.customviews.progress_bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress (0-100) and shows it as a percentage in its middle.
 */
public class DonutProgress extends View {
    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Starts at 0 and stays within 0 to 100, since setProgress clamps every value.
     */
    private float progress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        finishedPaint.setStyle(Paint.Style.STROKE);
        // Default stroke widths and text size are in pixels, not dp.
        finishedPaint.setStrokeWidth(10);
        finishedPaint.setColor(Color.DKGRAY);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(10);
        unfinishedPaint.setColor(Color.LTGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(25);
        textPaint.setColor(Color.DKGRAY);
    }

    /** Values beyond 0-100 are held at the nearest end. */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedPaint.setColor(color);
        invalidate();
    }

    /** The filled part's color (the finished stroke). */
    public void setProgressColor(int color) {
        setFinishedStrokeColor(color);
    }

    /** The color of the part still to fill. */
    public void setExternalColor(int color) {
        unfinishedPaint.setColor(color);
        invalidate();
    }

    /** Back to an empty ring. */
    public void reset() {
        setProgress(0);
    }

    public void setFinishedStrokeWidth(float width) {
        finishedPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setUnfinishedStrokeWidth(float width) {
        unfinishedPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the wider stroke so the whole ring is drawn inside the view; a view that
        // is not square gives an oval.
        float inset = Math.max(finishedPaint.getStrokeWidth(), unfinishedPaint.getStrokeWidth()) / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // At 25 the sweep is 90 degrees: the filled arc runs from -90 (twelve o'clock) to 0, and
        // the unfinished arc starts there and covers the other 270.
        float sweep = progress * 360 / 100;
        canvas.drawArc(bounds, -90 + sweep, 360 - sweep, false, unfinishedPaint);
        canvas.drawArc(bounds, -90, sweep, false, finishedPaint);
        // Shifts the baseline so the text's vertical middle sits on the view's centre.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        // The cast truncates, so 99.9 shows as 99%.
        canvas.drawText((int) progress + "%", getWidth() / 2f, y, textPaint);
    }
}
