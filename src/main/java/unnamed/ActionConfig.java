package unnamed;

import com.elvavik.library.core.model.v3.me.UserLocation;
import android.net.Uri;

/**
 * What a screen asks of the login flow when an action needs a signed-in user: the screen to come
 * back to, what the action is about (name, id, image, message), how strictly login is required, and
 * who hears how it ended. build gives the fixed options that the login flow reads.
 */
public class ActionConfig {

    public enum Requirement {
        REQUIRED,
        SKIPPABLE,
        FORCED_ACTIVITY_BARRIER,
        NEVER_SHOW;

        /**
         * Only a forced barrier keeps the user from dismissing the login.
         */
        public boolean isCancelable() {
            return this != FORCED_ACTIVITY_BARRIER;
        }
    }

    public interface ResultListener {
        void onResult(LoginResult result);
    }

    private final Uri route;
    private String name;
    private int id;
    private String imageUrl;
    private String message;
    private Requirement requirement = Requirement.REQUIRED;
    private ResultListener resultListener;
    private Requirement activityBarrier;
    private UserLocation location;

    public ActionConfig(Uri route) {
        this.route = route;
    }

    public ActionConfig setName(String name) {
        this.name = name;
        return this;
    }

    public ActionConfig setId(int id) {
        this.id = id;
        return this;
    }

    public ActionConfig setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ActionConfig setMessage(String message) {
        this.message = message;
        return this;
    }

    public ActionConfig setRequirement(Requirement requirement) {
        this.requirement = requirement;
        return this;
    }

    /**
     * A forced barrier keeps the login from being dismissed whenever it shows.
     */
    public ActionConfig setActivityBarrier(Requirement activityBarrier) {
        this.activityBarrier = activityBarrier;
        return this;
    }

    /**
     * Whether the login shows: NEVER_SHOW keeps it hidden, any other value shows it.
     */
    public ActionConfig setShowPolicy(Requirement showPolicy) {
        this.requirement = showPolicy;
        return this;
    }

    public ActionConfig setLocation(UserLocation location) {
        this.location = location;
        return this;
    }

    public ActionConfig setOnResult(ResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    public Config build(boolean instantApp) {
        Requirement mode = activityBarrier == Requirement.FORCED_ACTIVITY_BARRIER && requirement != Requirement.NEVER_SHOW
                ? activityBarrier : requirement;
        return new Config(route, name, id, imageUrl, message, mode, resultListener, instantApp, location);
    }

    /**
     * The options as the login flow reads them.
     */
    public static final class Config {
        private final Uri route;
        private final String name;
        private final int id;
        private final String imageUrl;
        private final String message;
        private final Requirement mode;
        private final ResultListener resultListener;
        private final boolean instantApp;
        private final UserLocation location;

        Config(Uri route, String name, int id, String imageUrl, String message, Requirement mode,
               ResultListener resultListener, boolean instantApp, UserLocation location) {
            this.route = route;
            this.name = name;
            this.id = id;
            this.imageUrl = imageUrl;
            this.message = message;
            this.mode = mode;
            this.resultListener = resultListener;
            this.instantApp = instantApp;
            this.location = location;
        }

        public Uri getRoute() {
            return route;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getMessage() {
            return message;
        }

        public Requirement getMode() {
            return mode;
        }

        public ResultListener getResultListener() {
            return resultListener;
        }

        public boolean isInstantApp() {
            return instantApp;
        }

        /**
         * The artist whose similar artists the login popup offers: the id that the action is about.
         */
        public int getArtistId() {
            return id;
        }

        /**
         * How many of the user's own artists the popup lists when there is no artist; no action
         * sets it, so none.
         */
        public int getPageSize() {
            return 0;
        }

        /**
         * No action picks a style, so the login shows as a plain popup.
         */
        public PopupCardController.PopupStyle getStyle() {
            return PopupCardController.PopupStyle.POPUP;
        }

        /**
         * Only a forced barrier hides the popup's close button.
         */
        public boolean isCloseButtonVisible() {
            return mode.isCancelable();
        }

        /**
         * The location that the popup suggests, if the action set one.
         */
        public UserLocation getLocation() {
            return location;
        }
    }
}
