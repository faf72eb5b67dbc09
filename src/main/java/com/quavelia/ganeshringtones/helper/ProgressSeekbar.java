/*
 * Draws a flat progress bar: a dark rounded rectangle across the whole view, then an orange
 * rounded rectangle from the left edge to thumbPosition. thumbPosition equals width × progress /
 * max, recomputed whenever progress, max, size or measurement changes, and is 0 while max is not
 * positive. For example, width 400, progress 30 and max 120 give 400 / 100 × 25 = 100 pixels.
 */
package com.quavelia.ganeshringtones.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressSeekbar extends View {

    public Paint progressPaint;
    public Paint backgroundPaint;

    /**
     * Pixel x-coordinate where the filled part ends, cached so onDraw does no arithmetic.
     */
    public float thumbPosition = 0;

    public long progress = 0;
    public long max = 0;

    public ProgressSeekbar(Context context) {
        super(context);

        initPaints(context);
    }

    public ProgressSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints(context);
    }

    public final void initPaints(Context context) {
        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#e95000"));
        progressPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#3e3e40"));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both rectangles use a 20-pixel corner radius, so the filled part keeps rounded ends at
        // any length.
        canvas.drawRoundRect(0, 0,
                canvas.getWidth(), canvas.getHeight(),
                20, 20,
                backgroundPaint);

        canvas.drawRoundRect(0, 0,
                thumbPosition, canvas.getHeight(),
                20, 20,
                progressPaint);


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        // During the first measure getWidth can still be 0, which yields 0 here; onSizeChanged
        // recomputes once the real width is known. The long cast drops fractional pixels.
        this.thumbPosition = (long) getThumbPosition();

        setMeasuredDimension(w, h);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes with the new width, so a resize keeps the same fraction filled.
        this.thumbPosition = getThumbPosition();
    }

    public ProgressSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints(context);
    }

    public void setProgress(long progress) {
        this.progress = progress;
        this.thumbPosition = getThumbPosition();

        // invalidate schedules onDraw so the new fill length appears.
        invalidate();
    }

    public void setMax(long max) {
        this.max = max;
        this.thumbPosition = getThumbPosition();

        invalidate();
    }

    private float getThumbPosition() {
        // Guarding against max of 0 avoids a division that would produce NaN or infinity as the
        // fill width.
        if (max > 0) {
            return (getWidth() / 100f) *
                    ((float) progress / (float) max * 100);
        }

        return 0;
    }
}
