/*
 * Darkens each pixel by an amount that grows with its scaled distance from a centre point, using
 * values set through the setters before forEach_root.
 */
package com.ixmenia.a;

import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;

/**
 * Vignette: subtracts amount * (1 - exp(-dist2 / f)) from each channel, dist2 being the squared
 * distance of (x * ratioX, y * ratioY) from (cx, cy).
 */
public class ScriptC_vignette extends ScriptC {

    float amount, rx, ry, cx, cy, f2;

    public ScriptC_vignette(RenderScript rs) {
        super(rs);
    }

    public void set_amount(float amount) {
        this.amount = amount;
    }

    public void set_ratioX(float ratioX) {
        rx = ratioX;
    }

    public void set_ratioY(float ratioY) {
        ry = ratioY;
    }

    public void set_centerX(float centerX) {
        cx = centerX;
    }

    public void set_centerY(float centerY) {
        cy = centerY;
    }

    public void set_twoRadius2(float twoRadius2) {
        f2 = twoRadius2;
    }

    public void forEach_root(Allocation in, Allocation out) {
        int w = in.getType().getX();
        int[] px = ScriptC_contrast.pixels(in);
        for (int n = 0; n < px.length; n++) {
            int c = px[n];
            float dx = n % w * rx - cx, dy = n / w * ry - cy;
            // At the centre the exponent is 0 and nothing is subtracted, and far away k nears
            // amount. Where dist2 equals f2, k is amount * (1 - 1/e), about 0.63 * amount. The
            // same k comes off all three channels, so a negative amount brightens.
            float k = amount * (1 - (float) Math.exp(-(dx * dx + dy * dy) / f2));
            px[n] = ScriptC_contrast.argb(c, (c >> 16 & 255) - k, (c >> 8 & 255) - k, (c & 255) - k);
        }
        out.copyFrom(px);
    }
}
