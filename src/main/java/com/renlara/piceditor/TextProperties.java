/*
 * Holds one text item placed on the picture: the rendered text bitmap, kept in the inherited thumb
 * field, plus the text, colours, size and typeface set through the setters.
 */
package com.renlara.piceditor;

import android.graphics.Bitmap;
import android.graphics.Typeface;

/**
 * One text item on the overlay: a StickerInfo whose bitmap is the rendered text, plus the text's
 * own values.
 */
public class TextProperties extends StickerInfo {
    String text;
    int textColor;
    int backgroundColor;
    float textSize;
    Typeface typeface;

    public TextProperties(float centerx, float centery, Bitmap theImage) {
        super(centerx, centery, theImage);
    }

    /**
     * Writes only the inherited bitmap, so a redrawn text keeps the rest of its StickerInfo state
     * and only its picture changes.
     */
    public void setTextBitmap(Bitmap bitmap) {
        thumb = bitmap;
    }

    public Bitmap getTextBitmap() {
        return thumb;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
