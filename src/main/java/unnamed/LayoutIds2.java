package unnamed;

public abstract class LayoutIds2 {
   public static final int RESOURCE_ID = 2131492948;
}
