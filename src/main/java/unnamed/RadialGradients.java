/*
 * Thin wrapper that passes every argument unchanged to RadialGradient's constructor taking two
 * centers, two radii, long colors and stops.
 */
package unnamed;

import android.graphics.RadialGradient;
import android.graphics.Shader;

public abstract class RadialGradients {
  public static RadialGradient create(
      float startX,
      float startY,
      float startRadius,
      float endX,
      float endY,
      float endRadius,
      long[] colors,
      float[] stops,
      Shader.TileMode tileMode
  ) {
    return new RadialGradient(startX, startY, startRadius, endX, endY, endRadius, colors, stops, tileMode);
  }
}
