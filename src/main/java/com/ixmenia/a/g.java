package com.ixmenia.a;

import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;

/** Saturation: each channel moves away from the pixel's luma by (100 + p) / 100: 0 keeps, -100 greys. */
public class g extends ScriptC {

    float p;

    public g(RenderScript rs) {
        super(rs);
    }

    public void a(float percentage) {
        p = percentage;
    }

    public void a(Allocation in, Allocation out) {
        int[] px = a.pixels(in);
        float k = (100 + p) / 100;
        for (int n = 0; n < px.length; n++) {
            int c = px[n], r = c >> 16 & 255, gr = c >> 8 & 255, bl = c & 255;
            float l = .299f * r + .587f * gr + .114f * bl;
            px[n] = a.argb(c, l + (r - l) * k, l + (gr - l) * k, l + (bl - l) * k);
        }
        out.copyFrom(px);
    }
}
