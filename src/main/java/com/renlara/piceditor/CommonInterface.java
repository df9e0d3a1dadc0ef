/*
 * Contract for objects that expose a bitmap plus readable and settable centre position, rotation
 * angle and scale factor.
 */
package com.renlara.piceditor;

import android.graphics.Bitmap;

public interface CommonInterface {

     float getCenterX();

     float getCenterY();

     float getAngle();

     float getmScaleFactor();


    void setCenterX(float centerX);

     void setCenterY(float centerY);

     void setAngle(float mRotationAngle);

     void setmScaleFactor(float mScaleFactor);

     Bitmap getBitmap();



}
