/*
 * An Optional2 that always holds a value: isPresent is always true and get returns the stored
 * value.
 */
package unnamed;

public final class PresentOptional extends Optional2 {
  public final Object value;
  
  public PresentOptional(Object value) {
    this.value = value;
  }
  
  @Override
  public boolean isPresent() {
    return true;
  }
  
  @Override
  public Object get() {
    return this.value;
  }
  
  @Override
  public boolean equals(Object object) {
    if (object instanceof PresentOptional) {
      PresentOptional other = (PresentOptional) object;
      // The value must not be null, since equals and hashCode call methods on it.
      return this.value.equals(other.value);
    } 
    return false;
  }
  
  @Override
  public int hashCode() {
    // A fixed offset is added to the value's hash; equal values still give equal hashes, as equals
    // requires.
    return this.value.hashCode() + 1502476572;
  }
  
  @Override
  public String toString() {
    return "Optional.of(" + this.value + ")";
  }
}
