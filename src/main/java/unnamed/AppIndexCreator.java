/*
 * Rebuilds a zzb from a parcel. It reads values in a loop until the parcel position reaches the
 * end value from SafeParcelReader.O, stores each one in one of six locals chosen by the case
 * number computed from its header, and then passes those locals to the zzb constructor. newArray
 * supplies typed zzb arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.appindexing.internal.zzb;

public final class AppIndexCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.O(parcel);
        String firstString = null;
        String secondString = null;
        byte[] bytes = null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        int number = 0;
        // Locals that no case reaches keep their defaults of null, false or 0, so a parcel with no
        // case 3 yields a null firstString.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.E(parcel);
            switch (SafeParcelReader.w(header)) {
                case 1:
                    number = SafeParcelReader.G(parcel, header);
                    break;
                case 2:
                    firstFlag = SafeParcelReader.x(parcel, header);
                    break;
                case 3:
                    firstString = SafeParcelReader.q(parcel, header);
                    break;
                case 4:
                    secondString = SafeParcelReader.q(parcel, header);
                    break;
                case 5:
                    bytes = SafeParcelReader.g(parcel, header);
                    break;
                case 6:
                    secondFlag = SafeParcelReader.x(parcel, header);
                    break;
                // Headers whose case is not 1 to 6 go to SafeParcelReader.N, which is given no
                // local, so none of the six values changes.
                default:
                    SafeParcelReader.N(parcel, header);
                    break;
            }
        }
        SafeParcelReader.v(parcel, end);
        // The constructor arguments follow case numbers 1 to 6 in order.
        return new zzb(number, firstFlag, firstString, secondString, bytes, secondFlag);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzb[i];
    }
}
