/*
 * Static hooks for media browser child and search-result changes whose bodies are empty, so
 * calling them has no effect.
 */
package unnamed;

import androidx.media3.session.MediaBrowser;
import androidx.media3.session.MediaLibraryService;

/** Listener callback hooks that do nothing. */
public abstract class MediaBrowserNotifier {

  /**
   * Every argument is accepted and ignored, including null.
   */
  public static void notifyChildrenChanged(
      MediaBrowser.Listener listener,
      MediaBrowser browser,
      String parentId,
      int pageSize,
      MediaLibraryService.LibraryParams parent) {}

  public static void notifySearchResultChanged(
      MediaBrowser.Listener listener,
      MediaBrowser browser,
      String parentId,
      int pageSize,
      MediaLibraryService.LibraryParams parent) {}
}
