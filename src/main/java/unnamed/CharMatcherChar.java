package unnamed;

public final class CharMatcherChar extends ConsentSdkBase {

  public CharMatcherChar(char match) {
  }

  @Override
  public final String toString() {
    final char[] temp = new char[6];
    temp[0] = '\\';
    temp[1] = 'u';
    temp[2] = '\0';
    temp[3] = '\0';
    temp[4] = '\0';
    temp[5] = '\0';
    int value = 44;
    // Fill the four hex digits from the right
    for (int index = 0; index < 4; index++) {
      // Each pass takes the low four bits as one hex digit and shifts them away, so 44 fills the
      // slots from the right with C, 2, 0, 0.
      temp[5 - index] = "0123456789ABCDEF".charAt(value & 0xF);
      value >>= 4;
    }

    return "CharMatcher.is('" + String.copyValueOf(temp) + "')";
  }
}
