/*
 * Covers the path from picker to crop screen to TextActivity for gallery and camera photos, then
 * the TextActivity editor itself. The editor checks cover adding styled text, dragging, rotating,
 * scaling and deleting items, stickers and backgrounds, saving to FinalScreen, and picking a photo
 * when there is none. Bitmaps pass between screens through the static fields TextActivity.photo
 * and FinalScreen.finalBitmap, which editor sets before each build. Helpers render customTextView
 * into a 320x470 bitmap and build multi-touch events in picture coordinates, shifted down by 22
 * pixels into view coordinates.
 */
package com.renlara.piceditor;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    static final int GREY = 0xFF808080, RED = 0xFFE53935, BLUE = 0xFF1E88E5;

    static Uri png(File file, int color) throws Exception {
        // 64 pixels wide, which cropToEditor expects the editor's photo to keep.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static Intent gallery() throws Exception {
        // Always the same cache file, filled with RED.
        return new Intent().setData(png(new File(getApplication().getCacheDir(), "in.png"), RED));
    }

    static void idle() {
        // idleFor moves the clock forward one second, so delayed tasks run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static PickerActivity picker(int button) {
        // With both permissions held, the button clicks start the gallery or camera rather than a
        // permission request.
        shadowOf(getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PickerActivity p = Robolectric.buildActivity(PickerActivity.class).setup().get();
        p.findViewById(button).performClick();
        return p;
    }

    /** Answers the picker's request, presses the crop screen's Done, checks the editor's photo. */
    static void cropToEditor(PickerActivity p, Intent result, int color) {
        // -1 is RESULT_OK. For the camera the data is null, because the photo is already at
        // EXTRA_OUTPUT.
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, -1, result);
        IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // The crop request starts UCropActivity for real, with the picker's own intent.
        UCropActivity u = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        ((ViewGroup) ((ViewGroup) u.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        shadowOf(p).receiveResult(crop.intent, shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());
        assertEquals(TextActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertEquals(64, TextActivity.photo.getWidth());
        // Only the blue channel is compared, within 4 for JPEG loss, and the two colours differ
        // most there: 0x35 for RED and 0xE5 for BLUE.
        assertEquals(Color.blue(color), Color.blue(TextActivity.photo.getPixel(9, 9)), 4);  // via JPEG
    }

    /** The editor on a 60x80 grey photo, shown at 320x426 from y 22 on the 320x470 screen. */
    static TextActivity editor(boolean withPhoto) {
        // Worked: 80 / 60 * 320 = 426.7, shown as 426 rows, and (470 - 426) / 2 = 22 is the top
        // offset.
        TextActivity.photo = withPhoto ? Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888) : null;
        if (withPhoto) TextActivity.photo.eraseColor(GREY);
        TextActivity a = Robolectric.buildActivity(TextActivity.class).setup().get();
        idle();
        return a;
    }

    static Bitmap screen(TextActivity a) {
        Bitmap b = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        // Draws only the custom view, not the rest of the layout.
        a.customTextView.draw(new Canvas(b));
        return b;
    }

    static void tile(TextActivity a, int list, int position, int view) {
        ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.findViewById(view).performClick();
        idle();
    }

    static void sticker(TextActivity a, int i) {
        a.findViewById(R.id.tab_sticker).performClick();
        ((ViewGroup) a.findViewById(R.id.sticker_group)).getChildAt(i).performClick();
    }

    /** A touch with an (x, y) pair per finger, in picture coordinates. */
    static void touch(TextActivity a, int action, float... xy) {
        // Two values per finger, so an odd last value is ignored.
        int n = xy.length / 2;
        PointerProperties[] pp = new PointerProperties[n];
        PointerCoords[] pc = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new PointerProperties();
            // Pointer ids run 0..n-1 in argument order.
            pp[i].id = i;
            pc[i] = new PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1] + 22;
        }
        // A single event carries every pointer, with zero times, meta and button state, unit
        // precision and no device, edge flags or source.
        a.customTextView.dispatchTouchEvent(obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A second finger turns a quarter round the first one at (x, y), ending twice as far off. */
    static void rotate(TextActivity a, float x, float y) {
        touch(a, ACTION_DOWN, x, y);
        // Pointer-down for index 1, with the second finger 180 pixels to the right of the first.
        touch(a, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, x, y, x + 180, y);
        // Worked: step i turns the finger by i * 9 degrees at radius 180 + 18i. At i 10 it is at
        // 90 degrees and radius 360, straight below the first finger, since y grows downward.
        for (int i = 1; i <= 10; i++)
            touch(a, ACTION_MOVE, x, y, x + (180 + 18 * i) * (float) Math.cos(Math.PI / 20 * i),
                    y + (180 + 18 * i) * (float) Math.sin(Math.PI / 20 * i));
        // The up event lists only the first finger.
        touch(a, ACTION_UP, x, y);
    }

    @Test
    public void galleryPhotoIsCroppedIntoEditor() throws Exception {
        cropToEditor(picker(R.id.gal_btn), gallery(), RED);
    }

    @Test
    public void cameraPhotoIsCroppedIntoEditor() throws Exception {
        PickerActivity p = picker(R.id.cam_btn);
        // peek leaves the request in place for cropToEditor to answer.
        Uri out = shadowOf(p).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.renlara.piceditor.fileprovider", out.getAuthority());
        // Writes a BLUE PNG into the external Pictures folder, using the last path segment of
        // EXTRA_OUTPUT as the file name, in place of a real camera shot.
        png(new File(p.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()), BLUE);
        // Null data, as a camera returns when EXTRA_OUTPUT is set.
        cropToEditor(p, null, BLUE);
    }

    @Test
    public void addsTextWithColourBackgroundSizeAndFont() {
        TextActivity a = editor(true);
        // recycled tiles keep no stale picker image or swatch
        RecyclerView back = a.findViewById(R.id.back_list);
        // Scrolling far down forces tiles to be recycled, and none may keep an image.
        back.scrollToPosition(35);
        idle();
        for (int i = 0; i < back.getChildCount(); i++)
            assertNull(((ImageView) back.getChildAt(i)).getDrawable());
        back.scrollToPosition(0);
        idle();
        // Tile 0 shows no background swatch.
        assertNull(back.findViewHolderForAdapterPosition(0).itemView.getBackground());
        a.editText.setText("Hi");
        tile(a, R.id.font_list, 2, R.id.img_color);  // black
        tile(a, R.id.back_list, 0, R.id.img_color);  // the wheel; ok gives its first colour, green
        // Button -1 is the positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        idle();
        a.findViewById(R.id.add_text).performClick();
        TextProperties t = a.customTextView.textProperties;
        assertEquals(Color.BLACK, t.textColor);
        // The text bitmap is centred on the 320-wide view, so x lies one pixel inside its left
        // edge. y 236 is one pixel below the picture centre, 22 + 213.
        assertEquals(Color.GREEN, screen(a).getPixel(160 - t.getBitmapWidth() / 2 + 1, 236));
        ((SeekBar) a.findViewById(R.id.size_bar)).setProgress(40);
        a.findViewById(R.id.font_serif).performClick();
        idle();
        a.findViewById(R.id.add_text).performClick();  // takes the re-laid-out text
        // The second add restyles the selected item and does not append another.
        assertEquals(1, a.customTextView.commonInterfaceArrayList.size());
        assertEquals("Hi", t.text);
        assertEquals(40f, t.textSize, 0);
        assertSame(Typeface.SERIF, t.typeface);
        // Size 40 makes the text bitmap taller than 60 pixels.
        assertTrue(t.getTextBitmap().getHeight() > 60);
    }

    @Test
    public void dragsRotatesScalesAndDeletesItems() {
        TextActivity a = editor(true);
        a.findViewById(R.id.add_text).performClick();
        TextProperties t = a.customTextView.textProperties;
        sticker(a, 1);
        StickerInfo s = a.customTextView.stickerInfo;
        // (160,213) is the picture centre, where the sticker lies on top of the text. Moving to y
        // 63 drags it up 150.
        touch(a, ACTION_DOWN, 160, 213);
        touch(a, ACTION_MOVE, 160, 63);
        // The centre is in picture coordinates, where touch y 63 maps straight to 63.
        assertEquals(63, s.getCenterY(), 0.01);
        rotate(a, 160, 213);  // the text, no longer under the sticker
        assertEquals(90, t.angle, 1);
        // The second finger ends twice as far off, so the scale grows beyond 1.5.
        assertTrue(t.getmScaleFactor() > 1.5f);
        rotate(a, 160, 63);
        assertEquals(90, s.angle, 1);
        assertEquals(t.getmScaleFactor(), s.getmScaleFactor(), 0.01);  // the same pinch, not added on
        touch(a, ACTION_DOWN, 160, 63);
        // Held for a second with no up, the touch opens a dialog, and its positive button deletes
        // the sticker, leaving only the text.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1).performClick();
        idle();
        assertEquals(1, a.customTextView.commonInterfaceArrayList.size());
        assertSame(t, a.customTextView.commonInterfaceArrayList.get(0));
        // a tap on empty picture selects nothing, so a font change restyles no item
        touch(a, ACTION_DOWN, 20, 400);
        touch(a, ACTION_UP, 20, 400);
        a.findViewById(R.id.font_mono).performClick();
        // After the empty tap, the font button leaves the text's typeface untouched.
        assertNotSame(Typeface.MONOSPACE, t.typeface);
    }

    @Test
    public void addsStickerAndBackgroundsAndSavesComposedPicture() {
        TextActivity a = editor(true);
        // Screen y 30 is picture row 8, inside the grey photo.
        assertEquals(GREY, screen(a).getPixel(5, 30));
        sticker(a, 0);
        a.findViewById(R.id.tab_bg).performClick();
        idle();
        tile(a, R.id.color_list, 1, R.id.backgroundColor);
        // Colour tile 1 turns that spot black.
        assertEquals(Color.BLACK, screen(a).getPixel(5, 30));
        tile(a, R.id.bg_list, 1, R.id.thumb);
        // y 235 is the picture centre, 213 + 22.
        assertEquals(RED, screen(a).getPixel(160, 235));
        a.findViewById(R.id.save).performClick();
        assertEquals(FinalScreen.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Bitmap f = FinalScreen.finalBitmap;
        // Only the pixel count is compared, so either orientation of 320 by 426 passes.
        assertEquals(320 * 426, f.getWidth() * f.getHeight());
        // Picture coordinates: the centre again, without the 22 offset.
        assertEquals(RED, f.getPixel(160, 213));
        assertEquals(0xFF00897B, f.getPixel(5, 5));
        assertFalse(FinalScreen.isGallery);
    }

    @Test
    public void tapWithoutPhotoPicksOne() throws Exception {
        TextActivity a = editor(false);
        // The short obtain form gives a single pointer at (10,10). With no photo, the tap starts a
        // gallery pick.
        a.customTextView.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, 10, 10, 0));
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(a).receiveResult(pick.intent, -1, gallery());
        // The pick result loads the RED photo into the view.
        assertEquals(RED, screen(a).getPixel(160, 235));
    }
}
