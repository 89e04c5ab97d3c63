/*
 * Writes venue-tracker data and can notify observers of the venue-tracker content URI afterwards.
 * The static overloads resolve omitted arguments from a bit mask and then delegate to the instance
 * methods.
 */
package unnamed;

import android.content.ContentValues;
import android.net.Uri;

import com.elvavik.library.core.database.ContentResolverInterface;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.venue.VenueTracker;

import java.util.ArrayList;

public final class VenueTrackerStore {
   public final ContentResolverInterface contentResolver;

   public VenueTrackerStore(ContentResolverInterface contentResolver) {
      this.contentResolver = contentResolver;
   }

   public static void removeUnfollowedVenues2(VenueTrackerStore store, FetcherContext contextHolder, ArrayList validVenues, boolean notify, int mask, Object defaults) {
      // Bit 4 set means notify was omitted, so it becomes true and any passed value is ignored;
      // defaults is unused.
      if ((mask & 4) != 0) {
         notify = true;
      }

      store.removeUnfollowedVenues2(contextHolder, validVenues, notify);
   }

   public static void insertVenueTracker(VenueTrackerStore store, VenueTracker venueTracker, boolean notify, int mask, Object defaults) {
      // Here bit 2 marks notify as omitted; for example, mask 2 forces notify to true.
      if ((mask & 2) != 0) {
         notify = true;
      }

      store.insertVenueTracker(venueTracker, notify);
   }

   public final void removeUnfollowedVenues2(FetcherContext contextHolder, ArrayList validVenues, boolean notify) {
      // Removal goes straight to DatabaseHelper rather than through the resolver, so the
      // notifyChange below is what this method uses to signal the change.
      DatabaseHelper.getInstance(contextHolder.getContext()).removeUnfollowedVenues(validVenues);
      if (notify) {
         ContentResolverInterface resolver = this.contentResolver;
         Uri uri = Tables.VenueTrackers.CONTENT_URI;
         resolver.notifyChange(uri);
      }

   }

   public final void insertVenueTracker(VenueTracker venueTracker, boolean notify) {
      ContentResolverInterface resolver = this.contentResolver;
      Uri uri = Tables.VenueTrackers.CONTENT_URI;
      ContentValues values = venueTracker.toContentValues();
      // The insert must happen before the notification, so observers that re-query see the new
      // row.
      resolver.insert(uri, values);
      if (notify) {
         ContentResolverInterface notifyResolver = this.contentResolver;
         notifyResolver.notifyChange(uri);
      }

   }
}
