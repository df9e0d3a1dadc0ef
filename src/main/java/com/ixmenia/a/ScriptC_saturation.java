/*
 * Spreads each pixel's colour channels away from its luma, or pulls them toward it, by one factor
 * set through set_percentage.
 */
package com.ixmenia.a;

import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;

/** Saturation: each channel moves away from the pixel's luma by (100 + p) / 100: 0 keeps, -100 greys. */
public class ScriptC_saturation extends ScriptC {

    float p;

    public ScriptC_saturation(RenderScript rs) {
        super(rs);
    }

    public void set_percentage(float percentage) {
        p = percentage;
    }

    public void forEach_root(Allocation in, Allocation out) {
        int[] px = ScriptC_contrast.pixels(in);
        float k = (100 + p) / 100;
        for (int n = 0; n < px.length; n++) {
            int c = px[n], r = c >> 16 & 255, gr = c >> 8 & 255, bl = c & 255;
            // The weights sum to 1, so a grey pixel such as (100, 100, 100) has l = 100 and stays
            // the same for any percentage.
            float l = .299f * r + .587f * gr + .114f * bl;
            px[n] = ScriptC_contrast.argb(c, l + (r - l) * k, l + (gr - l) * k, l + (bl - l) * k);
        }
        out.copyFrom(px);
    }
}
