/*
 * Builds artist-portal page URLs for an artist id and opens them in a custom tab via LinkOpener.
 * When the current Credentials use Facebook auth, appendCredentials adds the user id and access
 * token as query parameters first.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.elvavik.library.core.preference.Credentials;

public abstract class ArtistUrls {
  public static String appendCredentials(String url) {
    Credentials credentials = Credentials.getCurrent();
    if (!credentials.isFacebookAuth()) {
      return url;
    }

    String query = "fb_uid=" + credentials.getId() + "&fb_access_token=" + credentials.getToken();
    if (Uri.parse(url).getQuery() == null) {
      return url + "?" + query;
    } else {
      return url + "&" + query;
    }
  }

  public static void openAddEventPage(Context context, int artistId) {
    String url = appendCredentials("https://manager.artistportal.example/fanapp/artist/" + artistId + "/add_event");
    LinkOpener.openCustomTab(context, url);
  }

  public static void openEditSettingsPage(Context context, int artistId) {
    String url = appendCredentials("https://manager.artistportal.example/fanapp/artist/" + artistId + "/edit_settings");
    LinkOpener.openCustomTab(context, url);
  }
}
