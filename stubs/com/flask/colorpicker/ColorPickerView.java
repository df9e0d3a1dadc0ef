// Stand-in for the flask colour-picker library (not served here): a wheel with hue around the
// circle and saturation outwards; a touch picks the colour at that point.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    /**
     * The library also offers a CIRCLE wheel type, but this stub has only FLOWER.
     */
    public enum WHEEL_TYPE { FLOWER }

    final Paint hues = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint whites = new Paint(Paint.ANTI_ALIAS_FLAG);
    float cx, cy, radius;
    OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        cx = w / 2f;
        cy = h / 2f;
        radius = Math.min(cx, cy);
        int[] colors = new int[7];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.HSVToColor(new float[]{i * 60, 1, 1});
        }
        hues.setShader(new SweepGradient(cx, cy, colors, null));
        whites.setShader(new RadialGradient(cx, cy, radius, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(cx, cy, radius, hues);
        canvas.drawCircle(cx, cy, radius, whites);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - cx, dy = event.getY() - cy;
        float hue = (float) (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        float saturation = Math.min(1, (float) Math.hypot(dx, dy) / radius);
        if (listener != null) listener.onColorSelected(Color.HSVToColor(new float[]{hue, saturation, 1}));
        return true;
    }
}
