/*
 * Stand-in for Snap Kit's creative kit (not served): content that opens Snapchat's camera.
 */
package unnamed;

public class CameraShareContent extends SnapShareContent {
}
