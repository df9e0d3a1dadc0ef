/*
 * Image view whose measured height follows the drawable's aspect ratio at the measured width;
 * without a drawable it uses the spec sizes as given.
 */
package com.renlara.piceditor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class CustomImageView extends AppCompatImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec sizes are used whatever the measure mode is.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (getDrawable() != null) {

            // Ratio is intrinsic width over height. For example, an 1200x800 drawable gives 1.5,
            // so a width of 600 measures as height 400.
            float ratio = (float) getDrawable().getIntrinsicWidth() / (float) getDrawable().getIntrinsicHeight();

            setMeasuredDimension(width, (int) (width / ratio));

        } else
            setMeasuredDimension(width, height);
    }

}
