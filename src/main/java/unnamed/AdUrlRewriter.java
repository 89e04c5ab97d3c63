/*
 * Builds a URL from the stored one and the resolved string passed in. The input replaces every
 * occurrence of the placeholder read from zzbkp.a, and it is added as the query parameter named by
 * zzbkp.b when that parameter is absent or empty. A null input returns the URL unchanged.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzbkp;
import com.google.android.gms.internal.ads.zzbpp;
import com.google.android.gms.internal.ads.zzbpq;
import com.google.android.gms.internal.ads.zzgta;

public final class AdUrlRewriter implements zzgta {

  public final String url;

  public AdUrlRewriter(String url) {
    this.url = url;
  }

  @Override
  public final Object apply(Object resolvedUri) {
    zzbpq handler = zzbpp.a;
    String result = this.url;
    String value = (String) resolvedUri;
    if (value != null) {
      // When the check is on, only URLs on the listed ad hosts get rewritten.
      hostCheck: {
        if ((Boolean) zzbkp.f.e()) {
          String[] adHosts = new String[]{".doubleclick.net", ".googleadservices.com", ".googlesyndication.com"};
          String host = Uri.parse(result).getHost();

          for (int i = 0; i < 3; ++i) {
            // The leading dot means a subdomain such as "ads.doubleclick.net" matches but bare
            // "doubleclick.net" does not. If nothing matches, the URL comes back unrewritten.
            if (host.endsWith(adHosts[i])) {
              break hostCheck;
            }
          }
          return result;
        }
      }

      String placeholder = (String) zzbkp.a.e();
      String queryParam = (String) zzbkp.b.e();
      if (!TextUtils.isEmpty(placeholder)) {
        result = result.replace(placeholder, value);
      }

      if (!TextUtils.isEmpty(queryParam)) {
        Uri uri = Uri.parse(result);
        // A parameter that already has a non-empty value is kept, so an existing "p=1" is never
        // overwritten.
        if (TextUtils.isEmpty(uri.getQueryParameter(queryParam))) {
          result = uri.buildUpon().appendQueryParameter(queryParam, value).toString();
        }
      }
    }

    return result;
  }
}
