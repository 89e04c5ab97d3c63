/*
 * A ViewModel that builds the settings list once, in its constructor, and exposes it as a
 * ValueHolder. buildItems reads string resources from the context. It checks the current
 * preferences and credentials to decide which optional entries appear. buildItems is called only
 * from the constructor here, so preference changes made later are not picked up by it.
 */
package unnamed;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.elvavik.R;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class SettingsViewModel extends ViewModel {
    public final Context context;
    public final n08 mutableItems;
    /**
     * items and mutableItems are the same object; getItems hands it out typed as ValueHolder.
     */
    public final ValueHolder items;

    public SettingsViewModel(Context context1) {
        super();
        this.context = context1;
        // buildItems reads context, so context must be assigned before this call.
        n08 flow = xpb.a(this.buildItems());
        this.mutableItems = flow;
        this.items = flow;
    }

    public final ValueHolder getItems() {
        return this.items;
    }

    public final List buildItems() {
        List items = new ArrayList();
        // Each ListItem gets a title, null as its second argument and an integer that is different
        // for every entry. Entries appear in the order they are added.
        items.add(new ListEntry.ListItem(Objects.requireNonNull(this.context.getString(R.string.name)), null, 28));
        items.add(new ListEntry.ListItem(Objects.requireNonNull(this.context.getString(R.string.edit_profile)), null, 12));
        items.add(new ListEntry.ListItem(Objects.requireNonNull(this.context.getString(R.string.change_location)), null, 0));
        items.add(new ListEntry.ListItem(Objects.requireNonNull(this.context.getString(R.string.adjust_distance)), null, 1));
        // The scan entry is added only while the notification store reports that music has not
        // been scanned.
        if(!AppPreferences.peekInstance().getNotificationStore().hasScannedMusic()) {
            items.add(new ListEntry.ListItem(Objects.requireNonNull(this.context.getString(R.string.scan_music)), null, 3));
        }
        items.add(new ListEntry.ListItem(Objects.requireNonNull(this.context.getString(R.string.track_more_artists)), null, 16));
        items.add(new ListEntry.ListItem(Objects.requireNonNull(this.context.getString(R.string.dark_mode)), null, 33));
        // TitleItem entries split the list into three runs: general entries, then linked accounts,
        // then account.
        items.add(new ListEntry.TitleItem(Objects.requireNonNull(this.context.getString(R.string.linked_accounts))));
        // appSettings is read once here and drives the five enabled checks below.
        AppSettings appSettings = AppPreferences.peekInstance().getNotificationStore();
        items.add(new ListEntry.ListItem(Objects.requireNonNull(this.context.getString(R.string.local_storage)), null, 20));
        // This entry is added only when the current credentials' isFacebookAuth() is false.
        if(!Credentials.getCurrent().isFacebookAuth()) {
            items.add(new ListEntry.ListItem(Objects.requireNonNull(this.context.getString(R.string.facebook)), null, 6));
        }
        items.add(new ListEntry.ListItem(Objects.requireNonNull(this.context.getString(R.string.twitter)), null, 7));
        // Each of these five entries appears only when its service's isEnabled() returns true.
        if(appSettings.getLastFm().isEnabled()) {
            items.add(new ListEntry.ListItem(Objects.requireNonNull(this.context.getString(R.string.lastfm)), null, 8));
        }
        if(appSettings.getSpotify().isEnabled()) {
            items.add(new ListEntry.ListItem(Objects.requireNonNull(this.context.getString(R.string.spotify)), null, 9));
        }
        if(appSettings.getYoutube().isEnabled()) {
            items.add(new ListEntry.ListItem(Objects.requireNonNull(this.context.getString(R.string.youtube)), null, 21));
        }
        if(appSettings.getInstagram().isEnabled()) {
            items.add(new ListEntry.ListItem(Objects.requireNonNull(this.context.getString(R.string.instagram)), null, 25));
        }
        if(appSettings.getDeezer().isEnabled()) {
            items.add(new ListEntry.ListItem(Objects.requireNonNull(this.context.getString(R.string.deezer)), null, 32));
        }
        // The account run has six fixed entries, ending with logout.
        items.add(new ListEntry.TitleItem(Objects.requireNonNull(this.context.getString(R.string.account))));
        items.add(new ListEntry.ListItem(Objects.requireNonNull(this.context.getString(R.string.calendar_sync)), null, 15));
        items.add(new ListEntry.ListItem(Objects.requireNonNull(this.context.getString(R.string.notifications)), null, 14));
        items.add(new ListEntry.ListItem(Objects.requireNonNull(this.context.getString(R.string.terms)), null, 17));
        items.add(new ListEntry.ListItem(Objects.requireNonNull(this.context.getString(R.string.help)), null, 27));
        items.add(new ListEntry.ListItem(Objects.requireNonNull(this.context.getString(R.string.privacy_request)), null, 34));
        items.add(new ListEntry.ListItem(Objects.requireNonNull(this.context.getString(R.string.logout)), null, 18));
        // The result holds 14 ListItems when all seven optional entries are skipped and 21 when
        // all are added, plus two TitleItems in every case.
        return items;
    }
}
