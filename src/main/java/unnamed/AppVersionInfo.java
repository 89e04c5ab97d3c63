/*
 * Holds a version's name, major number, build number, optional suffix and optional code, and
 * renders them as a dot-joined descriptor in toString. The suffix is appended only when it is
 * non-empty. The code is appended only when a flag read through zzba.zzc() is true and the suffix
 * is also non-empty.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.internal.ads.zzbiq;

public final class AppVersionInfo {
    public final String name;
    public int major;
    public long build;
    public final String suffix;
    public final Integer code;

    public AppVersionInfo(String name, String suffix, int major, long build, Integer code) {
        this.name = name;
        this.suffix = suffix;
        this.major = major;
        this.build = build;
        this.code = code;
    }

    @Override
    public final String toString() {
        String versionName = name;
        int version = this.major;
        long build = this.build;
        // Capacity is the exact length of name.major.build. String.valueOf turns a null name into
        // "null", which is also what append writes for it.
        StringBuilder sb = new StringBuilder(String.valueOf(versionName).length() + 1 + String.valueOf(version).length() + 1 + String.valueOf(build).length());
        sb.append(versionName);
        sb.append(".");
        sb.append(version);
        sb.append(".");
        sb.append(build);
        String appVersionDescriptor = sb.toString();

        String string = this.suffix;
        if (!TextUtils.isEmpty(string)) {
            sb = new StringBuilder(appVersionDescriptor.length() + 1 + String.valueOf(string).length());
            sb.append(appVersionDescriptor);
            sb.append(".");
            sb.append(string);
            appVersionDescriptor = sb.toString();
        }
        // Example: name "app", major 2, build 15, suffix "b", code 7 with the flag on gives
        // "app.2.15.b.7". With an empty suffix the code is dropped and the result is "app.2.15".
        if (((Boolean) zzba.zzc().d(zzbiq.n2)).booleanValue()) {
            Integer num = this.code;
            if (num != null && !TextUtils.isEmpty(string)) {
                sb = new StringBuilder(appVersionDescriptor.length() + 1 + num.toString().length());
                sb.append(appVersionDescriptor);
                sb.append(".");
                sb.append(num);
                return sb.toString();
            }
        }
        return appVersionDescriptor;
    }
}
