/*
 * Wraps a key template and resolves it into a KeyProto on demand. resolveProto takes the proto
 * directly from the template's provider when the template is a KeyTemplateProvider2, and otherwise
 * asks the shared registry for a KeyManager2 for it. getProto2 turns a GeneralSecurityException
 * from that path into a CryptoException naming the template.
 */
package unnamed;

import java.security.GeneralSecurityException;

/**
 * KeyTemplateHolder holds a key template. It returns a KeyTemplate proto by calling
 * {@link #getProto2()}.
 */
public final class KeyTemplateHolder {
  public final KeyProto cachedProto = null;
  public final Condition keyTemplate;

  public KeyTemplateHolder(Condition keyTemplate) {
    this.keyTemplate = keyTemplate;
  }

  public static KeyTemplateHolder fromKeyTemplate(Condition keyTemplate) {
    return new KeyTemplateHolder(keyTemplate);
  }

  /**
   * @throws CryptoException if it was not possible to get a KeyTemplate proto.
   */
  public KeyProto getProto2() {
    try {
      return resolveProto();
    } catch (GeneralSecurityException e) {
      throw new CryptoException(
          "Parsing parameters failed in getProto(). You probably want to call some Tink register "
              + "function for "
              + keyTemplate,
          e);
    }
  }

  public KeyProto resolveProto() throws GeneralSecurityException {
    if (cachedProto != null) {
      return cachedProto;
    }
    if (keyTemplate instanceof KeyTemplateProvider2) {
      return ((KeyTemplateProvider2) keyTemplate).getProvider().getProto();
    } else {
      return RegistryHelper.getInstance()
          .getPrimitive(keyTemplate, KeyManager2.class)
          .getProto();
    }
  }

  public Condition getKeyTemplate() {
    if (keyTemplate != null) {
      return keyTemplate;
    }
    // Only a holder built with a null template reaches this line, which rebuilds a template by
    // parsing the value of the resolved proto.
    return KeysetUtil.parseKeyset(getProto2().getValue());
  }
}
