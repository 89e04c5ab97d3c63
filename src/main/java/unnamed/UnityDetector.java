/*
 * Holds a volatile class name that stays null until it is assigned elsewhere. isUnityRuntime
 * returns false for null and otherwise returns the result of Base64Codec.startsWith with the name
 * and "Unity.".
 */
package unnamed;

public final class UnityDetector {
   public static final UnityDetector INSTANCE;
   public static volatile String unityClassName;

   static {
      INSTANCE = new UnityDetector();
      unityClassName = null;
   }

   public static final String getUnityName() {
      return unityClassName;
   }

   public static final boolean isUnityRuntime() {
      String name = unityClassName;
      boolean isUnity;
      if (name != null && Base64Codec.startsWith(name, "Unity.", false, 2, (Object)null)) {
         isUnity = true;
      } else {
         isUnity = false;
      }

      return isUnity;
   }
}
