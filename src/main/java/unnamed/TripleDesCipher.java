/*
 * Encrypts text with Triple-DES in CBC mode with PKCS5 padding and returns Base64, and decrypt
 * reverses it. Both methods derive the key and IV the same way, so a string round-trips only when
 * the same key string is used on both sides.
 */
package unnamed;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TripleDesCipher {

    public static String encrypt(String message, String key) throws Exception {
        // key.getBytes uses the platform default charset. DESedeKeySpec needs at least 24 bytes
        // and uses only the first 24; a shorter key throws InvalidKeyException.
        DESedeKeySpec dks = new DESedeKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey secretKey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        // Both methods build the IV from the same 8-byte literal. Changing it in one method leaves
        // existing ciphertext undecryptable.
        IvParameterSpec iv = new IvParameterSpec("01234567".getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        byte[] plainTextBytes = message.getBytes("utf-8");
        byte[] cipherText = cipher.doFinal(plainTextBytes);
        // Base64.DEFAULT wraps lines and ends with a newline; Base64.decode in decrypt accepts
        // that layout.
        return Base64.encodeToString(cipherText, Base64.DEFAULT);
    }

    public static String decrypt(String message, String key) throws Exception {
        DESedeKeySpec dks = new DESedeKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey secretKey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec("01234567".getBytes());
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        byte[] encipheredBytes = Base64.decode(message, Base64.DEFAULT);
        // A wrong key or corrupted input usually fails padding here and throws, since exceptions
        // propagate to the caller.
        byte[] plainTextBytes = cipher.doFinal(encipheredBytes);
        return new String(plainTextBytes, "utf-8");
    }
}
