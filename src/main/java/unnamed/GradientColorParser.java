/*
 * Reads a gradient from a flat list of numbers. The first colorCount groups of four (position,
 * red, green, blue, with channels in 0..1) give opaque color stops, and any numbers left over are
 * (position, alpha) pairs that act as opacity stops. parse builds the color stops; applyAlphaStops
 * then merges both position lists and computes, at every merged position, a color carrying the
 * right alpha. A colorCount of -1 makes parse derive the count from the list length. parse writes
 * the count back, so later calls on the same parser use the stored count.
 */
package unnamed;

import android.graphics.Color;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parses gradient color stops, followed by optional opacity stops, from a flat array of numbers.
 */
public class GradientColorParser implements PointFParser {
    /**
     * The value -1 asks parse to infer the count, and parse overwrites it with the count it used.
     */
    public int colorCount;

    public GradientColorParser(int colorCount) {
        this.colorCount = colorCount;
    }

    /**
     * Merges two sorted arrays into one sorted array, keeping equal values only once.
     */
    public static float[] mergeSorted(float[] a, float[] b) {
        // When one array is empty, the other array itself is returned, not a copy.
        if (a.length == 0) {
            return b;
        }
        if (b.length == 0) {
            return a;
        }

        // Equal values are written once; they are counted so the result can be trimmed.
        int duplicateCount = 0;

        int aLength = a.length;
        int bLength = b.length;
        int length = aLength + bLength;
        int i = 0;
        int j = 0;
        float[] result = new float[length];
        for (int k = 0; k < length; k++) {
            // NaN marks an exhausted array, so the remaining values come from the other one. The
            // loop runs for the full combined length, so any extra slots at the end fill with NaN
            // and are trimmed off. For a={0,0.5,1} and b={0.5,0.8}, it writes 0, 0.5 (one
            // duplicate), 0.8, 1, NaN, and returns the first four.
            float aValue = i < aLength ? a[i] : Float.NaN;
            float bValue = j < bLength ? b[j] : Float.NaN;

            if (Float.isNaN(bValue) || aValue < bValue) {
                result[k] = aValue;
                i++;
            } else if (Float.isNaN(aValue) || bValue < aValue) {
                result[k] = bValue;
                j++;
            } else {
                result[k] = aValue;
                i++;
                j++;
                duplicateCount++;
            }
        }
        if (duplicateCount == 0) {
            return result;
        }

        return Arrays.copyOf(result, length - duplicateCount);
    }

    public final ColorGradient applyAlphaStops(ColorGradient gradient, List<Float> rawGradient) {
        // If there are no numbers past the colorCount*4 color entries, there are no opacity stops
        // and the gradient is returned unchanged.
        if (rawGradient.size() <= colorCount * 4) {
            return gradient;
        }

        // Merge the colors and color stops with the alpha values/stops
        float[] positions = gradient.getPositions();
        int[] initialColors = gradient.getColors();
        // Each opacity stop takes two numbers, so the leftover count is halved. Two colors (8
        // numbers) plus 4 more numbers give 2 opacity stops.
        float[] alphaPositions = new float[(rawGradient.size() - colorCount * 4) / 2];
        float[] alphaValues = new float[(rawGradient.size() - colorCount * 4) / 2];
        int alphaIndex = 0;
        for (int i = colorCount * 4; i < rawGradient.size(); i++) {
            // Parity is taken from the absolute index. Since colorCount*4 is even, the first extra
            // number is a position and the one after it is an alpha.
            if (i % 2 == 0) {
                alphaPositions[alphaIndex] = rawGradient.get(i);
            } else {
                alphaValues[alphaIndex] = rawGradient.get(i);
                alphaIndex++;
            }
        }
        float[] positionsWithAlpha = mergeSorted(gradient.getPositions(), alphaPositions);
        int[] finalColors = new int[positionsWithAlpha.length];
        for (int i = 0; i < positionsWithAlpha.length; i++) {
            float position = positionsWithAlpha[i];
            // binarySearch returns the index on an exact match, and -(insertion point)-1
            // otherwise.
            int index = Arrays.binarySearch(positions, position);
            int alphaIndex2 = Arrays.binarySearch(alphaPositions, position);
            // If the position is a color stop that is either not an opacity stop or is the first
            // opacity stop, the stop's own color is kept and only its alpha is interpolated. In
            // every other case, the color is interpolated between color stops and the alpha is
            // taken from an opacity stop.
            if (index >= 0 && alphaIndex2 <= 0) {
                finalColors[i] = alphaColorAt(position, initialColors[index], alphaPositions, alphaValues);
            } else {
                if (alphaIndex2 < 0) {
                    // A negative search result becomes its insertion point, so -3 becomes 2.
                    alphaIndex2 = (alphaIndex2 * -1) - 1;
                }
                finalColors[i] = colorAt(position, alphaValues[alphaIndex2], positions, initialColors);
            }
        }

        return new ColorGradient(positionsWithAlpha, finalColors);
    }

    /**
     * Evaluates the color in a gradient at a specific position. This method will interpolate between
     * color stops if they aren't exact.
     */
    public int colorAt(float position, float alpha, float[] positions, int[] colors) {
        // With fewer than two colors, or at the first stop's exact position, the first color is
        // returned as it is, keeping its own alpha instead of the alpha argument.
        if (colors.length < 2 || position == positions[0]) {
            return colors[0];
        }

        for (int i = 1; i < positions.length; i++) {
            float stopPosition = positions[i];
            // Picks the first stop that is not before the position, or else the last stop. For
            // stops 0, 0.5, 1 and position 0.75, it picks i=2 and interpolates from 0.5 to 1 at
            // fraction 0.5.
            if (!(stopPosition < position) || i == positions.length - 1) {
                // This is the right color stop pair.

                if (i == positions.length - 1 && position >= stopPosition) {
                    // Clamp to the last color stop.
                    return Color.argb((int) (alpha * 255), Color.red(colors[i]), Color.green(colors[i]), Color.blue(colors[i]));
                }
                float lastPosition = positions[i - 1];
                float interpolatedPosition = (position - lastPosition) / (stopPosition - lastPosition);
                int color = ColorBlend.evaluate(interpolatedPosition, colors[i - 1], colors[i]);
                // The alpha is scaled to 0..255 and truncated, so 0.5 gives 127.
                return Color.argb((int) (alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
            }
        }

        ErrorReporter.fail("Unreachable code.");
        return 0;
    }

    /**
     * Evaluates the alpha in a gradient at a specific position. This method will interpolate between
     * color stops if they aren't exact.
     */
    public final int alphaColorAt(float position, int color, float[] positions, float[] alphas) {
        // With a single opacity stop, or at or before the first one, the first alpha is used as it
        // is.
        if (alphas.length < 2 || position <= positions[0]) {
            return Color.argb((int) (alphas[0] * 255), Color.red(color), Color.green(color), Color.blue(color));
        }

        for (int i = 1; i < positions.length; i++) {
            float stopPosition = positions[i];
            if (!(stopPosition < position) || i == positions.length - 1) {
                // This is the right color stop pair.


                float alpha;
                // An exact hit on a stop, or a position past the last stop, takes that stop's
                // alpha without interpolating.
                if (stopPosition <= position) {
                    alpha = alphas[i];
                } else {
                    float lastPosition = positions[i - 1];
                    float interpolatedPosition = (position - lastPosition) / (stopPosition - lastPosition);
                    // Otherwise the alpha is blended between the two neighbouring alphas by how
                    // far the position lies between their stops.
                    alpha = Interpolation.lerp(alphas[i - 1], alphas[i], interpolatedPosition);
                }
                return Color.argb((int) (alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
            }
        }

        ErrorReporter.fail("Unreachable code.");
        return 0;
    }

    @Override
    public ColorGradient parse(JsonReader2 reader, float scale) throws IOException {
        List<Float> gradientLengthDirect = new ArrayList<>();
        // The numbers may or may not be wrapped in a JSON array. The array's begin and end are
        // consumed only when present.
        boolean isArray = reader.peek() == JsonReader2.Token.BEGIN_ARRAY;
        if (isArray) {
            reader.beginArray();
        }

        while (reader.hasNext()) {
            gradientLengthDirect.add((float) reader.nextDouble());
        }
        if (gradientLengthDirect.size() == 4 && gradientLengthDirect.get(0) == 1f) {
            // [1, r, g, b] should be [0, r, g, b, 1, r, g, b]
            gradientLengthDirect.set(0, 0f);
            gradientLengthDirect.add(1f);
            gradientLengthDirect.add(gradientLengthDirect.get(1));
            gradientLengthDirect.add(gradientLengthDirect.get(2));
            gradientLengthDirect.add(gradientLengthDirect.get(3));
            // The count is forced to 2, whatever was passed to the constructor, to match the eight
            // numbers now in the list.
            colorCount = 2;
        }
        if (isArray) {
            reader.endArray();
        }

        if (colorCount == -1) {
            // Only whole groups of four count as colors. With 10 numbers, that gives 2 color
            // stops, and the last 2 numbers become one opacity stop.
            colorCount = gradientLengthDirect.size() / 4;
        }
        float[] positions = new float[colorCount];
        int[] colors = new int[colorCount];
        int red = 0;
        int green = 0;
        // Red and green carry over between iterations until blue completes the color at full
        // opacity. For example, (0.5, 1, 0.5, 0) gives a stop at 0.5 with color argb(255, 255,
        // 127, 0).
        for (int i = 0; i < colorCount * 4; i++) {
            int colorIndex = i / 4;
            double value = gradientLengthDirect.get(i);
            switch (i % 4) {
                case 0:
                    if (colorIndex > 0 && positions[colorIndex - 1] >= value) {
                        // A stop that does not come after the previous one is nudged forward.
                        float nextX = (float) value;
                        positions[colorIndex] = nextX + 0.01f;
                    } else {
                        positions[colorIndex] = (float) value;
                    }
                    break;
                case 1:
                    red = (int) (value * 255);
                    break;
                case 2:
                    green = (int) (value * 255);
                    break;
                case 3:
                    int blue = (int) (value * 255);
                    colors[colorIndex] = Color.argb(255, red, green, blue);
                    break;
            }
        }

        ColorGradient gradient = new ColorGradient(positions, colors);
        // The whole number list is passed on, because applyAlphaStops skips the first colorCount*4
        // entries itself.
        return applyAlphaStops(gradient, gradientLengthDirect);
    }
}
