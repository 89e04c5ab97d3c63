/*
 * Holds twelve collaborators handed in at construction (a state store, a navigator, a presenter
 * factory, an event bus and eight ImageRegion dispatchers) and exposes them through getters, along
 * with a mutable attached flag. Nothing here calls into the held objects; the class only stores
 * them and hands them out, and createBuilder passes the whole instance to a ComponentBuilder.
 */
package unnamed;

public class AppComponent implements ComponentContract {
    public final StateStore stateStore;
    public final ShapeGeometry navigator;
    public final PresenterFactory presenterFactory;
    public final ImageRegion primaryDispatcher;
    public final EventBus eventBus;
    public final ImageRegion secondaryDispatcherK;
    public final ImageRegion secondaryDispatcherL;
    public final ImageRegion tertiaryDispatcherF;
    public final ImageRegion tertiaryDispatcherG;
    public final ImageRegion tertiaryDispatcherH;
    public final ImageRegion tertiaryDispatcherI;
    public final ImageRegion tertiaryDispatcherJ;
    /**
     * Starts false and changes only through setAttached or a direct write, since the field is
     * public; within this class only isAttached reads it.
     */
    public boolean attached = false;

    /**
     * Stores each argument unchanged with no null checks, so any getter returns null if the caller
     * passed null for that slot.
     */
    public AppComponent(StateStore stateStore, ShapeGeometry navigator, PresenterFactory presenterFactory, ImageRegion primaryDispatcher, EventBus eventBus, ImageRegion secondaryDispatcherK, ImageRegion secondaryDispatcherL, ImageRegion tertiaryDispatcherF, ImageRegion tertiaryDispatcherG, ImageRegion tertiaryDispatcherH, ImageRegion tertiaryDispatcherI, ImageRegion tertiaryDispatcherJ) {
        this.stateStore = stateStore;
        this.navigator = navigator;
        this.presenterFactory = presenterFactory;
        this.primaryDispatcher = primaryDispatcher;
        this.eventBus = eventBus;
        this.secondaryDispatcherK = secondaryDispatcherK;
        this.secondaryDispatcherL = secondaryDispatcherL;
        this.tertiaryDispatcherF = tertiaryDispatcherF;
        this.tertiaryDispatcherG = tertiaryDispatcherG;
        this.tertiaryDispatcherH = tertiaryDispatcherH;
        this.tertiaryDispatcherI = tertiaryDispatcherI;
        this.tertiaryDispatcherJ = tertiaryDispatcherJ;
    }

    /**
     * Always returns null and ignores all three arguments, so a caller must be ready for a null
     * child.
     */
    @Override
    public NamedListUpdater createChild(DrawContext drawContext, LayoutContext layoutContext, BaseLayer baseLayer) {
        return null;
    }

    /**
     * A new builder is made on every call, and each one is given this same component.
     */
    public ComponentBuilder createBuilder() {
        return new ComponentBuilder(this);
    }

    public StateStore getStateStore() {
        return stateStore;
    }

    /**
     * Returns secondaryDispatcherL; no other getter exposes that field.
     */
    public ImageRegion getLeftDispatcher() {
        return secondaryDispatcherL;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public ShapeGeometry getNavigator() {
        return navigator;
    }

    public ImageRegion getPrimaryDispatcher() {
        return primaryDispatcher;
    }

    public ImageRegion getTertiaryDispatcherH() {
        return tertiaryDispatcherH;
    }

    public ImageRegion getTertiaryDispatcherI() {
        return tertiaryDispatcherI;
    }

    public ImageRegion getTertiaryDispatcherJ() {
        return tertiaryDispatcherJ;
    }

    public PresenterFactory getPresenterFactory() {
        return presenterFactory;
    }

    public ImageRegion getTertiaryDispatcherF() {
        return tertiaryDispatcherF;
    }

    public ImageRegion getTertiaryDispatcherG() {
        return tertiaryDispatcherG;
    }

    public ImageRegion getSecondaryDispatcherK() {
        return secondaryDispatcherK;
    }

    public boolean isAttached() {
        return attached;
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    public AppComponent() {
        // Passes null for all twelve dependencies, and since the fields are final, every getter on
        // an instance built this way keeps returning null.
        this(null, null, null, null, null, null, null, null, null, null, null, null);
    }
}
