/*
 * Declares a NamedListUpdater that also handles hub events and rewrites payloads.
 */
package unnamed;

public interface CallbackSource extends NamedListUpdater {
   void handleEvent(CallbackHub.Event event);

   Payload transform(Payload payload);
}
