package com.ixmenia.a;

import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;

/**
 * Texture: texture pixel (x / scaleX, y / scaleY), stretched over the picture, is multiplied onto
 * it, weighted by the texture's alpha: s + (s * t / 255 - s) * alpha / 255.
 */
public class d extends ScriptC {

    Allocation tex;
    float sx, sy;
    int tw, th;

    public d(RenderScript rs) {
        super(rs);
    }

    public void a(Allocation level2) {
        tex = level2;
    }

    public void a(float scaleX) {
        sx = scaleX;
    }

    public void b(float scaleY) {
        sy = scaleY;
    }

    public void a(int width) {
        tw = width;
    }

    public void b(int height) {
        th = height;
    }

    public void a(Allocation in, Allocation out) {
        int w = in.getType().getX();
        int[] t = a.pixels(tex), px = a.pixels(in);
        for (int n = 0; n < px.length; n++) {
            int s = px[n], u = t[Math.min(th - 1, (int) (n / w / sy)) * tw + Math.min(tw - 1, (int) (n % w / sx))];
            float k = (u >>> 24) / 255f;
            px[n] = a.argb(s, m(s >> 16, u >> 16, k), m(s >> 8, u >> 8, k), m(s, u, k));
        }
        out.copyFrom(px);
    }

    static float m(int s, int t, float k) {
        s &= 255;
        return s + (s * (t & 255) / 255f - s) * k;
    }
}
