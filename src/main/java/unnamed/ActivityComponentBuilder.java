package unnamed;

import android.app.Activity;

/**
 * Builder for an {@link ActivityComponent}.
 */
public interface ActivityComponentBuilder
{
    /**
     * Sets the activity of this component.
     *
     * @param activity Activity to be bound to the component
     * @return this component builder
     */
    ActivityComponentBuilder setActivity(Activity activity);

    /**
     * Creates the {@link ActivityComponent}.
     *
     * @return the activity component
     */
    ActivityComponent build();
}
