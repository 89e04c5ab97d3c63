/*
 * Handles the three GDPR popup buttons for a CalendarEducationPresenter, using its activity and
 * dismissPopup. Accept turns on the "promotion_alerts" setting for mobile and for email through
 * two independent requests. Remind-later opens the notification settings screen, and close only
 * dismisses.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.elvavik.R;
import com.elvavik.activity.settings.notifications.NotificationSettingsFragmentActivity;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.preference.AppPreferences;
import com.safedk.android.utils.Logger;

public class GdprPopupListener implements PopupFragment.Listener2
{
    public final CalendarEducationPresenter presenter;
    
    public GdprPopupListener(CalendarEducationPresenter presenter)
    {
        this.presenter = presenter;
    }
    
    @Override
    public void onRemindLater()
    {
        // The popup is dismissed before the settings screen starts; nothing is started if the
        // presenter has no activity.
        presenter.dismissPopup();
        
        if (presenter.activity != null)
        {
            Intent intent = NotificationSettingsFragmentActivity.createIntent(presenter.activity);
            safedkStartActivity(presenter.activity, intent);
        }
    }
    
    @Override
    public void onAccept()
    {
        // Each request's Disposable goes into the activity's getDisposablesForOnDestroy
        // collection; the two requests run separately, so one can succeed while the other fails.
        presenter.activity.getDisposablesForOnDestroy().add(NotificationSettingsRepository.create(AppPreferences.peekInstance().getTicketVendorStore())
                .updateSetting("promotion_alerts", NotificationMedium.MOBILE, true)
                .compose(RxSchedulers.completableTransformer())
                .subscribe(() -> {
                
                },
                        error -> {
                            // Only the cause is logged, and it can be null; a failed mobile update
                            // also shows a toast, while a failed email update below is only
                            // logged.
                            Log2.logWarning(CalendarEducationPresenter.TAG, "Me Update error in updating field promotion", error.getCause());
                            Toast.makeText(presenter.activity, presenter.activity.getString(R.string.error_updating_settings), Toast.LENGTH_LONG).show();
                            
                        }));
        presenter.activity.getDisposablesForOnDestroy().add(NotificationSettingsRepository.create(AppPreferences.peekInstance().getTicketVendorStore())
                .updateSetting("promotion_alerts", NotificationMedium.EMAIL, true)
                .compose(RxSchedulers.completableTransformer())
                .subscribe(() -> {
                
                },
                        error -> {
                            Log2.logWarning(CalendarEducationPresenter.TAG, "Me Update error in updating field promotion", error.getCause());
                           
                        }));
        
        // The popup is dismissed right away, without waiting for either request to finish.
        presenter.dismissPopup();
    }
    
    @Override
    public void onClose()
    {
        presenter.dismissPopup();
    }
    
    // Logs the call for SafeDK and skips a null intent
    public static void safedkStartActivity(BaseActivity activity, Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/elvavik/library/core/base/BaseActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
        {
            return;
        }
        activity.startActivity(intent);
    }
}
