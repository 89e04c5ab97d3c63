/*
 * Gathers three drawable resource ids as constants so other code can refer to these icons through
 * one class.
 */
package unnamed;

import com.elvavik.R;

public abstract class ResourceIds6 {
  public static final int ICON_ID_A = R.drawable.ic_phone_dim_24;
  public static final int ICON_ID_B = R.drawable.ic_placeholder_dim_24;
  public static final int ICON_ID_C = R.drawable.ic_place_brand_24;
}
