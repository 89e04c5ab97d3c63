/*
 * Singleton mapping function that casts its input to IndexRangeException and returns
 * RESULT_FAILURE_INVALID_RESPONSE whatever the value; a non-null input of another type raises
 * ClassCastException.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgta;

public final class InvalidResponseMapper implements zzgta {
    public static final InvalidResponseMapper INSTANCE = new InvalidResponseMapper();

    @Override // com.google.android.gms.internal.ads.zzgta
    public final Object apply(Object obj) {
        IndexRangeException indexRangeException = (IndexRangeException) obj;
        return ResultCode.RESULT_FAILURE_INVALID_RESPONSE;
    }
}
