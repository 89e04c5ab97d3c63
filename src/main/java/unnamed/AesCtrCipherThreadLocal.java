/*
 * Gives each thread its own AES/CTR/NOPADDING Cipher, created through newAesCtrCipher the first
 * time that thread calls get. If creation throws GeneralSecurityException, the exception is logged
 * and null becomes that thread's value.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzhzz;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public final class AesCtrCipherThreadLocal extends ThreadLocal {
    public static final Cipher newAesCtrCipher() {
        try {
            return (Cipher) zzhzz.b.b("AES/CTR/NOPADDING");
        } catch (GeneralSecurityException e) {
            LogUtil.log(e);
            return null;
        }
    }

    @Override
    public final Object initialValue() {
        return newAesCtrCipher();
    }
}
