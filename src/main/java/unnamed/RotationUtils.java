/*
 * Classifies a rotation in degrees: any positive value counts as rotated, and exactly 90 or 270
 * counts as sideways.
 */
package unnamed;

public abstract class RotationUtils {

    public static final boolean isRotated(RotationSource rotationSource) {
        return rotationSource.getRotation() > 0;
    }

    public static final boolean isSideways(RotationSource rotationSource) {
        return rotationSource.getRotation() == 90 || rotationSource.getRotation() == 270;
    }
}
