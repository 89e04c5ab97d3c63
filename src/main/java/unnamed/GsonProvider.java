/*
 * Builds the app's Gson instances from one table of type deserializers. adapters() makes a fresh
 * table on each call, and get(excluded) turns it into a builder with the exclusion strategy and
 * every entry except the excluded type. createGson builds a new Gson from that builder each time.
 * get() builds the full instance once, lazily, and getGson and gson return that same shared
 * instance.
 */
package unnamed;

import com.elvavik.library.core.model.ActivityFeedItemActor;
import com.elvavik.library.core.model.ActivityFeedItemObject;
import com.elvavik.library.core.model.CloudResponse;
import com.elvavik.library.core.model.ConnectionsResponseFriend;
import com.elvavik.library.core.model.DeeplinkExchangeResponse;
import com.elvavik.library.core.model.genres.GenreListsDataResponse;
import com.elvavik.library.core.model.GetPastPurchasesResponse;
import com.elvavik.library.core.model.MakePostResponse;
import com.elvavik.library.core.model.NotificationPayload;
import com.elvavik.library.core.model.PostAsArtistResponse;
import com.elvavik.library.core.model.RecommendedEventsResponse;
import com.elvavik.library.core.net.gson.ActivityFeedItemActorDeserializer;
import com.elvavik.library.core.net.gson.ActivityFeedItemObjectDeserializer;
import com.elvavik.library.core.net.gson.CloudResponseDeserializer;
import com.elvavik.library.core.net.gson.ConnectionsResponseFriendDeserializer;
import com.elvavik.library.core.net.gson.DeeplinkExchangeResponseDeserializer;
import com.elvavik.library.core.net.gson.ExcludeFromJsonAnnotationStrategy;
import com.elvavik.library.core.net.gson.GenreListDataResponseDeserializer;
import com.elvavik.library.core.net.gson.GetPastPurchasesResponseDeserializer;
import com.elvavik.library.core.net.gson.MakePostResponseDeserializer;
import com.elvavik.library.core.net.gson.NotificationPayloadDeserializer;
import com.elvavik.library.core.net.gson.PostAsArtistResponseDeserializer;
import com.elvavik.library.core.net.gson.RecommendedEventsResponseDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's Gson: every response deserializer registered. A deserializer that parses its own type
 * again asks for a Gson without itself (createGson(type)), so it does not call itself.
 */
public final class GsonProvider {

    /**
     * Set once by get() under the class lock; it stays null until the first call.
     */
    private static Gson sGson;

    private GsonProvider() {
    }

    private static Map<Class<?>, Object> adapters() {
        // LinkedHashMap keeps registration in the listed order; each call makes new deserializer
        // instances, so separately built Gsons share none.
        Map<Class<?>, Object> adapters = new LinkedHashMap<>();
        adapters.put(ActivityFeedItemActor.class, new ActivityFeedItemActorDeserializer());
        adapters.put(ActivityFeedItemObject.class, new ActivityFeedItemObjectDeserializer());
        adapters.put(CloudResponse.class, new CloudResponseDeserializer());
        adapters.put(ConnectionsResponseFriend.class, new ConnectionsResponseFriendDeserializer());
        adapters.put(DeeplinkExchangeResponse.class, new DeeplinkExchangeResponseDeserializer());
        adapters.put(GenreListsDataResponse.class, new GenreListDataResponseDeserializer());
        adapters.put(GetPastPurchasesResponse.class, new GetPastPurchasesResponseDeserializer());
        adapters.put(MakePostResponse.class, new MakePostResponseDeserializer());
        adapters.put(NotificationPayload.class, new NotificationPayloadDeserializer());
        adapters.put(PostAsArtistResponse.class, new PostAsArtistResponseDeserializer());
        adapters.put(RecommendedEventsResponse.class, new RecommendedEventsResponseDeserializer());
        return adapters;
    }

    /**
     * A builder with every adapter except the one for excluded (null keeps them all).
     */
    public static GsonBuilder get(Class<?> excluded) {
        GsonBuilder builder = new GsonBuilder().setExclusionStrategies(new ExcludeFromJsonAnnotationStrategy());
        for (Map.Entry<Class<?>, Object> entry : adapters().entrySet()) {
            // Classes are compared by identity. An excluded class that isn't in the table removes
            // nothing, so createGson(String.class) keeps all eleven adapters.
            if (entry.getKey() != excluded) {
                // registerTypeAdapter applies to the exact key type, so for example CloudResponse
                // is read by CloudResponseDeserializer.
                builder.registerTypeAdapter(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    public static Gson createGson(Class<?> excluded) {
        // Each call builds a new, unshared Gson. For example, createGson(CloudResponse.class)
        // carries the other ten deserializers and reads CloudResponse by Gson's default rules.
        return get(excluded).create();
    }

    /**
     * synchronized makes concurrent first calls build only one instance.
     */
    public static synchronized Gson get() {
        if (sGson == null) {
            sGson = get(null).create();
        }
        return sGson;
    }

    /**
     * Returns the same shared instance as get().
     */
    public static Gson getGson() {
        return get();
    }

    /**
     * Returns the same shared instance as get().
     */
    public static Gson gson() {
        return get();
    }
}
