/*
 * Encrypts a byte array with AES-GCM under a 128-bit key made on first use. It then writes the IV
 * followed by the ciphertext to a file in the JVM temp directory through FileUtil.save.
 * saveEncrypted returns false for null data and for any exception, which it logs.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * 把数据用 AES-GCM 加密后存入应用临时目录。密钥在本进程内生成并只保存在内存里，
 * 文件内容为 12 字节 IV 加密文。
 */
public class EncryptUtil {

    private static SecretKey key;

    public static boolean saveEncrypted(byte[] data, String fileName) {
        if (data == null) {
            return false;
        }
        try {
            // GCM needs a distinct IV for each encryption under one key, so every call draws a new
            // random one.
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // 128 is the tag length in bits; doFinal appends that 16-byte tag, so 100 bytes of
            // data become a 12 + 100 + 16 = 128-byte file.
            cipher.init(Cipher.ENCRYPT_MODE, getKey(), new GCMParameterSpec(128, iv));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(iv);
            out.write(cipher.doFinal(data));
            File file = new File(System.getProperty("java.io.tmpdir"), fileName);
            return FileUtil.save(out.toByteArray(), file.getPath());
        } catch (Exception e) {
            Logger.e("EncryptUtil", "saveEncrypted failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Synchronized so concurrent first calls create only one key.
     */
    private static synchronized SecretKey getKey() throws GeneralSecurityException {
        if (key == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            key = generator.generateKey();
        }
        return key;
    }
}
