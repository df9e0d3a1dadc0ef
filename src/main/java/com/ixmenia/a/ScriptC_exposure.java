package com.ixmenia.a;

import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;

/** Exposure: each channel goes through the 256-entry curve, its outputs clamped to 0..255. */
public class ScriptC_exposure extends ScriptC {

    int[] curve;

    public ScriptC_exposure(RenderScript rs) {
        super(rs);
    }

    /** Unused: the caller's curve already holds the amount. */
    public void set_percentage(int percentage) {
    }

    public void set_curve(int[] lut) {
        curve = lut;
    }

    public void forEach_root(Allocation in, Allocation out) {
        int[] px = ScriptC_contrast.pixels(in);
        for (int n = 0; n < px.length; n++) {
            int c = px[n];
            px[n] = ScriptC_contrast.argb(c, curve[c >> 16 & 255], curve[c >> 8 & 255], curve[c & 255]);
        }
        out.copyFrom(px);
    }
}
