package unnamed;

import com.elvavik.library.core.model.NotificationSettings;
import com.elvavik.library.core.notification.NotificationApi;
import com.google.gson.JsonObject;

import retrofit2.Retrofit;

public final class NotificationSettingsRepository extends RetrofitServiceHolder {
   /**
    * Holds the create factories, which can supply the default notifications Retrofit.
    */
   public static final NotificationSettingsRepository.Companion Companion = new NotificationSettingsRepository.Companion(null);
   public final NotificationPreferences settingsStore;
   public static final int $stable = 8;
   public static final String TAG = NotificationSettingsRepository.class.getSimpleName();

   public NotificationSettingsRepository(NotificationPreferences settingsStore, Retrofit retrofit) {
      super(retrofit);
      this.settingsStore = settingsStore;
   }

   public static final NotificationSettingsRepository create(NotificationPreferences settingsStore) {
      return Companion.create(settingsStore);
   }

   @Override
   public NotificationApi createService(Retrofit retrofit) {
      Object created = retrofit.create(NotificationApi.class);
      return (NotificationApi) created;
   }

   public final RxDisposable fetchSettings() {
      // The local store changes only when the fetch succeeds.
      RxDisposable disposable = RxUtils.applySchedulers(((NotificationApi)this.service).fetchUsersNotificationSettings()).doOnSuccess(new RxConsumer() {
         public final void onSettings(NotificationSettings notificationSettings) {
            NotificationPreferences store = NotificationSettingsRepository.this.settingsStore;
            store.applySettings(notificationSettings);
         }

         @Override
         public void accept(Object value) {
            onSettings((NotificationSettings) value);
         }
      }).subscribe();
      return disposable;
   }

   /**
    * Asks the server to enable every notification and stores the settings the server sends back.
    */
   public final RxDisposable optInToAllNotifications() {
      AppLog.logWarning(TAG, "opting in to all push notifications");
      RxDisposable disposable = RxUtils.applySchedulers(((NotificationApi)this.service).updateUsersNotificationSettings(NotificationJson.allNotificationsJson())).doOnSuccess(new RxConsumer() {
         public final void onSettings(NotificationSettings notificationSettings) {
            NotificationPreferences store = NotificationSettingsRepository.this.settingsStore;
            store.applySettings(notificationSettings);
         }

         @Override
         public void accept(Object value) {
            onSettings((NotificationSettings) value);
         }
      }).subscribe();
      return disposable;
   }

   public final RxDisposable updateSetting(String category, NotificationType notificationType, Boolean value) {
      AppLog.logWarning(TAG, "Category: " + category + ", NotificationType: " + notificationType + ", Value: " + value);
      JsonObject settingJson = NotificationJson.settingJson(category, notificationType, value);
      // The local cache takes the new value before the request is sent.
      this.settingsStore.cacheSetting(category, notificationType, value);
      // Unlike the fetch and opt-in calls, this one is subscribed without applySchedulers, and its
      // response is not written back to the store.
      RxDisposable disposable = ((NotificationApi)this.service).updateUsersNotificationSettings(settingJson).subscribe();
      return disposable;
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(ConstructorMarker marker) {
         this();
      }

      public static NotificationSettingsRepository create$default(NotificationSettingsRepository.Companion companion, NotificationPreferences settingsStore, Retrofit retrofit, int mask, Object unused) {
         // Mask bit 2 means retrofit was omitted, so the notifications client from BitApiClient is
         // used instead.
         if ((mask & 2) != 0) {
            retrofit = BitApiClient.getNotificationsApi();
         }

         return companion.create(settingsStore, retrofit);
      }

      public final NotificationSettingsRepository create(NotificationPreferences settingsStore) {
         // Mask 2 marks retrofit as omitted, so the default notifications Retrofit is used.
         return create$default(this, settingsStore, null, 2, null);
      }

      public final NotificationSettingsRepository create(NotificationPreferences settingsStore, Retrofit retrofit) {
         return new NotificationSettingsRepository(settingsStore, retrofit);
      }
   }
}
