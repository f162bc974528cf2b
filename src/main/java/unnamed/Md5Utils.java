/*
 * Computes the MD5 digest of a string and writes it as lowercase hex with two characters per byte,
 * so a successful result is always 32 characters.
 */
package unnamed;

import java.security.MessageDigest;

/**
 * MD5摘要工具类
 */
public class Md5Utils {

    private final static String[] hexDigits = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    public static String toHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHex(b[i]));
        }
        return resultSb.toString();
    }

    private static String byteToHex(byte b) {
        // Java bytes are signed, so a negative byte is shifted to 0–255: -1 becomes 255, giving
        // "ff", and 10 gives "0a".
        int n = b;
        if (n < 0)
            n += 256;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }


    public static String md5(String origin) {
        String resultString = null;
        try {
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that charset.
            resultString = toHexString(md.digest(resultString.getBytes()));

        } catch (Exception e) {
        }
        return resultString;
    }

}
