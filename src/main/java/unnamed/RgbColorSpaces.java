/*
 * Static helper that constructs a platform ColorSpace.Rgb from a name, primaries, white point and
 * transfer parameters, each passed through as given.
 */
package unnamed;

import android.graphics.ColorSpace;

public abstract class RgbColorSpaces {
    public static ColorSpace.Rgb createRgb(String name, float[] primaries, float[] whitePoint, ColorSpace.Rgb.TransferParameters transferParameters) {
        return new ColorSpace.Rgb(name, primaries, whitePoint, transferParameters);
    }
}
