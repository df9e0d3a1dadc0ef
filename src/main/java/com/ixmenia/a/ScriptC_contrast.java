package com.ixmenia.a;

import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;

/** Contrast: each channel moves away from 128 by (100 + p) / 100, so 0 keeps the picture. */
public class ScriptC_contrast extends ScriptC {

    int p;

    public ScriptC_contrast(RenderScript rs) {
        super(rs);
    }

    public void set_percentage(int percentage) {
        p = percentage;
    }

    public void forEach_root(Allocation in, Allocation out) {
        int[] px = pixels(in);
        float k = (100 + p) / 100f;
        for (int n = 0; n < px.length; n++) {
            int c = px[n];
            px[n] = argb(c, ((c >> 16 & 255) - 128) * k + 128, ((c >> 8 & 255) - 128) * k + 128, ((c & 255) - 128) * k + 128);
        }
        out.copyFrom(px);
    }

    /** A copy of the allocation's ARGB pixels (this and argb serve every script of the package). */
    static int[] pixels(Allocation x) {
        int[] px = new int[x.getType().getX() * x.getType().getY()];
        x.copyTo(px);
        return px;
    }

    /** c's alpha with the given channels, each rounded and clamped to 0..255. */
    static int argb(int c, float r, float g, float b) {
        return c & 0xff000000 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    static int clamp(float v) {
        return Math.max(0, Math.min(255, Math.round(v)));
    }
}
