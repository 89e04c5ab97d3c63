/*
 * Listens on PopupEventBus for (type, Bundle) pairs and shows a calendar-education popup for type
 * 1; it also builds the GDPR popup, whose buttons GdprPopupListener handles. The activity passed
 * in supplies resources, hosts the popups and starts activities. The last popup shown is kept so
 * dismissPopup can close it. Nothing arrives until subscribeToEvents is called, and the caller
 * owns the returned Disposable.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.util.Pair;

import com.elvavik.R;
import com.elvavik.activity.settings.CalendarSyncActivity;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.preference.AppPreferences;
import com.safedk.android.utils.Logger;

public class CalendarEducationPresenter
{
    /**
     * Log tag shared with GdprPopupListener and passed to the bus error handler.
     */
    public static final String TAG = "cb9";
    public BaseActivity activity;
    /**
     * Latest popup shown; each show call overwrites it, so dismissPopup only closes the most
     * recent one.
     */
    public PopupFragment popup;
    
    public CalendarEducationPresenter(BaseActivity activity)
    {
        this.activity = activity;
    }
    
    public Disposable subscribeToEvents()
    {
        // Bus errors go to an ErrorConsumer built with TAG; the caller must dispose the result to
        // stop listening.
        return PopupEventBus.events().subscribe(this::onPairReceived, new ErrorConsumer(TAG));
    }
    
    public final void onPairReceived(Pair pair)
    {
        // Unboxing the first element throws if it is null or not an Integer; the second element is
        // cast to Bundle only for type 1.
        int type = (int)pair.first;
        if (type == 1)
        {
            showCalendarEducationPopup((Bundle)pair.second);
        } else
        {
            String.valueOf(type).concat(" is not a supported type");
        }
    }
    
    public void showCalendarEducationPopup(Bundle args)
    {
        PopupData data = PopupData.builder()
                                  .icon(R.drawable.ic_calendar_education_popup)
                                  .iconSize((int)activity.getResources().getDimension(R.dimen.calendar_education_popup_icon_width),
                                          (int)activity.getResources().getDimension(R.dimen.calendar_education_popup_icon_height))
                                  .positiveText(R.string.lets_do_it)
                                  .message(R.string.calendar_education_msg)
                                  .title(R.string.calendar_education)
                                  .screenName("Popup Calendar Education")
                                  .build();
        
        // Remind-later only dismisses, while accept and close both record that the user was asked
        // before dismissing; accept also opens CalendarSyncActivity with the incoming Bundle.
        popup = PopupFragment.show(activity, data, new PopupFragment.Listener2()
        {
            @Override
            public void onRemindLater()
            {
                dismissPopup();
            }
            
            @Override
            public void onAccept()
            {
                AppPreferences.peekInstance().setHaveAskedToAddRsvpsToCal(true);
                
                if (activity != null)
                {
                    Intent intent = CalendarSyncActivity.createIntent(activity, args);
                    safedkStartActivity(activity, intent);
                }
                
                dismissPopup();
            }
            
            @Override
            public void onClose()
            {
                AppPreferences.peekInstance().setHaveAskedToAddRsvpsToCal(true);
                dismissPopup();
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
        });
    }
    
    public void showGdprPopup()
    {
        PopupData data = PopupData.builder()
                                  .icon(R.drawable.elvavik_gdpr_logo)
                                  .iconSize((int)activity.getResources().getDimension(R.dimen.gdpr_popup_icon_width),
                                          (int)activity.getResources().getDimension(R.dimen.gdpr_popup_icon_height))
                                  .positiveText(R.string.accept_and_continue)
                                  .message(R.string.gdpr_notification_html)
                                  .secondaryText(R.string.manage_my_settings)
                                  .screenName("Popup Gdpr")
                                  .build();
        
        // The shown flag is stored before the popup appears, so it stays set even if showing
        // throws.
        AppPreferences.peekInstance().getCalendarStore().setGdprShown(true);
        
        popup = PopupFragment.show(activity, data, new GdprPopupListener(this));
    }
    
    public void dismissPopup()
    {
        // Closing is skipped when there is no popup, it is not visible, or it has no fragment
        // manager, so a second call or a call after the popup is gone does nothing.
        if (popup != null && popup.isVisible() && popup.getFragmentManager() != null)
        {
            popup.close();
        }
    }
}
