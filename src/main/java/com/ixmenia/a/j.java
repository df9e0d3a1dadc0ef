package com.ixmenia.a;

import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;

/** Warmth: adds a() to red, b() to green and c() to blue. */
public class j extends ScriptC {

    int r, gr, bl;

    public j(RenderScript rs) {
        super(rs);
    }

    public void a(int red) {
        r = red;
    }

    public void b(int green) {
        gr = green;
    }

    public void c(int blue) {
        bl = blue;
    }

    public void a(Allocation in, Allocation out) {
        int[] px = a.pixels(in);
        for (int n = 0; n < px.length; n++) {
            int c = px[n];
            px[n] = a.argb(c, (c >> 16 & 255) + r, (c >> 8 & 255) + gr, (c & 255) + bl);
        }
        out.copyFrom(px);
    }
}
