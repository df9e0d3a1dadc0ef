/*
 * Custom view that fills itself with one solid colour set through setColor; it is used for the
 * swatches in the background list.
 */
package com.renlara.piceditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class BackgroundView extends View {

    float scalefactor = 1f;
    Paint paint;
    Bitmap none;
    Context context;

    public BackgroundView(Context context) {
        super(context);
        init(context);
    }

    public BackgroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BackgroundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors; the paint keeps its default colour until setColor is
     * called.
     */
    public void init(Context context) {

        this.context = context;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // The rectangle's bottom edge is getBottom(), the view's position in its parent; anything
        // drawn past the view is clipped.
        canvas.drawRect(0, 0, getWidth(), getBottom(), paint);
        canvas.restore();
    }

    /**
     * invalidate schedules a redraw so the new colour shows.
     */
    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }
}
