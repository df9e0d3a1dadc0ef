/*
 * Shifts each colour channel by its own fixed offset and leaves alpha as it was.
 */
package com.ixmenia.a;

import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;

/** Warmth: adds set_red to red, set_green to green and set_blue to blue. */
public class ScriptC_warmth extends ScriptC {

    int r, gr, bl;

    public ScriptC_warmth(RenderScript rs) {
        super(rs);
    }

    public void set_red(int red) {
        r = red;
    }

    public void set_green(int green) {
        gr = green;
    }

    public void set_blue(int blue) {
        bl = blue;
    }

    public void forEach_root(Allocation in, Allocation out) {
        int[] px = ScriptC_contrast.pixels(in);
        for (int n = 0; n < px.length; n++) {
            int c = px[n];
            // argb clamps the sums: red 250 with an offset of 20 becomes 255, and any negative
            // result becomes 0.
            px[n] = ScriptC_contrast.argb(c, (c >> 16 & 255) + r, (c >> 8 & 255) + gr, (c & 255) + bl);
        }
        out.copyFrom(px);
    }
}
