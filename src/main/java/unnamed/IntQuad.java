/*
 * Immutable holder of four ints that can be passed wherever BleManagerHandler.c is expected.
 */
package unnamed;

import no.nordicsemi.android.ble.BleManagerHandler;

public final class IntQuad implements BleManagerHandler.c {
   public final int first;
   public final int second;
   public final int third;
   public final int fourth;

   public IntQuad(int first, int second, int third, int fourth) {
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }
}
