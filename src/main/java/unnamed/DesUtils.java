/*
 * Decrypts Base64 text with triple DES in CBC mode with PKCS5 padding and a fixed IV, and returns
 * the plaintext decoded as UTF-8.
 */
package unnamed;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtils {

    public static String decrypt(String value, String key) throws Exception {
        // The key bytes use the platform default charset. DESedeKeySpec needs at least 24 bytes
        // and uses the first 24.
        byte[] raw = key.getBytes();
        DESedeKeySpec dks = new DESedeKeySpec(raw);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey secretKey = keyFactory.generateSecret(dks);
        String cipherMode = "desede/CBC/PKCS5Padding";
        Cipher cipher = Cipher.getInstance(cipherMode);
        IvParameterSpec iv = new IvParameterSpec("01234567".getBytes());
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        // Invalid Base64, a wrong key or bad padding are thrown to the caller as exceptions.
        byte[] decripted = cipher.doFinal(Base64.decode(value, Base64.DEFAULT));
        return new String(decripted, "utf-8");
    }
}
