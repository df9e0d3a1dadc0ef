/*
 * Rewrites the whole pixel array of the input allocation into out, flipped or turned by a quarter,
 * one of four kinds chosen by which forEach method is called. set_input, set_width and set_height
 * must be called first, since run reads only those fields and never reads the allocation passed to
 * forEach.
 */
package com.ixmenia.a;

import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;

/** Orientation: each run fills out from the input and size set before it. */
public class ScriptC_orientation extends ScriptC {

    Allocation input;
    int w, h;

    public ScriptC_orientation(RenderScript rs) {
        super(rs);
    }

    public void set_input(Allocation input) {
        this.input = input;
    }

    public void set_width(int width) {
        w = width;
    }

    public void set_height(int height) {
        h = height;
    }

    /** Flips left-right. */
    public void forEach_flipHorizontal(Allocation unused, Allocation out) {
        run(out, 1);
    }

    /** Flips top-bottom. */
    public void forEach_flipVertical(Allocation unused, Allocation out) {
        run(out, 2);
    }

    /** Turns 90 degrees clockwise (out is h wide). */
    public void forEach_rotateClockwise(Allocation unused, Allocation out) {
        run(out, 3);
    }

    /** Turns 90 degrees counter-clockwise. */
    public void forEach_rotateCounterClockwise(Allocation unused, Allocation out) {
        run(out, 4);
    }

    void run(Allocation out, int type) {
        int[] s = ScriptC_contrast.pixels(input), px = new int[s.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Destination index per kind: flips keep rows w wide and turns write rows h wide,
                // so for w = 3, h = 2 a clockwise turn sends (0, 0) to 0 * 2 + 1, the top right of
                // a 2-wide picture.
                int i = type == 1 ? y * w + w - 1 - x : type == 2 ? (h - 1 - y) * w + x
                        : type == 3 ? x * h + h - 1 - y : (w - 1 - x) * h + y;
                px[i] = s[y * w + x];
            }
        }
        out.copyFrom(px);
    }
}
