/*
 * Supplies an AES/CBC/PKCS7 cipher in encrypt mode whose key lives in the Android keystore and
 * needs user authentication. getCipher generates the key under a fixed alias, then loads it
 * through the shared static keyStore and initialises a new cipher, so initCipher depends on
 * createKey having run first. Every call generates a new key under the same alias, replacing the
 * earlier one. Any failure is rethrown as an unchecked RuntimeException.
 */
package unnamed;

import android.annotation.TargetApi;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * 密钥和密码操作类
 */

public class KeyStoreCipher {

    private static Cipher cipher;
    private static KeyStore keyStore;



    public static Cipher getCipher() {
        createKey();

        initCipher();

        return cipher;
    }

    /**
     * 创建密钥
     */
    @TargetApi(23)
    private static void createKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android keystore is opened with a null parameter rather than a stream.
            keyStore.load(null);

            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

            // No validity duration is set, so each use of the key must be authorised, as with the
            // fingerprint CryptoObject.
            KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder("aldalor_auction_key", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    // 需要用户验证,例如指纹
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build();

            keyGenerator.init(keySpec);
            keyGenerator.generateKey();


        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 初始化密码
     */
    @TargetApi(23)
    private static void initCipher() {
        try {
            SecretKey key = (SecretKey) keyStore.getKey("aldalor_auction_key", null);

            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC
                    + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // No IV is passed, so the cipher generates its own random IV, which getIV returns
            // afterwards.
            cipher.init(Cipher.ENCRYPT_MODE, key);


        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
