/*
 * Sharpens a picture by comparing each pixel with its 3x3 neighbourhood, read from the allocation
 * given to set_input, which must be set before forEach_root; the in allocation is not read.
 */
package com.ixmenia.a;

import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;

/** Sharpness: c + p / 100 * (c - mean of its 8 neighbours in the input), edges repeated. */
public class ScriptC_sharpen extends ScriptC {

    Allocation src;
    int p;

    public ScriptC_sharpen(RenderScript rs) {
        super(rs);
    }

    public void set_input(Allocation input) {
        src = input;
    }

    public void set_amount(int amount) {
        p = amount;
    }

    public void forEach_root(Allocation in, Allocation out) {
        int w = src.getType().getX(), h = src.getType().getY();
        int[] s = ScriptC_contrast.pixels(src), px = new int[s.length];
        // c + k * (9c - sum of the 3x3), so k = p / 800 gives the rule above.
        float k = p / 800f, m = 1 + 9 * k;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = s[y * w + x];
                float[] v = new float[3];
                for (int n = 0; n < 9; n++) {
                    // Rows and columns are clamped into the picture, so a corner pixel counts
                    // itself and its edge neighbours several times instead of reading outside the
                    // array.
                    int q = s[Math.min(h - 1, Math.max(0, y + n / 3 - 1)) * w + Math.min(w - 1, Math.max(0, x + n % 3 - 1))];
                    for (int ch = 0; ch < 3; ch++) {
                        v[ch] -= k * (q >> 16 - 8 * ch & 255);
                    }
                }
                // In a flat area every q equals c, so v is -9k times c and c * m + v gives back c;
                // only differences from the neighbours are boosted.
                px[y * w + x] = ScriptC_contrast.argb(c, (c >> 16 & 255) * m + v[0], (c >> 8 & 255) * m + v[1], (c & 255) * m + v[2]);
            }
        }
        out.copyFrom(px);
    }
}
