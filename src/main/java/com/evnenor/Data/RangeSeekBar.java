/*
 * Draws a two-thumb range bar and turns touches into a chosen range, with each thumb held as a
 * fraction from 0 to 1. Setters and drags change normMin and normMax and never let them cross.
 * toNormalized and toValue convert between real values and fractions, and toX and toNorm convert
 * between fractions and pixels. onTouchEvent picks a thumb on ACTION_DOWN and keeps it for the
 * moves that follow. The listener is called from drag steps only when setNotifyWhileDragging(true)
 * is set, and always on ACTION_UP or ACTION_CANCEL.
 */
package com.evnenor.Data;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that choose a range between an absolute minimum and maximum. Dragging a
 * thumb tells the listener the chosen values, while dragging when setNotifyWhileDragging(true),
 * else on release.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    /**
     * Fixed ends of the scale. Every fraction is measured against them, so a value outside them is
     * clamped to 0 or 1 when it is set.
     */
    private final T absoluteMin, absoluteMax;
    // the thumbs, as fractions 0..1 of the bar
    private double normMin = 0, normMax = 1;
    /**
     * draggingMin is chosen on ACTION_DOWN and kept for every ACTION_MOVE until the next down.
     */
    private boolean draggingMin, notifyWhileDragging;
    private OnRangeSeekBarChangeListener<T> listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius in pixels, 12 dp. At density 2 this is 24 px, which gives a minimum height of
     * 72 px.
     */
    private final float radius;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        absoluteMin = absoluteMinValue;
        absoluteMax = absoluteMaxValue;
        radius = 12 * context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (radius * 3));
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> l) {
        listener = l;
    }

    public void setNotifyWhileDragging(boolean flag) {
        notifyWhileDragging = flag;
    }

    /**
     * Clamped so it never passes the max thumb, and the listener is not called. On a 0..100 bar
     * with the max at 40, setting 60 leaves the min at 0.4, the same as the max.
     */
    public void setSelectedMinValue(T value) {
        normMin = Math.min(toNormalized(value), normMax);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normMax = Math.max(toNormalized(value), normMin);
        invalidate();
    }

    /**
     * For 0..1000, the value 250 gives 0.25 and 1500 gives 1. A zero span gives 0, so there is no
     * division by zero.
     */
    private double toNormalized(T value) {
        double span = absoluteMax.doubleValue() - absoluteMin.doubleValue();
        return span == 0 ? 0 : Math.max(0, Math.min(1, (value.doubleValue() - absoluteMin.doubleValue()) / span));
    }

    /**
     * Rounds only when absoluteMin is an Integer. On 0..1000, 0.3333 gives 333.3 and then 333.
     * Other types get the raw double.
     */
    @SuppressWarnings("unchecked")
    private T toValue(double norm) {
        double v = absoluteMin.doubleValue() + norm * (absoluteMax.doubleValue() - absoluteMin.doubleValue());
        if (absoluteMin instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(v));
        }
        return (T) Double.valueOf(v);
    }

    /**
     * Keeps thumbs inside the view by insetting the track by one radius. With width 300 and radius
     * 12, 0.5 maps to 12 + 0.5 * 276 = 150.
     */
    private float toX(double norm) {
        return (float) (radius + norm * (getWidth() - 2 * radius));
    }

    /**
     * Inverse of toX, clamped to 0..1. A view no wider than two radii maps every x to 0.
     */
    private double toNorm(float x) {
        double w = getWidth() - 2 * radius;
        return w <= 0 ? 0 : Math.max(0, Math.min(1, (x - radius) / w));
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, toValue(normMin), toValue(normMax));
        }
    }

    // as tall as its thumbs: a plain View under wrap_content would take all the height left
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec, but height is always the minimum height set in the
        // constructor.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getSuggestedMinimumHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        double norm = toNorm(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // the thumb nearer the touch is the one dragged
                draggingMin = Math.abs(norm - normMin) <= Math.abs(norm - normMax) && !(norm > normMax);
                // Stops a scrolling parent from taking over the drag as a scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                // Each thumb stops at the other, so normMin <= normMax always holds.
                if (draggingMin) {
                    normMin = Math.min(norm, normMax);
                } else {
                    normMax = Math.max(norm, normMin);
                }
                invalidate();
                if (notifyWhileDragging) {
                    notifyListener();
                }
                return true;
            // The listener is called here even if drag steps already called it, so it always
            // receives the final range.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                notifyListener();
                return true;
        }
        // Other actions, such as a second pointer, are not handled.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.LTGRAY);
        // Grey full track first, then the chosen span and both thumbs in blue drawn over it.
        canvas.drawLine(toX(0), y, toX(1), y, paint);
        paint.setColor(Color.rgb(0, 121, 191));
        canvas.drawLine(toX(normMin), y, toX(normMax), y, paint);
        canvas.drawCircle(toX(normMin), y, radius, paint);
        canvas.drawCircle(toX(normMax), y, radius, paint);
    }
}
