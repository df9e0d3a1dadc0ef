/*
 * Applies image adjustments to bitmaps with RenderScript kernels, plus a plain-Java pass that
 * rounds corners. applyLutFilter, applyTextureFilter and rotateOrFlip each create their own
 * RenderScript context, allocations and script. Each runs one kernel, copies the result into a
 * fresh bitmap and destroys those objects before returning. The applyFilter overloads instead use
 * a script and input/output allocations owned by the caller: they set the kernel's globals from
 * one percentage and copy into the given dst, so the caller creates and later destroys those
 * objects. roundCorners edits a caller-supplied pixel array and writes it back into the bitmap.
 */
package com.ixmenia.sdk.c;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;

import com.ixmenia.a.ScriptC_contrast;
import com.ixmenia.a.ScriptC_exposure;
import com.ixmenia.a.ScriptC_lut;
import com.ixmenia.a.ScriptC_orientation;
import com.ixmenia.a.ScriptC_saturation;
import com.ixmenia.a.ScriptC_sharpen;
import com.ixmenia.a.ScriptC_texture;
import com.ixmenia.a.ScriptC_vignette;
import com.ixmenia.a.ScriptC_warmth;

public class RenderScriptFilters {
    public static Bitmap applyLutFilter(Activity activity, Bitmap src, int lutResId) {
        // dst is a mutable ARGB_8888 copy, so when lutResId is -1 and the kernel is skipped, an
        // unchanged copy of src is returned.
        final Bitmap dst = src.copy(Bitmap.Config.ARGB_8888, true);
        RenderScript rs = RenderScript.create(activity);
        Allocation input = Allocation.createFromBitmap(rs, src);
        // Typed like input, so output has the same dimensions and element layout as src.
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptC_lut script = new ScriptC_lut(rs);
        if (lutResId != -1) {
            // The LUT bitmap is decoded from resources on every call, and its allocation is
            // destroyed right after the kernel runs.
            Allocation lut2Allocation = Allocation.createFromBitmap(rs, BitmapFactory.decodeResource(activity.getResources(), lutResId));
            script.set_lut(lut2Allocation);
            script.forEach_root(input, output);
            output.copyTo(dst);
            lut2Allocation.destroy();
        }

        // This teardown runs whether or not the LUT branch ran.
        input.destroy();
        output.destroy();
        script.destroy();
        rs.destroy();
        return dst;
    }
    public static Bitmap applyTextureFilter(Activity activity, Bitmap src, Bitmap level2) {
        final Bitmap dst = src.copy(src.getConfig(), true);
        RenderScript rs = RenderScript.create(activity);
        ScriptC_texture script = new ScriptC_texture(rs);
        Allocation input = Allocation.createFromBitmap(rs, src);
        // output is backed by dst, and copyTo then writes the kernel result back into that same
        // bitmap.
        Allocation output = Allocation.createFromBitmap(rs, dst);
        Allocation level2Allocation = Allocation.createFromBitmap(rs, level2);
        script.set_level2(level2Allocation);
        // The 1.0f forces float division: a 1000-wide src over a 300-wide level2 gives scaleX 3.33
        // rather than the integer 3.
        script.set_scaleX(src.getWidth() * 1.0f / level2.getWidth());
        script.set_scaleY(src.getHeight() * 1.0f / level2.getHeight());
        script.set_width(level2.getWidth());
        script.set_height(level2.getHeight());
        script.forEach_root(input, output);
        output.copyTo(dst);
        level2Allocation.destroy();

        input.destroy();
        output.destroy();
        script.destroy();
        rs.destroy();
        return dst;
    }
    /**
     * Clears every pixel outside a quarter circle of the given radius in each of the four corners
     * by setting it to 0. pixels must be row-major with width*height entries, and radius must not
     * exceed width or height.
     */
    public static Bitmap roundCorners(Bitmap output, int[] pixels, int width, int height, int radius) {
        // Without alpha, the zeroed pixels would draw as black rather than transparent.
        output.setHasAlpha(true);
        // Squared distances are compared against radius squared, so no square root is needed.
        int ci = radius * radius;
        for (int i = 0; i < radius; i++) {
            for (int j = 0; j < radius; j++) {
                // Distance is measured from the circle centre (radius, radius); with radius 10,
                // pixel (0,0) gives 100+100=200 > 100, so it is cleared.
                if (((i - radius) * (i - radius) + (j - radius) * (j - radius)) > ci) {
                    //left-top
                    pixels[i * width + j] = 0;
                } else {
                    // Each row is scanned from the outer edge inward, so the first pixel inside
                    // the circle means the rest of that row in the corner is inside too.
                    break;
                }
            }
        }
        for (int i = 0; i < radius; i++) {
            // Scans right to left from the last column; the circle centre column is width -
            // radius.
            for (int j = width - 1; j >= width - radius; j--) {
                if (((i - radius) * (i - radius) + (j - width + radius) * (j - width + radius)) > ci) {
                    //top-right
                    pixels[j + i * width] = 0;
                } else {
                    break;
                }
            }
        }
        // Bottom rows are measured from centre row height - radius.
        for (int i = height - radius; i < height; i++) {
            for (int j = 0; j < radius; j++) {
                if (((i - height + radius) * (i - height + radius) + (j - radius) * (j - radius)) > ci) {
                    //left-bottom
                    pixels[j + i * width] = 0;
                } else {
                    break;
                }
            }
        }
        for (int i = height - radius; i < height; i++) {
            for (int j = width - 1; j >= width - radius; j--) {
                if (((i - height + radius) * (i - height + radius) + (j - width + radius) * (j - width + radius)) > ci) {
                    //right-bottom
                    pixels[j + i * width] = 0;
                } else {
                    break;
                }
            }
        }
        // The whole array is written back, so output must be mutable and exactly width by height.
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }
    /**
     * Like every applyFilter overload, this overwrites dst and returns that same object.
     */
    public static Bitmap applyFilter(ScriptC_contrast script, Allocation input, Allocation output, Bitmap dst, int percentage) {
        script.set_percentage(percentage);
        script.forEach_root(input, output);
        output.copyTo(dst);
        return dst;
    }

    public static Bitmap applyFilter(ScriptC_exposure script, Allocation input, Allocation output, Bitmap dst, int percentage) {
        script.set_percentage(percentage);
        // The curve is i + sin(pi*i/255) * percentage, so both ends barely move and the midtones
        // shift most. For example, with percentage 50, entry 128 becomes 177. No clamping happens
        // here, so large percentages give values outside 0..255.
        final int[] lut = new int[256];
        for (int i = 0; i < lut.length; i++) {
            lut[i] = (int) (i + Math.sin(Math.PI * i / 255.) * percentage);
        }
        script.set_curve(lut);
        script.forEach_root(input, output);
        output.copyTo(dst);
        return dst;
    }

    public static Bitmap applyFilter(ScriptC_sharpen script, Allocation input, Allocation output, Bitmap dst, int percentage) {
        // Besides the input passed to forEach_root, the kernel also gets the input allocation as a
        // global, from which it can read pixels other than the one being processed.
        script.set_input(input);
        script.set_amount(percentage);
        script.forEach_root(input, output);
        output.copyTo(dst);
        return dst;
    }

    public static Bitmap applyFilter(ScriptC_saturation script, Allocation input, Allocation output, Bitmap dst, int percentage) {
        script.set_percentage(percentage * 1f);
        script.forEach_root(input, output);
        output.copyTo(dst);
        return dst;
    }

    public static Bitmap applyFilter(ScriptC_vignette script, Allocation input, Allocation output, Bitmap dst, int percentage) {
        // The geometry uses the longer side for both axes. For an 800x600 image, the centre is
        // (400,400), the radius is 400, twoRadius2 is 320000, ratioX is 1.0 and ratioY is 1.333.
        final float maxLength = Math.max(dst.getWidth(), dst.getHeight());
        final float centerX = maxLength * .5f;
        final float centerY = maxLength * .5f;
        final float radius = 1f * maxLength * .5f;
        final float sigma = 1f * maxLength;
        final float radius2 = radius * radius;
        final float ratioX = sigma / dst.getWidth();
        final float ratioY = sigma / dst.getHeight();

        // Scales 0..100 to 0..255.
        script.set_amount(percentage * 2.55f);
        script.set_ratioX(ratioX);
        script.set_ratioY(ratioY);
        script.set_centerX(centerX);
        script.set_centerY(centerY);
        script.set_twoRadius2(radius2 + radius2);

        script.forEach_root(input, output);
        output.copyTo(dst);
        return dst;
    }

    public static Bitmap applyFilter(ScriptC_warmth script, Allocation input, Allocation output, Bitmap dst, int percentage) {
        // Positive values boost red by half and green by a third, with integer division: 30 gives
        // red 15 and green 10. Negative values put the magnitude into blue only: -20 gives blue
        // 20.
        if (percentage >= 0) {
            script.set_red(percentage / 2);
            script.set_green(percentage / 3);
            script.set_blue(0);
        } else {
            script.set_red(0);
            script.set_green(0);
            script.set_blue(-percentage);
        }
        script.forEach_root(input, output);
        output.copyTo(dst);
        return dst;
    }

    /**
     * type 1 flips horizontally, 2 flips vertically, 3 rotates clockwise and 4 rotates
     * counter-clockwise; any other type returns null. The kernel is handed src as a global, and
     * output is passed as both in and out arguments.
     */
    public static Bitmap rotateOrFlip(Activity activity, Bitmap src, int type) {
        RenderScript rs = RenderScript.create(activity);
        ScriptC_orientation script = new ScriptC_orientation(rs);
        Allocation input = Allocation.createFromBitmap(rs, src);
        script.set_input(input);
        script.set_width(src.getWidth());
        script.set_height(src.getHeight());
        Allocation output = null;
        Bitmap dst = null;
        switch (type) {
            case 1: {
                dst = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
                output = Allocation.createFromBitmap(rs, dst);
                script.forEach_flipHorizontal(output, output);
                break;
            }
            case 2: {
                dst = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
                output = Allocation.createFromBitmap(rs, dst);
                script.forEach_flipVertical(output, output);
                break;
            }
            case 3: {
                // Rotations swap width and height.
                dst = Bitmap.createBitmap(src.getHeight(), src.getWidth(), src.getConfig());
                output = Allocation.createFromBitmap(rs, dst);
                script.forEach_rotateClockwise(output, output);
                break;
            }
            case 4: {
                dst = Bitmap.createBitmap(src.getHeight(), src.getWidth(), src.getConfig());
                output = Allocation.createFromBitmap(rs, dst);
                script.forEach_rotateCounterClockwise(output, output);
                break;
            }
        }
        // output stays null only for an unrecognised type.
        if (output != null) {
            output.copyTo(dst);
            output.destroy();
        }
        input.destroy();
        script.destroy();
        rs.destroy();
        return dst;
    }
}
