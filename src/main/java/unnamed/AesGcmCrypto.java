/*
 * Decrypts Base64 text with an AES-GCM cipher that createGcmCipher builds from a caller-chosen
 * mode, IV and key. The caller must create that cipher in decrypt mode and pass it to decrypt,
 * which streams the plaintext out of it and decodes the bytes as UTF-8.
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public abstract class AesGcmCrypto {

    public static String decrypt(Cipher cipher, String encrypted) throws IOException {
        // Base64.DEFAULT decoding throws IllegalArgumentException on malformed input, before the
        // cipher is touched.
        byte[] encryptedData = Base64.decode(encrypted, Base64.DEFAULT);

        ByteArrayInputStream bIn = new ByteArrayInputStream(encryptedData);

        CipherInputStream cIn = new CipherInputStream(bIn, cipher);

        List<Byte> dataList = new ArrayList<>();

        int i;

        // Reads one plaintext byte per call until -1, so the output length need not be known up
        // front; each byte is boxed into the list.
        while ((i = cIn.read()) != -1) {
            dataList.add((byte) i);
        }

        byte[] data = new byte[dataList.size()];

        for (int index = 0; index < dataList.size(); index++) {
            data[index] = dataList.get(index);
        }

        return new String(data, "UTF-8");
    }

    public static Cipher createGcmCipher(int mode, byte[] iv, SecretKey keyWrapper) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher decryptCipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The tag length is 128 bits, so each ciphertext carries a 16-byte tag after the encrypted
        // data.
        GCMParameterSpec spec = new GCMParameterSpec(128, iv);
        // The mode comes from the caller, so the same method serves both encryption and
        // decryption.
        decryptCipher.init(mode, keyWrapper, spec);
        return decryptCipher;
    }
}
