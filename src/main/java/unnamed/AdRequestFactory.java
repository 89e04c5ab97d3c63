/*
 * Builds ad requests that carry the request agent and network extras bundle from the held
 * settings, optionally adding a query string.
 */
package unnamed;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public class AdRequestFactory {

  public AdConfig settings;

  public AdRequestFactory(AdConfig settings) {
    this.settings = settings;
  }

  public AdRequest buildRequest() {
    return createBuilder().build();
  }

  public AdRequest buildRequestWithQuery(String query) {
    // An empty query gives the same request as buildRequest, and a null query throws on isEmpty.
    return query.isEmpty()
        ? buildRequest()
        : createBuilder().setAdString(query).build();
  }

  public AdRequest.Builder createBuilder() {
    AdRequest.Builder builder = new AdRequest.Builder();
    builder.setRequestAgent(settings.getRequestAgent());
    return builder.addNetworkExtrasBundle(AdMobAdapter.class, settings.getNetworkExtras());
  }
}
