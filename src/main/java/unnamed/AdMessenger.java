/*
 * Static helpers that send data to a zzbsn target: a JSONObject as text paired with a name, a
 * name(args); call string, a script that delivers a named event with JSON, and a Map converted to
 * JSON first. Each helper builds its payload with StringBuilder and makes one call on the target.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzay;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.internal.ads.zzbsn;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdMessenger {
	public static void dispatchJson(zzbsn v, String s, JSONObject jSONObject) {
		v.a(s, jSONObject.toString());
	}

	public static void dispatchJsCall(zzbsn v, String s, String str) {
		// The capacity equals the final length exactly, and the result is s(str); so s cb with str
		// 1 gives cb(1); while a null str is written as the text null.
		v.zza(new StringBuilder(s.length() + 1 + String.valueOf(str).length() + 2).append(s).append("(").append(str).append(");").toString());
	}

	public static void dispatchAfmaEvent(zzbsn v, String str, JSONObject jSONObject) {
		String jSONObject2 = jSONObject.toString();
		int i = zze.zza;
		zzo.zzd(
				new StringBuilder("Dispatching AFMA event: ").append(
						new StringBuilder(
								jSONObject2.length() + (17 + str.length()))
								.append("(window.AFMA_ReceiveMessage || function() {})('")
								.append(str)
								.append("',")
								.append(jSONObject2)
								.append(");")
								.toString()
				).toString()
		);
		// The script calls window.AFMA_ReceiveMessage with the quoted name and the JSON text, or a
		// no-op function when that is undefined so the script does not throw; the same text is
		// first logged through zzo.zzd.
		v.zza(
				new StringBuilder(
						jSONObject2.length() + (17 + str.length())
				)
						.append("(window.AFMA_ReceiveMessage || function() {})('")
						.append(str)
						.append("',")
						.append(jSONObject2)
						.append(");")
						.toString()
		);
	}

	public static void dispatchMap(zzbsn v, String str, Map map) {
		try {
			JSONObject zzm = zzay.zza().zzm(map);
			v.l(str, zzm);
		} catch (JSONException e) {
			int i2 = zze.zza;
			zzo.zzi("Could not convert parameters to JSON.");
		}
	}
}
