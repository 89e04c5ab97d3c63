/*
 * Reads and writes the user's notification settings through a Retrofit NotificationApi and mirrors
 * them in NotificationPreferences. Fetching and opting in both go through storeSettings, while
 * updateSetting changes the local store first and then sends the single change. Instances come
 * from the Companion factory, which uses a shared Retrofit when none is given.
 */
package unnamed;

import com.elvavik.library.core.model.NotificationSettings;
import com.elvavik.library.core.notification.NotificationApi;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import kotlin.jvm.internal.DefaultConstructorMarker;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.Result;

public final class NotificationSettingsRepository extends RetrofitServiceHolder {
   public static final NotificationSettingsRepository.Companion Companion = new NotificationSettingsRepository.Companion(null);
   public final NotificationPreferences settingsStore;
   public static final int $stable = 8;
   public static final String TAG = NotificationSettingsRepository.class.getSimpleName();

   public NotificationSettingsRepository(NotificationPreferences settingsStore, Retrofit retrofit) {
      super(retrofit);
      this.settingsStore = settingsStore;
   }

   /**
    * Uses the shared Retrofit through the Companion's default path.
    */
   public static final NotificationSettingsRepository create(NotificationPreferences settingsStore) {
      return Companion.create(settingsStore);
   }

   @Override
   public NotificationApi createService(Retrofit retrofit) {
      // Retrofit builds the service from the NotificationApi interface, and the other methods use
      // it through the inherited service field.
      Object created = retrofit.create(NotificationApi.class);
      return (NotificationApi) created;
   }

   public final Completable fetchSettings() {
      return storeSettings(((NotificationApi)this.service).fetchUsersNotificationSettings());
   }

   public final Completable optInToAllNotifications() {
      Log2.logWarning(TAG, "opting in to all push notifications");
      // Sends the full opt-in payload from NotificationJson and saves whatever settings the server
      // returns.
      return storeSettings(((NotificationApi)this.service).updateUsersNotificationSettings(NotificationJson.allNotificationsJson()));
   }

   /**
    * Completes once the server's settings are in the local store; a failed call or an error status
    * ends in an error and leaves the store as it was.
    */
   private Completable storeSettings(Single<Result<NotificationSettings>> request) {
      return request.compose(ApiTransformers.<NotificationSettings>handleResponse(null, null))
              .doOnSuccess(settingsStore::applySettings)
              .ignoreElement();
   }

   public final Completable updateSetting(String category, NotificationMedium notificationType, Boolean value) {
      Log2.logWarning(TAG, "Category: " + category + ", NotificationType: " + notificationType + ", Value: " + value);
      JsonObject settingJson = NotificationJson.settingJson(category, notificationType, value);
      // The store is written as soon as this method runs, whether or not the returned Completable
      // is ever subscribed or succeeds.
      this.settingsStore.setAlertByKey(category, notificationType, value);
      // Unlike the fetch and opt-in calls, the caller subscribes to this one and picks its
      // schedulers; the response is not written back to the store.
      return ((NotificationApi)this.service).updateUsersNotificationSettings(settingJson).ignoreElement();
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Bit 2 of mask marks retrofit as not supplied, and in that case the shared Retrofit
       * replaces whatever was passed in. For example, create(store) passes null with a mask of 2
       * and gets the shared instance.
       */
      public static NotificationSettingsRepository create$default(NotificationSettingsRepository.Companion companion, NotificationPreferences settingsStore, Retrofit retrofit, int mask, Object unused) {
         if ((mask & 2) != 0) {
            retrofit = BitApiClient.getSharedRetrofit();
         }

         return companion.create(settingsStore, retrofit);
      }

      public final NotificationSettingsRepository create(NotificationPreferences settingsStore) {
         return create$default(this, settingsStore, null, 2, null);
      }

      public final NotificationSettingsRepository create(NotificationPreferences settingsStore, Retrofit retrofit) {
         return new NotificationSettingsRepository(settingsStore, retrofit);
      }
   }
}
