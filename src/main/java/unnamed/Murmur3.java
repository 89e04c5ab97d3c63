package unnamed;

public abstract class Murmur3 {
  // MurmurHash3 mixing step for a single 32-bit block
  public static int scrambleK1(int k1) {
    long k1Long = (long) k1;
    k1Long *= 0xcc9e2d51L;
    // The mask keeps the low 32 bits, the same as int multiplication.
    k1Long &= 0xffffffffL;

    k1 = (int) k1Long;
    k1 = Integer.rotateLeft(k1, 15);

    k1Long = (long) k1;
    k1Long *= 0x1b873593L;
    k1Long &= 0xffffffffL;

    return (int) k1Long;
  }
}
