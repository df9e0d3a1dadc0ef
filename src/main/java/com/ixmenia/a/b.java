package com.ixmenia.a;

import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;

/** Exposure: each channel goes through the 256-entry curve, its outputs clamped to 0..255. */
public class b extends ScriptC {

    int[] curve;

    public b(RenderScript rs) {
        super(rs);
    }

    /** Unused: the caller's curve already holds the amount. */
    public void a(int percentage) {
    }

    public void a(int[] lut) {
        curve = lut;
    }

    public void a(Allocation in, Allocation out) {
        int[] px = a.pixels(in);
        for (int n = 0; n < px.length; n++) {
            int c = px[n];
            px[n] = a.argb(c, curve[c >> 16 & 255], curve[c >> 8 & 255], curve[c & 255]);
        }
        out.copyFrom(px);
    }
}
