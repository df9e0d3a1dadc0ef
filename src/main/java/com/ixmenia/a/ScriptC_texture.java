/*
 * Blends a texture over a picture by multiplication. The texture allocation, its size and both
 * scale factors must be set before forEach_root runs.
 */
package com.ixmenia.a;

import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;

/**
 * Texture: texture pixel (x / scaleX, y / scaleY), stretched over the picture, is multiplied onto
 * it, weighted by the texture's alpha: s + (s * t / 255 - s) * alpha / 255.
 */
public class ScriptC_texture extends ScriptC {

    Allocation tex;
    float sx, sy;
    int tw, th;

    public ScriptC_texture(RenderScript rs) {
        super(rs);
    }

    public void set_level2(Allocation level2) {
        tex = level2;
    }

    public void set_scaleX(float scaleX) {
        sx = scaleX;
    }

    public void set_scaleY(float scaleY) {
        sy = scaleY;
    }

    public void set_width(int width) {
        tw = width;
    }

    public void set_height(int height) {
        th = height;
    }

    public void forEach_root(Allocation in, Allocation out) {
        int w = in.getType().getX();
        int[] t = ScriptC_contrast.pixels(tex), px = ScriptC_contrast.pixels(in);
        for (int n = 0; n < px.length; n++) {
            // Output pixel (n % w, n / w) reads the texture at column x / sx and row y / sy,
            // clamped to the texture's last row and column; with sx = 2, picture column 10 reads
            // texture column 5.
            int s = px[n], u = t[Math.min(th - 1, (int) (n / w / sy)) * tw + Math.min(tw - 1, (int) (n % w / sx))];
            // Texture alpha as 0..1: 0 leaves the pixel as it is, 1 replaces it with the full
            // product.
            float k = (u >>> 24) / 255f;
            px[n] = ScriptC_contrast.argb(s, m(s >> 16, u >> 16, k), m(s >> 8, u >> 8, k), m(s, u, k));
        }
        out.copyFrom(px);
    }

    /**
     * For s = 200, t = 128, k = 1 the result is 200 * 128 / 255, about 100.4.
     */
    static float m(int s, int t, float k) {
        s &= 255;
        return s + (s * (t & 255) / 255f - s) * k;
    }
}
