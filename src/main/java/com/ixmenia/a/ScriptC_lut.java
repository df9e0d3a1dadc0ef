package com.ixmenia.a;

import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;

/**
 * LUT filter on the common 512x512 picture of 8x8 tiles of 64x64: blue picks the tile (row by
 * row), red the column and green the row in it, nearest entry. Coordinates are scaled to the
 * picture's real size, so a small solid picture maps every colour to its own.
 */
public class ScriptC_lut extends ScriptC {

    Allocation lut;

    public ScriptC_lut(RenderScript rs) {
        super(rs);
    }

    public void set_lut(Allocation lut) {
        this.lut = lut;
    }

    public void forEach_root(Allocation in, Allocation out) {
        int w = lut.getType().getX(), h = lut.getType().getY();
        int[] t = ScriptC_contrast.pixels(lut), px = ScriptC_contrast.pixels(in);
        for (int n = 0; n < px.length; n++) {
            int p = px[n], blue = q(p), x = blue % 8 * 64 + q(p >> 16), y = blue / 8 * 64 + q(p >> 8);
            px[n] = p & 0xff000000 | t[y * h / 512 * w + x * w / 512] & 0xffffff;
        }
        out.copyFrom(px);
    }

    /** The channel's nearest of 64 steps. */
    static int q(int v) {
        return ((v & 255) * 63 + 127) / 255;
    }
}
