// Stands in for the game's ARGB colour helpers.
package net.minecraft.util;

public final class ARGB {
    public static int srgbLerp(float t, int from, int to) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = from >>> shift & 0xFF;
            int b = to >>> shift & 0xFF;
            result |= Math.round(a + (b - a) * t) << shift;
        }
        return result;
    }
}
