/*
 * Flags for an event page: two come from the caller, and two depend on whether the arguments
 * reader holds particular keys.
 */
package unnamed;

public class EventPageSettings {
    public boolean isActive;
    public boolean isHidden;
    public boolean isWazeEvent;
    public boolean isStayEvent;

    public EventPageSettings(boolean isActive, boolean isHidden, ArgumentsReader argumentsReader) {
        this.isActive = isActive;
        this.isHidden = isHidden;
        // Only the presence of each key counts, not its value.
        this.isWazeEvent = argumentsReader.containsKey("event_page_waze");
        this.isStayEvent =
                argumentsReader.containsKey("event_page_stay_22");
    }

    public boolean isHidden() {
        return isHidden;
    }

    public boolean isStayEvent() {
        return isStayEvent;
    }

    public boolean isWazeEvent() {
        return isWazeEvent;
    }
}
