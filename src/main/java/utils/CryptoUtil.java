package utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the saved payment methods' fields, with the JDK's crypto: AES-GCM under a key
 * that PBKDF2 derives from a password and a random salt. {@link #encrypt}/{@link #decrypt} take the
 * caller's password (the card's CVV); {@link #encryptAll}/{@link #decryptAll} use the app's own
 * password for the outer layer of every stored field. A wrong password or altered text fails with
 * a GeneralSecurityException. Output is Base64 of salt, IV and ciphertext.
 */
public final class CryptoUtil {

    private static final String APP_PASSWORD = "payment_methods";
    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 12;
    private static final int ITERATIONS = 10000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptoUtil() {
    }

    public static String encrypt(String plainText, String password) throws GeneralSecurityException, UnsupportedEncodingException {
        if (plainText == null) {
            return null;
        }
        byte[] salt = new byte[SALT_LENGTH];
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(salt);
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(password, salt), new GCMParameterSpec(128, iv));
        byte[] cipherText = cipher.doFinal(plainText.getBytes("UTF-8"));
        byte[] out = ByteBuffer.allocate(salt.length + iv.length + cipherText.length).put(salt).put(iv).put(cipherText).array();
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String password, String encrypted) throws GeneralSecurityException, UnsupportedEncodingException {
        if (encrypted == null) {
            return null;
        }
        byte[] in;
        try {
            in = Base64.decode(encrypted, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("not encrypted text", e);
        }
        if (in.length < SALT_LENGTH + IV_LENGTH) {
            throw new GeneralSecurityException("encrypted text too short");
        }
        ByteBuffer buffer = ByteBuffer.wrap(in);
        byte[] salt = new byte[SALT_LENGTH];
        byte[] iv = new byte[IV_LENGTH];
        buffer.get(salt).get(iv);
        byte[] cipherText = new byte[buffer.remaining()];
        buffer.get(cipherText);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(password, salt), new GCMParameterSpec(128, iv));
        return new String(cipher.doFinal(cipherText), "UTF-8");
    }

    /**
     * Entry i of the result is entry i of the input, encrypted; null entries stay null.
     */
    public static ArrayList<String> encryptAll(ArrayList<String> plainTexts) throws GeneralSecurityException, UnsupportedEncodingException {
        ArrayList<String> result = new ArrayList<>(plainTexts.size());
        for (String plainText : plainTexts) {
            result.add(encrypt(plainText, APP_PASSWORD));
        }
        return result;
    }

    public static ArrayList<String> decryptAll(ArrayList<String> encryptedTexts) throws GeneralSecurityException, UnsupportedEncodingException {
        ArrayList<String> result = new ArrayList<>(encryptedTexts.size());
        for (String encrypted : encryptedTexts) {
            result.add(decrypt(APP_PASSWORD, encrypted));
        }
        return result;
    }

    private static SecretKeySpec key(String password, byte[] salt) throws GeneralSecurityException {
        if (password == null) {
            throw new GeneralSecurityException("no password");
        }
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 256);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        return new SecretKeySpec(key, "AES");
    }
}
