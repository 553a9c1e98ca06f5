/*
 * Converts colours between libGDX RGB and hue/saturation/lightness, with every component in 0..1
 * and hue as a fraction of a full turn. Alpha is carried through both directions unchanged. Pure
 * red (1,0,0) becomes h 0, s 1, l 0.5.
 */
package com.jalbeza.app.tattoo_salon.tools;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;

public class HSL {
    public float h, s, l;
    /**
     * Alpha is set by each constructor and passed only to the Color built in toRGB.
     */
    private float a;

    public HSL() {
        this(0,0,0,1);
    }

    public HSL(Color rgb) {
        Vector3 hsl = rgbToHsl(rgb);
        this.h = hsl.x;
        this.s = hsl.y;
        this.l = hsl.z;
        this.a = rgb.a;
    }

    public HSL(float h, float s, float l, float a) {
        this.h = h;
        this.s = s;
        this.l = l;
        this.a = a;
    }

    public Color toRGB() {
        float r, g, b;

        if (s == 0) { // if saturation is 0, colour is a shade of gray
            r = l;
            g = l;
            b = l;
        } else { // otherwise saturation has an effect on the colour

            // q and p are the upper and lower channel bounds. For l 0.5 and s 1, q is 1 and p is
            // 0.
            final float q = (l < 0.5F ? l * (1 + s) : l + s - l * s);
            final float p = 2 * l - q;

            r = hue2rgb(p, q, h + 1F/3);
            g = hue2rgb(p, q, h);
            b = hue2rgb(p, q, h - 1F/3);
        }

        return new Color(r, g, b, a);
    }

    private static float hue2rgb(float p, float q, float t) {
        // Shifting by one turn brings the ±1/3 offsets back into 0..1 before picking a hue
        // segment.
        if (t < 0.0F) t += 1.0F;
        if (t > 1.0F) t -= 1.0F;
        if (t < 1.0F/6) return p + (q - p) * 6 * t;
        if (t < 0.5F) return q;
        if (t < 2.0F/3) return p + (q - p) * (2.0F/3 - t) * 6;
        return p;
    }

    private static Vector3 rgbToHsl(Color rgb) {
        float r = rgb.r;
        float g = rgb.g;
        float b = rgb.b;

        float max = r > g && r > b ? r : g > b ? g : b;// maximum of rgb
        float min = r < g && r < b ? r : g < b ? g : b;// minimum of rgb

        float h;
        float s;
        float l = (max + min) / 2;

        if (max == min) {
            h = s = 0;// achromatic
        } else {
            float d = max - min;
            // Above half lightness the divisor uses the distance to white, so s stays within 0..1.
            s = (l > 0.5F) ? d / (2 - max - min) : d / (max + min);

            if (r > g && r > b) {
                // Adding 6 turns a negative result, when blue exceeds green, into the 5..6 range
                // before the division by 6.
                h = (g - b) / d + (g < b ? 6 : 0);
            } else if (g > b) {
                h = (b - r) / d + 2;
            } else {
                h = (r - g) / d + 4;
            }

            h /= 6;
        }

        return new Vector3(h, s, l);
    }
}
