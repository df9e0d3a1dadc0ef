/*
 * Builds a 40x20 picture with two colour halves, opens IxmeNiaActivity on it and drives its tool
 * buttons and amount bar. It then reads the bitmap in the photo view and checks chosen pixels.
 * Each use call builds a fresh editor, so effects never stack. One test follows the whole path
 * from the picker's "more" button through the gallery result and the editor's done button to
 * FinalScreen's static bitmap.
 */
package com.renlara.piceditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ixmenia.sdk.activity.IxmeNiaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {

    /** Left and right halves of the 40x20 test picture. */
    static final int LEFT = 0xFF6080A0, RIGHT = 0xFFA08060;

    static Uri picture() throws Exception {
        // Columns 0..19 hold LEFT and columns 20..39 hold RIGHT.
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(LEFT);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                b.setPixel(x, y, RIGHT);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so decoded pixels match the constants exactly.
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Each call rewrites the same cache file, so the returned Uris are equal, which the Uri
        // comparison further down relies on.
        return Uri.fromFile(file);
    }

    static IxmeNiaActivity editor(int... hide) throws Exception {
        // The int-array extra lists the indexes of tool buttons to hide. An empty varargs call
        // hides none.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IxmeNiaActivity.class)
                .setData(picture()).putExtra("ds_photo_editor_tools_to_hide", hide);
        return Robolectric.buildActivity(IxmeNiaActivity.class, intent).setup().get();
    }

    /** Clicks the tool's button, sets the amount (-100..100) and returns the picture shown. */
    static Bitmap use(int tool, int amount) throws Exception {
        IxmeNiaActivity a = editor();
        ((ViewGroup) a.findViewById(R.id.tools)).getChildAt(tool).performClick();
        ((SeekBar) a.findViewById(R.id.amount)).setProgress(amount + 100);
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.photo)).getDrawable()).getBitmap();
    }

    @Test
    public void moreEditsThePhotoAndShowsItOnTheFinalScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class).setup().get();
        picker.findViewById(R.id.more).performClick();
        ShadowActivity p = shadowOf(picker);
        IntentForResult gallery = p.getNextStartedActivityForResult();
        p.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture()));
        // After the gallery result, the picker starts the editor for a result, with the same Uri
        // and nothing hidden.
        Intent intent = p.getNextStartedActivityForResult().intent;
        assertEquals(IxmeNiaActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(picture(), intent.getData());
        assertEquals(0, intent.getIntArrayExtra("ds_photo_editor_tools_to_hide").length);

        IxmeNiaActivity editor = Robolectric.buildActivity(IxmeNiaActivity.class, intent).setup().get();
        ((ViewGroup) editor.findViewById(R.id.tools)).getChildAt(9).performClick(); // Rotate
        editor.findViewById(R.id.done).performClick();
        assertTrue(editor.isFinishing());
        // Hands the editor's result back to the picker, which then starts FinalScreen with the
        // edited bitmap.
        p.receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        assertEquals(FinalScreen.class.getName(), p.getNextStartedActivity().getComponent().getClassName());
        Bitmap shown = FinalScreen.finalBitmap;
        // Turned clockwise: the left half is now on top.
        assertEquals(20, shown.getWidth());
        // Rows 0..19 now come from the former left half and rows 20..39 from the right.
        assertEquals(40, shown.getHeight());
        assertEquals(LEFT, shown.getPixel(10, 5));
        assertEquals(RIGHT, shown.getPixel(10, 35));
    }

    @Test
    public void flipMirrors() throws Exception {
        Bitmap b = use(10, 0);
        assertEquals(40, b.getWidth());
        // Mirrored: column 0 now holds what was in column 39.
        assertEquals(RIGHT, b.getPixel(0, 0));
        assertEquals(LEFT, b.getPixel(39, 19));
    }

    @Test
    public void colourToolsChangeThePixels() throws Exception {
        // LEFT is (96, 128, 160). The LUT and the texture are solid placeholders.
        assertEquals(0xFFE0A060, use(0, 0).getPixel(5, 5));
        assertEquals(Color.rgb(81, 100, 105), use(1, 0).getPixel(5, 5));
        assertEquals(Color.rgb(80, 128, 176), use(3, 50).getPixel(5, 5));
        assertEquals(Color.rgb(142, 177, 206), use(4, 50).getPixel(5, 5));
        Bitmap sharp = use(5, 50);
        // (5,5) lies inside a uniform area, so sharpening leaves it unchanged. (19,5) sits beside
        // the colour edge at x 20 and is pushed away from RIGHT: red 96 to 84 and blue 160 to 172.
        assertEquals(LEFT, sharp.getPixel(5, 5));
        assertEquals(Color.rgb(84, 128, 172), sharp.getPixel(19, 5));
        assertEquals(Color.rgb(83, 131, 179), use(6, 50).getPixel(5, 5));
        assertEquals(Color.rgb(126, 148, 160), use(8, 60).getPixel(5, 5));
        // Opposite amounts, progress 160 and 60, move different channels.
        assertEquals(Color.rgb(96, 128, 200), use(8, -40).getPixel(5, 5));
    }

    @Test
    public void roundClearsAndVignetteDarkensTheCorners() throws Exception {
        Bitmap round = use(2, 0);
        // A value of 0 is fully transparent, so the corners are cut away while (2,2), further in,
        // keeps its colour.
        assertEquals(0, round.getPixel(0, 0));
        assertEquals(0, round.getPixel(39, 0));
        assertEquals(0, round.getPixel(0, 19));
        assertEquals(LEFT, round.getPixel(2, 2));
        Bitmap vignette = use(7, 40);
        // The corner's red must fall below 46, more than 50 under LEFT's 96, while the centre
        // keeps RIGHT.
        assertTrue(Color.red(vignette.getPixel(0, 0)) < 96 - 50);
        assertEquals(RIGHT, vignette.getPixel(20, 10));
    }

    @Test
    public void hiddenToolsAreNotShown() throws Exception {
        ViewGroup tools = editor(2, 9).findViewById(R.id.tools);
        // Hidden tools keep their place among the 11 children and are only set GONE.
        assertEquals(11, tools.getChildCount());
        for (int k = 0; k < 11; k++) {
            assertEquals(k == 2 || k == 9 ? View.GONE : View.VISIBLE, tools.getChildAt(k).getVisibility());
        }
    }
}
