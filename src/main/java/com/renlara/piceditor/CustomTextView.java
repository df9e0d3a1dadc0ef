/*
 * Shows a photo scaled to the screen width and centred on screen, with a same-sized overlay bitmap
 * drawn over it that holds movable text and sticker items. The overlay is cleared and rebuilt on
 * every draw from commonInterfaceArrayList, in list order, so the last item shows on top. Touches
 * are first converted into overlay coordinates, measured from the photo's top-left corner. A
 * one-finger press picks the topmost item under the finger and drags it, a second finger rotates
 * it, a pinch scales it, and a long press offers to delete it. A main image must be set first, by
 * init, setMainImage or setTransBitmap, because adding items and saving both use the overlay and
 * mainImage.
 */
package com.renlara.piceditor;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

public class CustomTextView extends View {

    /**
     * Scratch value that holds the last product computed in ScaleListener; each item keeps its own
     * scale.
     */
    float mScaleFactor = 1.0f;
    Bitmap backgroundBitmap;
    Context context;
    ScaleGestureDetector mScaleGesture;
    TextProperties textProperties;
    float bitmapAspectRatio = 1;
    int screenWidth;
    int screenHeight;
    /**
     * Last touch point in overlay coordinates; ACTION_MOVE subtracts it from the new point to get
     * each drag step.
     */
    float x, y;
    float mx, my;
    float dx, dy;
    boolean isTextTouch = false;
    boolean isUpdate = false;
    ArrayList<TextView> textViewArrayList;
    ArrayList<CommonInterface> commonInterfaceArrayList;
    /**
     * Holds the scaled background; its centre and size fix where the photo and the overlay are
     * drawn and how raw touch points are shifted.
     */
    TextProperties mainImage;
    StickerInfo stickerInfo;
    /**
     * Overlay canvas backing store, always created together with newCanvas and sized like
     * backgroundBitmap.
     */
    Bitmap transBitmap;
    Canvas newCanvas;
    CommonInterface commonInterface;
    boolean isStickerTouch = false;
    GestureDetector mGestureDetector;
    /**
     * Read on ACTION_UP; when true the selected item is removed.
     */
    boolean isDeleteAreaTouch;
    Bitmap rotateBitmap;
    /**
     * Angle in degrees of the second finger around the sticker's centre at the previous event; the
     * sticker rotates by the change from this baseline.
     */
    double stickerpreAngle = 0;
    boolean hasBitmap = false;
    /**
     * Fill colour of the whole overlay. It becomes transparent once a photo is set, so the photo
     * shows through; with no photo the overlay starts green.
     */
    int color = Color.GREEN;
    /**
     * When non-null, a paint holding a repeating bitmap tile that is drawn over the fill colour on
     * each frame.
     */
    Paint shader;
    /**
     * Bounds of the last text item checked in isTextTouch, already multiplied by its scale.
     */
    float left,right,top,bottom;
    double rotatedx, rotatedy;
    /**
     * cX and cY hold the second finger's position in overlay coordinates.
     */
    float cX = 0, cY = 0, dX = 0, dY = 0;
    Paint circlePaint;

    public CustomTextView(Context context) {
        super(context);
        init(context);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all constructors. If TextActivity.photo is set, it scales it to the screen width
     * while keeping its aspect ratio, and sizes the overlay to match.
     */
    public void init(Context context) {
        this.context = context;
        mScaleGesture = new ScaleGestureDetector(context, new ScaleListener());
        mGestureDetector = new GestureDetector(context, new MyGestureDetector());
        textViewArrayList = new ArrayList<>();
        commonInterfaceArrayList = new ArrayList<>();
        // These are the display sizes, not the view's size; the image centre is placed at half of
        // each.
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        rotateBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.none_bg);
        if (TextActivity.photo != null) {
            hasBitmap = true;
            color = Color.TRANSPARENT;
            shader = null;
            // Example: a 2000×1000 photo gives a ratio of 2.0, so on a 1080-pixel-wide screen it
            // is scaled to 1080×540.
            bitmapAspectRatio = (TextActivity.photo.getWidth() * 1.0f) / ((TextActivity.photo.getHeight()));
            backgroundBitmap = Bitmap.createScaledBitmap(
                    TextActivity.photo, screenWidth, (int) (screenWidth / bitmapAspectRatio), false);

            transBitmap = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            newCanvas = new Canvas(transBitmap);
            // The image is centred on the screen, so its top-left corner is the centre minus half
            // its size, e.g. (0, 690) for 1080×540 on a 1080×1920 screen.
            mainImage = new TextProperties(screenWidth * 0.5f, screenHeight * 0.5f, backgroundBitmap);
            mainImage.setTextBitmap(backgroundBitmap);
        }
        circlePaint = new Paint();
        circlePaint.setColor(Color.BLUE);
        circlePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Same setup as the photo branch of init, for a bitmap chosen later, followed by a redraw.
     * Items already in the list keep their overlay coordinates.
     */
    public void setMainImage(Bitmap bitmap) {
        hasBitmap = true;
        color = Color.TRANSPARENT;
        shader = null;
        bitmapAspectRatio = (bitmap.getWidth() * 1.0f) / ((bitmap.getHeight()));
        backgroundBitmap = Bitmap.createScaledBitmap(
                bitmap, screenWidth, (int) (screenWidth / bitmapAspectRatio), false);
        transBitmap = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        newCanvas = new Canvas(transBitmap);
        mainImage = new TextProperties(screenWidth * 0.5f, screenHeight * 0.5f, backgroundBitmap);
        mainImage.setTextBitmap(backgroundBitmap);
        invalidate();
    }

    /**
     * Enables drawing without a photo. It only builds a blank square screenWidth×screenWidth
     * background when none exists yet; an existing background and overlay are reused.
     */
    public void setTransBitmap() {
        hasBitmap = true;
        if (backgroundBitmap == null) {
            backgroundBitmap = Bitmap.createBitmap(screenWidth, screenWidth, Bitmap.Config.ARGB_8888);
            transBitmap = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            newCanvas = new Canvas(transBitmap);
        }
        // mainImage is rebuilt even when the background is reused, which recentres it at the
        // screen centre.
        mainImage = new TextProperties(screenWidth * 0.5f, screenHeight * 0.5f, backgroundBitmap);
        mainImage.setTextBitmap(backgroundBitmap);
        invalidate();
    }

    /**
     * Draws nothing until hasBitmap is set. Otherwise it draws the photo, rebuilds the overlay
     * from the item list and draws the overlay at the photo's top-left corner.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (hasBitmap) {
            canvas.save();
            canvas.drawBitmap(mainImage.getTextBitmap(),
                    mainImage.getCenterX() - (mainImage.getBitmapWidth() * 0.5f),
                    mainImage.getCenterY() - (mainImage.getBitmapHeight() * 0.5f),
                    null);

            canvas.restore();
            // CLEAR mode wipes every overlay pixel to transparent whatever the colour, so the
            // previous frame's items don't remain.
            newCanvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
            newCanvas.drawColor(color);
            // The tile is drawn over the fill colour and under all items; an opaque colour or tile
            // hides the photo, because the overlay is drawn above it.
            if(shader!=null)
                newCanvas.drawPaint(shader);


            // List order is paint order, so items later in the list cover earlier ones;
            // checkisTouch moves a touched item to the end for this reason.
            for (CommonInterface d : commonInterfaceArrayList) {
                newCanvas.save();
                // Rotation and scale both pivot on the item's centre, so the bitmap, drawn centred
                // on that point, turns and grows in place.
                newCanvas.rotate(d.getAngle(), d.getCenterX(), d.getCenterY());
                newCanvas.scale(d.getmScaleFactor(), d.getmScaleFactor(), d.getCenterX(), d.getCenterY());
                newCanvas.drawBitmap(d.getBitmap(), d.getCenterX() - (d.getBitmap().getWidth() * 0.5f), d.getCenterY() - (d.getBitmap().getHeight() * 0.5f), null);
                newCanvas.restore();
            }

            // Uses the same offset as the photo, which keeps overlay coordinates aligned with
            // photo pixels.
            canvas.drawBitmap(transBitmap,
                    mainImage.getCenterX() - (mainImage.getBitmapWidth() * 0.5f),
                    mainImage.getCenterY() - (mainImage.getBitmapHeight() * 0.5f),
                    null);

        }
    }

    /**
     * The Ok action removes whatever commonInterface refers to when the button is pressed, and
     * only if a selection flag is still set at that moment.
     */
    public void showDeleteDialog() {


        AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        alert.setTitle("Alert");
        alert.setMessage("Do you delete text sticker");
        alert.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (isTextTouch || isStickerTouch) {
                    if (commonInterface != null) {
                        commonInterfaceArrayList.remove(commonInterface);
                    }
                    invalidate();
                }
            }
        }).show();


    }
    /**
     * Both gesture detectors see every event before the manual handling below, so long-press and
     * pinch detection run alongside dragging and rotation. Returning true keeps the whole gesture
     * coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        mGestureDetector.onTouchEvent(motionEvent);
        mScaleGesture.onTouchEvent(motionEvent);

        // With a single pointer, getAction() equals the masked action, so the plain constants
        // match.
        if (motionEvent.getPointerCount() == 1) {
            switch (motionEvent.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // Pressing with no image shown asks the hosting activity to pick one; the
                    // context must be a TextActivity for this cast.
                    if (!hasBitmap) {
                        ((TextActivity) context).selectImage();
                    }
                    if (mainImage == null) {
                        break;
                    }
                    // Converts to overlay coordinates. Example: image top-left at (0, 690) and a
                    // touch at (300, 800) gives (300, 110).
                    x = motionEvent.getX() - (mainImage.getCenterX() - (mainImage.getBitmapWidth() * 0.5f));
                    y = motionEvent.getY() - (mainImage.getCenterY() - (mainImage.getBitmapHeight() * 0.5f));

                    if (commonInterface != null) {
                        checkDeleteButton(commonInterface);
                    }
                    // The flags are reset before the hit test so a tap on an empty area stops any
                    // drag. If nothing is hit, nothing stays selected.
                    isTextTouch = false;
                    isStickerTouch = false;
                    isUpdate = false;
                    if (mainImage != null) {
                        checkisTouch(x, y);
                    }


                    break;
                case MotionEvent.ACTION_UP:
                    if (isDeleteAreaTouch) {
                        commonInterfaceArrayList.remove(commonInterface);
                        isDeleteAreaTouch = false;
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mainImage == null) {
                        break;
                    }
                    mx = motionEvent.getX() - (mainImage.getCenterX() - (mainImage.getBitmapWidth() * 0.5f));
                    my = motionEvent.getY() - (mainImage.getCenterY() - (mainImage.getBitmapHeight() * 0.5f));

                    if (commonInterface != null) {
                        isDeleteAreaTouch = checkDeleteButton(commonInterface);
                    }

                    ///moving text
                    if (isTextTouch) {
                        // Moves the item by the step since the last event, then stores the new
                        // point so the next step is incremental. Example: (300,110) to (320,100)
                        // moves the centre by (20, -10).
                        dx = mx - x;
                        dy = my - y;

                        textProperties.setCenterX(textProperties.getCenterX() + dx);
                        textProperties.setCenterY(textProperties.getCenterY() + dy);
                        x = mx;
                        y = my;
                        invalidate();

                    }
                    ///moving sticker
                    if (isStickerTouch) {
                        dx = mx - x;
                        dy = my - y;

                        stickerInfo.setCenterX(stickerInfo.getCenterX() + dx);
                        stickerInfo.setCenterY(stickerInfo.getCenterY() + dy);
                        x = mx;
                        y = my;
                        invalidate();
                    }
                    break;
            }
        }
        else if(motionEvent.getPointerCount()==2 && mainImage != null){
            // Two-finger events need the mask, because the pointer index is packed into the action
            // value.
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Pointer index 1 is the second finger. Its angle around the selected item's
                    // centre becomes the baseline, so rotation starts from zero change.
                    cX = motionEvent.getX(1) - (mainImage.getCenterX() - (mainImage.getBitmapWidth() * 0.5f));
                    cY = motionEvent.getY(1) - (mainImage.getCenterY() - (mainImage.getBitmapHeight() * 0.5f));
                    if(isStickerTouch)
                        stickerpreAngle = rotationAngle(cX, cY, stickerInfo.getCenterX(), stickerInfo.getCenterY());
                    if(isTextTouch)
                        preAngle = rotationAngle(cX, cY, textProperties.getCenterX(), textProperties.getCenterY());
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Each two-finger move rotates the selected item by the angle change of the
                    // second finger; the pinch detector scales it during the same gesture.
                    cX = motionEvent.getX(1) - (mainImage.getCenterX() - (mainImage.getBitmapWidth() * 0.5f));
                    cY = motionEvent.getY(1) - (mainImage.getCenterY() - (mainImage.getBitmapHeight() * 0.5f));
                    if(isStickerTouch){
                        setStickerAngle(cX, cY);}
                    if(isTextTouch)
                        setAngle(cX, cY);
                    invalidate();
                    break;

            }
        }
        return true;
    }

    /**
     * With isUpdate false, this adds a new text item centred in the overlay, which goes on top.
     * Otherwise it only replaces the current text item's bitmap with a snapshot of the EditText's
     * drawing cache.
     */
    public void addText(EditText myedittext, Bitmap bitmap) {

        // isUpdate is set by updateFontSize and updateFontType and cleared on the next
        // ACTION_DOWN, so text added in between refreshes the current item instead of creating
        // one.
        if (!isUpdate) {
            textProperties = new TextProperties(transBitmap.getWidth() * 0.5f, (transBitmap.getHeight()) * 0.5f, bitmap);
            textProperties.setText(myedittext.getText().toString());
            // getDefaultColor takes the colour for the default state; getTextSize is in pixels.
            textProperties.setTextColor(myedittext.getTextColors().getDefaultColor());
            textProperties.setTextSize(myedittext.getTextSize());
            commonInterfaceArrayList.add(textProperties);
            if (bitmap != null) {
                invalidate();
            }
        } else {
            Bitmap bitmap1 = Bitmap.createBitmap(myedittext.getDrawingCache());
            if (textProperties != null) {
                textProperties.setTextBitmap(bitmap1);
            }
        }
    }

    /**
     * Hit test for a text item. It rotates the touch point by the negative of the item's angle,
     * then compares it with the item's unrotated box scaled by its factor. Example: width 200,
     * scale 1.5, centre x 500 gives left 350 and right 650.
     */
    public boolean isTextTouch(float x2, float y2, TextProperties textProperties1) {
        double cosAngle =
                Math.cos(-textProperties1.angle * (Math.PI / 180f));
        double sinAngle =
                Math.sin(-textProperties1.angle * (Math.PI / 180f));
        left = textProperties1.getCenterX() - (textProperties1.getBitmapWidth() * 0.5f * textProperties1.getmScaleFactor());
        right = textProperties1.getCenterX() + (textProperties1.getBitmapWidth() * 0.5f * textProperties1.getmScaleFactor());
        top = textProperties1.getCenterY() - (textProperties1.getBitmapHeight() * 0.5f * textProperties1.getmScaleFactor());
        bottom = textProperties1.getCenterY() + (textProperties1.getBitmapHeight() * 0.5f * textProperties1.getmScaleFactor());


        //rotate the touch point back by the text's angle:
        rotatedx = (textProperties1.getCenterX() + (mainImage.getCenterX() - (mainImage.getBitmapWidth() * 0.5f)))
                + ((x2 - (textProperties1.getCenterX() + (mainImage.getCenterX() - (mainImage.getBitmapWidth() * 0.5f)))) * cosAngle)
                - ((y2 - textProperties1.getCenterY()) * sinAngle);
        // The pivot used here is the item centre shifted by the photo's top-left corner, as in the
        // x line above.
        rotatedy = (textProperties1.getCenterY() + (mainImage.getCenterY() - (mainImage.getBitmapHeight() * 0.5f)))
                + (sinAngle * (x2 - (textProperties1.getCenterX() + (mainImage.getCenterX() - (mainImage.getBitmapWidth() * 0.5f)))))
                + (cosAngle * (y2 - (textProperties1.getCenterY() + (mainImage.getCenterY() - (mainImage.getBitmapHeight() * 0.5f)))));

        // Strict comparisons, so a point exactly on an edge is a miss.
        if (left < rotatedx && rotatedx < right && top < rotatedy && rotatedy < bottom)
            return true;
        else
            return false;
    }


    /**
     * Gives the direction from centre (cX, cY) to (xt, yt) in degrees, from -180 to 180. Because
     * screen y grows downward, larger angles turn clockwise; a point 10 right and 10 below gives
     * 45.
     */
    public double rotationAngle(float xt, float yt, float cX, float cY) {
        double deltaY = yt - cY;
        double deltaX = xt - cX;

        return Math.toDegrees(Math.atan2(deltaY, deltaX));
    }

    /**
     * Last angle of the second finger around the selected text item's centre, set on pointer down
     * and updated on each move.
     */
    double preAngle;

    /**
     * Adds only the change in angle since the last event. Crossing from 179 to -179 gives a delta
     * of -358, which Canvas.rotate draws the same as +2, so the turn stays smooth.
     */
    public void setAngle(float xt, float yt) {
        double current = rotationAngle(xt, yt, textProperties.getCenterX(), textProperties.getCenterY());
        double delta = current - preAngle;
        textProperties.angle += (float) delta;
        preAngle = (float) current;
    }

    /**
     * Sticker version of setAngle, with its own baseline in stickerpreAngle.
     */
    public void setStickerAngle(float xt, float yt) {
        double current = rotationAngle(xt, yt, stickerInfo.getCenterX(), stickerInfo.getCenterY());
        double delta = current - stickerpreAngle;
        stickerInfo.angle += (float) delta;
        stickerpreAngle = (float) current;
    }

    /**
     * Checks items from the end of the list, which is the top of the drawing, so the visible
     * topmost item wins when items overlap.
     */
    public void checkisTouch(float touchx, float touchy) {

        for (int p = commonInterfaceArrayList.size() - 1; p >= 0; p--) {

            // commonInterface points at each item as it is checked and stays on the hit one; every
            // item that is not TextProperties is cast to StickerInfo.
            commonInterface = commonInterfaceArrayList.get(p);
            if (commonInterfaceArrayList.get(p) instanceof TextProperties) {
                textProperties = (TextProperties) commonInterfaceArrayList.get(p);
                isTextTouch = isTextTouch(touchx, touchy, textProperties);

            } else {

                stickerInfo = (StickerInfo) commonInterfaceArrayList.get(p);
                isStickerTouch = isStickerTouch(touchx, touchy, stickerInfo);

            }
            // Moves the hit item to the end so it draws on top and is checked first next time; the
            // loop breaks right away, so changing the list here does not disturb the iteration.
            if (isTextTouch || isStickerTouch) {
                commonInterfaceArrayList.remove(commonInterface);
                commonInterfaceArrayList.add(commonInterface);
                break;

            }

        }
        // With no hit, the selection and the current text are cleared; stickerInfo keeps its last
        // value.
        if (!isTextTouch && !isStickerTouch) {
            commonInterface = null;
            textProperties = null;
        }
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
     * strings it cannot read.
     */
    public void updateBackgroundColor(EditText edittext, String color) {

        edittext.setBackgroundColor(Color.parseColor(color));
        int backcolor = Color.parseColor(color);
        if (textProperties != null) {
            // The item's look comes from a snapshot of the EditText's drawing cache, taken after
            // the new background is applied.
            Bitmap bitmap = Bitmap.createBitmap(edittext.getDrawingCache());
            textProperties.setTextBitmap(bitmap);
            textProperties.setBackgroundColor(backcolor);
            invalidate();
        }

    }

    /**
     * Same as the String version but takes a colour int, so no parsing is done.
     */
    public void updateBackgroundColor(EditText edittext, int color) {

        edittext.setBackgroundColor(color);
        if (textProperties != null) {
            Bitmap bitmap = Bitmap.createBitmap(edittext.getDrawingCache());
            textProperties.setTextBitmap(bitmap);
            textProperties.setBackgroundColor(color);
            invalidate();
        }

    }

    /**
     * Applies the colour to the EditText, then copies the re-rendered EditText into the current
     * text item's bitmap.
     */
    public void updateTextColor(EditText edittext, String color) {

        edittext.setTextColor(Color.parseColor(color));
        if (textProperties != null) {
            Bitmap bitmap = Bitmap.createBitmap(edittext.getDrawingCache());
            textProperties.setTextBitmap(bitmap);
            textProperties.setTextColor(Color.parseColor(color));
            if (bitmap != null)
                invalidate();
        }
    }

    public void updateTextColor(EditText edittext, int color) {

        edittext.setTextColor(color);
        if (textProperties != null) {
            Bitmap bitmap = Bitmap.createBitmap(edittext.getDrawingCache());
            textProperties.setTextBitmap(bitmap);
            textProperties.setTextColor(color);
            if (bitmap != null)
                invalidate();
        }
    }

    /**
     * Changes the EditText's size and snapshots it into the current text item. The size passed to
     * EditText.setTextSize is read as scaled pixels.
     */
    public void updateFontSize(int size, EditText edittext) {
        // Makes the next addText refresh the current item instead of adding a new one.
        isUpdate = true;
        edittext.setTextSize(size);
        if (textProperties != null) {
            Bitmap bitmap = Bitmap.createBitmap(edittext.getDrawingCache());
            textProperties.setTextBitmap(bitmap);
            textProperties.setTextSize(size);
            if (bitmap != null)
                invalidate();
        }
    }

    /**
     * Same flow as updateFontSize, with the typeface applied to the EditText before the snapshot.
     */
    public void updateFontType(Typeface typeface, EditText edittext) {
        isUpdate = true;
        edittext.setTypeface(typeface);
        if (textProperties != null) {
            Bitmap bitmap = Bitmap.createBitmap(edittext.getDrawingCache());
            textProperties.setTextBitmap(bitmap);
            textProperties.setTypeface(typeface);
            if (bitmap != null)
                invalidate();
        }
    }

    /**
     * Combines photo and overlay at the scaled background's size, not the size of the original
     * photo. It needs mainImage, so a main image must be set first.
     */
    public Bitmap getFinalBitmap() {
        Bitmap result = Bitmap.createBitmap(mainImage.getTextBitmap().getWidth(), mainImage.getTextBitmap().getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cs = new Canvas(result);
        cs.save();
        // Both bitmaps are drawn at the origin because the overlay has the same size and position
        // as the photo.
        cs.drawBitmap(mainImage.getTextBitmap(), 0, 0, null);
        cs.drawBitmap(transBitmap, 0, 0, null);
        cs.restore();
        return result;
    }

    /**
     * Hit test for a sticker: the touch point is turned back by the sticker's angle around its
     * centre and tested against its scaled box.
     */
    public boolean isStickerTouch(float x2, float y2, StickerInfo stickerInfo1) {

        double cosAngle =
                Math.cos(-stickerInfo1.angle * (Math.PI / 180f));
        double sinAngle =
                Math.sin(-stickerInfo1.angle * (Math.PI / 180f));
        // Each side of the box is widened by 100 pixels to make small stickers easier to grab.
        // Example: width 100, scale 1, centre x 400 gives L 250 and R 550.
        float L = stickerInfo1.getCenterX() - ((stickerInfo1.getBitmapWidth() * 0.5f * stickerInfo1.getmScaleFactor()) + 100);
        float R = stickerInfo1.getCenterX() + ((stickerInfo1.getBitmapWidth() * 0.5f * stickerInfo1.getmScaleFactor()) + 100);
        float T = stickerInfo1.getCenterY() - ((stickerInfo1.getBitmapHeight() * 0.5f * stickerInfo1.getmScaleFactor()) + 100);
        float B = stickerInfo1.getCenterY() + ((stickerInfo1.getBitmapHeight() * 0.5f * stickerInfo1.getmScaleFactor()) + 100);

        double x = stickerInfo1.getCenterX() + ((x2 - stickerInfo1.getCenterX()) * cosAngle) - ((y2 - stickerInfo1.getCenterY()) * sinAngle);
        double y = stickerInfo1.getCenterY() + (sinAngle * (x2 - stickerInfo1.getCenterX())) + (cosAngle * (y2 - stickerInfo1.getCenterY()));


        if (L < x && x < R && T < y && y < B) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Decodes a drawable resource and places it at the overlay centre on top of other items. It
     * does not select the sticker; a touch is needed before it can be dragged or scaled.
     */
    public void addSticker(int stickerId) {

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), stickerId);
        stickerInfo = new StickerInfo(transBitmap.getWidth() * 0.5f, (transBitmap.getHeight()) * 0.5f, bitmap);
        commonInterfaceArrayList.add(stickerInfo);
        invalidate();
    }

    /**
     * Called with the selected item on each down and move; the move result is stored in
     * isDeleteAreaTouch for ACTION_UP.
     */
    public boolean checkDeleteButton(CommonInterface info) {
        info.getCenterX();
        info.getBitmap().getWidth();
        info.getCenterY();
        info.getBitmap().getHeight();
        // the delete area is never reported as touched
        return false;

    }

    /**
     * A pinch scales only the item in commonInterface, i.e. the one chosen by the last
     * ACTION_DOWN. The view is redrawn even when nothing is selected.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {

                // Each step multiplies the selected item's own factor (1.0 × 1.1 × 1.1 = 1.21).
                if (commonInterface != null) {
                    mScaleFactor = commonInterface.getmScaleFactor() * scaleGestureDetector.getScaleFactor();
                    commonInterface.setmScaleFactor(mScaleFactor);
                }
                invalidate();
            return true;
        }
    }

    /**
     * A double tap is consumed with no effect; a long press opens the delete dialog.
     */
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        /**
         * The long press fires after the ACTION_DOWN hit test has run, so the flags describe the
         * item under the finger.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            ///delete text on longPress
            if (isTextTouch || isStickerTouch) {
                showDeleteDialog();
            }



            super.onLongPress(e);
        }
    }


    /**
     * Sets a tile that repeats from the overlay's top-left corner under every item and makes the
     * fill colour transparent. It does not redraw the view, so the change shows at the next draw.
     */
    public void setBackgroundBitmap(Bitmap bitmap){
        color = Color.TRANSPARENT;
        shader = new Paint();
        shader.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }
    /**
     * Removes the tile so the overlay is filled with this colour alone; an opaque colour covers
     * the photo.
     */
    public void setbackgroundColor(int colors){
        shader=null;
        color = colors;
    }
}
