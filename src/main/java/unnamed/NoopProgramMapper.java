/*
 * Shared zzgta instance whose apply ignores its input and always returns
 * ProgramResult.RESULT_NOOP_NO_NEW_PROGRAM.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgta;

public final class NoopProgramMapper implements zzgta {
   public static final NoopProgramMapper INSTANCE = new NoopProgramMapper();

   @Override
   public final Object apply(final Object input) {
      return ProgramResult.RESULT_NOOP_NO_NEW_PROGRAM;
   }
}
