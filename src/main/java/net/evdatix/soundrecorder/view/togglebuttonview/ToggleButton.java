/*
 * The state lives only in toggleOn, which onDraw reads on each pass, so the click handler must
 * call invalidate after changing it. Nothing but a click changes the flag, so each switch starts
 * off.
 */
package net.evdatix.soundrecorder.view.togglebuttonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a tap flips it and tells the OnToggleChanged listener. It is drawn as one
 * rounded bar, green when on and grey when off.
 */
public class ToggleButton extends View {
    private static final int COLOR_ON = Color.parseColor("#4cd964");
    private static final int COLOR_OFF = Color.parseColor("#c8c8c8");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean toggleOn;
    private OnToggleChanged mListener;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag changes before invalidate and the callback, so both the redraw and the
                // listener see the new value.
                toggleOn = !toggleOn;
                invalidate();
                if (mListener != null) {
                    mListener.onToggle(toggleOn);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(toggleOn ? COLOR_ON : COLOR_OFF);
        mRect.set(0, 0, getWidth(), getHeight());
        // A corner radius of half the height makes both ends semicircles: a 40 px tall bar gets 20
        // px radii.
        canvas.drawRoundRect(mRect, getHeight() / 2f, getHeight() / 2f, mPaint);
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
