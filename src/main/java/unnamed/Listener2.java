/*
 * Marker interface that adds no members to BitApiClient.AppComponent.
 */
package unnamed;

public interface Listener2 extends BitApiClient.AppComponent {
}
