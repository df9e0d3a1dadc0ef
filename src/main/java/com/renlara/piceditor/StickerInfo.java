/*
 * Holds one sticker's placement state: a bitmap drawn around a center point with a rotation angle
 * and a scale factor. It exposes that state through the CommonInterface accessors.
 */
package com.renlara.piceditor;

import android.graphics.Bitmap;

public class StickerInfo implements CommonInterface {
    float cx,cy;
    float angle;
    Bitmap thumb;
    /**
     * Starts at 1.0, the bitmap's own size, until a caller sets another factor.
     */
    float scalefactor= 1.0f;
    public StickerInfo(float centerx, float centery, Bitmap theImage) {

       cx = centerx;
       cy = centery;
       thumb = theImage;

    }



    @Override
    public float getmScaleFactor() {
        return scalefactor;
    }

    @Override
    public Bitmap getBitmap() {
        return thumb;
    }

    @Override
    public void setmScaleFactor(float mScaleFactor) {
       scalefactor = mScaleFactor;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }

    @Override
    public float getAngle() {
        return angle;
    }

    @Override
    public void setCenterX(float cx) {
        this.cx = cx;
    }

    @Override
    public void setCenterY(float cy) {
        this.cy = cy;
    }

    @Override
    public float getCenterX() {
        return cx;
    }

    @Override
    public float getCenterY() {
        return cy;
    }

    @Override
    public void setAngle(float angle) {
        this.angle = angle;
    }

    /**
     * Both size getters read the current thumb, so they require a non-null bitmap.
     */
    public int getBitmapWidth() {
        return thumb.getWidth();
    }

    public int getBitmapHeight() {
        return thumb.getHeight();
    }
}
