// Stand-in for the circleprogress library's ArcProgress, which no registry here serves: a View that
// draws its progress (0 to 100; more draws the full arc) as an arc. Only the members the app calls.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    /**
     * Fixed look, no text; the library's ArcProgress styles itself from XML attributes and prints
     * the progress value.
     */
    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
        paint.setColor(Color.parseColor("#00afe2"));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(6, 6, getWidth() - 6, getHeight() - 6, 135, 270f * Math.min(progress, 100) / 100, false, paint);
    }
}
