/*
 * Abstract subclass of the consent SDK's zzdh that adds no members.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzdh;

public abstract class ConsentSdkBase extends zzdh {}
