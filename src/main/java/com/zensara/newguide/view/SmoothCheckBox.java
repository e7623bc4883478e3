/*
 * Draws a round check box itself and keeps the state in one field. Taps and callers both go
 * through setChecked, which redraws and notifies the listener. onDraw only paints whichever state
 * is current. When the layout does not fix the size, it is 18dp.
 */
package com.zensara.newguide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zensara.newguide.R;

/**
 * A round check box: a grey ring when unchecked, a filled blue circle with a white tick when
 * checked. A tap toggles it.
 */
public class SmoothCheckBox extends View {
    /**
     * Converted to pixels in onMeasure. For example, at density 3 this gives 54 px.
     */
    private static final int DEFAULT_SIZE_DP = 18;
    /**
     * The paint and path are reused on every draw, so onDraw creates no objects.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A tap goes through setChecked, so the listener hears about taps as well.
        setOnClickListener(v -> setChecked(!checked));
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Redraws and tells the listener only when the state changes.
     */
    public void setChecked(boolean checked) {
        // Setting the same state returns early. There is no redraw and no listener call, so a
        // listener that sets the same value cannot loop.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        // resolveSize uses an exact size as given, caps the size at an at-most limit, and
        // otherwise uses the density-based size.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller side is used so the circle fits in a view that is not square.
        float size = Math.min(getWidth(), getHeight());
        // The stroke scales with the size. For example, 54 px gives a 4.5 px stroke.
        float stroke = size / 12;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(stroke);
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.blue));
            canvas.drawCircle(cx, cy, size / 2, paint);
            tick.reset();
            // The tick runs from left of centre down to a low point, then up to the right. Every
            // point is a fraction of size, so it scales with the view.
            tick.moveTo(cx - size * 0.25f, cy);
            tick.lineTo(cx - size * 0.05f, cy + size * 0.2f);
            tick.lineTo(cx + size * 0.27f, cy - size * 0.17f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawPath(tick, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.LTGRAY);
            // The radius is reduced by half a stroke because a stroke is drawn centred on its
            // path. With 54 px and a 4.5 px stroke, the radius is 24.75 and the outer edge is at
            // 27, the view's edge.
            canvas.drawCircle(cx, cy, (size - stroke) / 2, paint);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }
}
