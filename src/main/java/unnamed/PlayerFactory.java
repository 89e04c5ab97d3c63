/*
 * Builds a DefaultGestureListener for the context and passes it the initial state before returning
 * it.
 */
package unnamed;

import android.content.Context;

/**
 * Creates {@link GestureListener} instances.
 */
public abstract class PlayerFactory {

    public static GestureListener createPlayer(Context context, GestureState newState) {
        GestureListener player = new DefaultGestureListener(context);
        player.onStateChanged(newState);
        return player;
    }
}
