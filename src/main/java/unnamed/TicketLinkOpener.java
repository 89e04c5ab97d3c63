/*
 * Opens ticket links from an activity. openEventTicket may first send an RSVP, then pauses
 * playback and either hands off to TicketClickHelper when TicketFlags is enabled or calls
 * openTicket; openFestivalTicket does the same without the RSVP. openTicket tries a browsable VIEW
 * intent first and, if that fails, the default browser app. tryOpenUrl adds tracking to the URL,
 * starts the intent, and on ActivityNotFoundException retries once with a repaired scheme.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.elvavik.library.core.analytics.Attribution;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.media.controls.PlaybackManager;
import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.model.EventInfo;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.FestivalStub;
import com.elvavik.library.core.model.Ticket;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.library.ticketing.util.TicketClickHelper;
import com.safedk.android.utils.Logger;

public class TicketLinkOpener {
   public static final String tag = "nbc";
   public final BaseActivity activity;

   public TicketLinkOpener(BaseActivity activity) {
      this.activity = activity;
   }

   public final void sendRsvpIfNeeded(EventInfo eventInfo) {
      // An EventInfo that is neither an EventStub nor an Event keeps this empty stub.
      EventStub stub = EventStub.Companion.createEmpty();
      if (eventInfo instanceof EventStub) {
         stub = (EventStub)eventInfo;
      } else if (eventInfo instanceof Event) {
         stub = ((Event)eventInfo).toStub();
      }

      // Only signed-in users whose RSVP status is neither 1 nor 2 submit, with code 2 and source
      // "ticket_click". On success, the returned status is written back to eventInfo.
      if (Credentials.getCurrent().isNotAnonymous() && eventInfo.getRsvpStatus() != 1 && eventInfo.getRsvpStatus() != 2) {
         (new RsvpPresenter(this.activity, stub, new RsvpPresenter.Listener() {
            @Override
            public void onRsvpFailed() {
               ToastUtils.show(TicketLinkOpener.this.activity, DialogStrings.rsvpFailed);
            }

            @Override
            public void onRsvpSuccessful(int rsvpStatus) {
               eventInfo.setRsvpStatus(rsvpStatus);
            }
         })).submit(2, "ticket_click");
      }
   }

   public final void startTicketIntent(Intent intent, Uri uri, boolean browserSelector) {
      Log2.logWarning(tag, "opening ticket url", uri);
      intent.setData(uri);
      // Android resolves an intent through its selector when one is set. This limits the choice to
      // apps that accept browsable http VIEW links while the real uri stays on the intent.
      if (!browserSelector) {
         Intent selector = (new Intent()).setAction("android.intent.action.VIEW");
         selector = selector.addCategory("android.intent.category.BROWSABLE");
         intent.setSelector(selector.setData(Uri.fromParts("http", "", (String)null)));
      }

      startActivityWithLogging(this.activity, intent);
   }

   public final boolean tryOpenUrl(Ticket ticket, BitBundle bundle, Bitmap bitmap, boolean browserSelector, String source) {
      Intent intent;
      // true targets the main activity of the default browser app; false uses a browsable VIEW
      // intent resolved by the uri.
      if (browserSelector) {
         intent = Intent.makeMainSelectorActivity("android.intent.action.MAIN", "android.intent.category.APP_BROWSER");
      } else {
         intent = new Intent("android.intent.action.VIEW");
         intent.addCategory("android.intent.category.BROWSABLE");
      }

      // NEW_TASK is added, and setPackage(null) clears any package restriction so any matching app
      // can handle the intent.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setPackage((String)null);
      String url = ticket.getUrl();
      if (url != null) {
         Attribution attribution;
         if (bundle != null) {
            attribution = bundle.getAttribution();
         } else {
            attribution = null;
         }

         // attribution is null when no bundle is given.
         url = TrackingUtils.buildTrackingUrl(url, ticket, attribution, source);

         try {
            this.startTicketIntent(intent, Uri.parse(url), browserSelector);
            return true;
         } catch (ActivityNotFoundException notFound) {
            // Normalize the scheme and retry once if the url was changed.
            boolean changed;
            if (url.contains("HTTPS://")) {
               url = url.replace("HTTPS://", "https://");
               changed = true;
            } else if (!url.contains("HTTP://")) {
               changed = false;
            } else {
               url = url.replace("HTTP://", "http://");
               changed = true;
            }

            if (!url.startsWith("https://") && !url.startsWith("http://")) {
               url = "http://" + url;
               changed = true;
            }

            if (changed) {
               try {
                  this.startTicketIntent(intent, Uri.parse(url), browserSelector);
                  return true;
               } catch (Exception retryError) {
                  Log2.reportException(retryError);
                  return false;
               }
            }

            // Without a change, the original not-found error is reported and false is returned.
            Log2.reportException(notFound);
            return false;
         } catch (Exception error) {
            Log2.reportException(error);
            return false;
         }
      } else {
         // A ticket with a null URL starts nothing and returns false.
         Log2.reportException(new Exception("Ticket url is null for ticket" + ticket.getId()));
         return false;
      }
   }

   public static void startActivityWithLogging(BaseActivity activity, Intent intent) {
      // Logs a fixed marker on every call; a null intent is then skipped without an error.
      Logger.d("SafeDK-Special|SafeDK: Call> Lcom/elvavik/library/core/base/BaseActivity;->startActivity(Landroid/content/Intent;)V");
      if (intent != null) {
         activity.startActivity(intent);
      }
   }

   public void openEventTicket(Event event, Ticket ticket, boolean sendRsvp, BitBundle bundle, String source) {
      if (sendRsvp) {
         this.sendRsvpIfNeeded((EventInfo)event);
      }

      PlaybackManager.getInstance().pausePlayer();
      if (TicketFlags.isEnabled()) {
         new TicketClickHelper(this.activity).onTicketClick(event, ticket, false, bundle);
      } else {
         this.openTicket(ticket, bundle, source);
      }

   }

   public void openFestivalTicket(FestivalStub festival, Ticket ticket, BitBundle bundle, String source) {
      PlaybackManager.getInstance().pausePlayer();
      if (TicketFlags.isEnabled()) {
         new TicketClickHelper(this.activity).onTicketClickWithoutAnalytics(festival, ticket, bundle);
      } else {
         this.openTicket(ticket, bundle, source);
      }

   }

   public void openTicket(Ticket ticket, BitBundle bundle, String source) {
      // A null URL skips both attempts. The second attempt, through the default browser app, runs
      // only when the first returns false.
      if (ticket.getUrl() != null && !this.tryOpenUrl(ticket, bundle, (Bitmap)null, false, source)) {
         this.tryOpenUrl(ticket, bundle, (Bitmap)null, true, source);
      }

   }
}
