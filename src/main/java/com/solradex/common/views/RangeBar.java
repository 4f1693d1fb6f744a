package com.solradex.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solradex.common.R;
import com.solradex.common.tools.DisplayUtils;

/**
 * 分档滑杆（字号：小、标准、大、特大）：点或拖到一档，松手时回调 onClick(档位)
 */
public class RangeBar extends View {

    private static final int COUNT = 4;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int currentPosition;
    private OnRangeBarListener listener;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DisplayUtils.dip2px(context, 10);
        linePaint.setColor(0xFFBBBBBB);
        linePaint.setStrokeWidth(DisplayUtils.dip2px(context, 2));
        thumbPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void setCurrentPosition(int position) {
        currentPosition = Math.max(0, Math.min(COUNT - 1, position));
        invalidate();
    }

    public void setOnRangeBarListener(OnRangeBarListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (radius * 4), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        canvas.drawLine(xOf(0), cy, xOf(COUNT - 1), cy, linePaint);
        for (int i = 0; i < COUNT; i++) {
            canvas.drawCircle(xOf(i), cy, radius / 3, linePaint);
        }
        canvas.drawCircle(xOf(currentPosition), cy, radius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float step = (getWidth() - 2 * radius) / (COUNT - 1);
        setCurrentPosition(Math.round((event.getX() - radius) / step));
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onClick(currentPosition);
        }
        return true;
    }

    private float xOf(int position) {
        return radius + position * (getWidth() - 2 * radius) / (COUNT - 1);
    }

    public interface OnRangeBarListener {
        void onClick(int position);
    }
}
