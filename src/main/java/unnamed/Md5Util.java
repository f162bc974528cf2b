/*
 * Hex-encodes byte arrays and computes the MD5 digest of a string as lowercase hex; md5 hashes the
 * string's bytes and passes the digest through toHex, which converts each byte with byteToHex.
 */
package unnamed;

import java.security.MessageDigest;

public class Md5Util {
    /**
     * Indexed by a value from 0 to 15 to give that value's lowercase hex digit.
     */
    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * 转换字节数组为16进制字串
     *
     * @param b 字节数组
     * @return 16进制字串
     */
    public static String toHex(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHex(b[i]));
        }
        return resultSb.toString();
    }

    private static String byteToHex(byte b) {
        int n = b;
        // Java bytes are signed, so negatives are moved into 0..255; for example, -1 becomes 255,
        // giving d1 = 15 and d2 = 15, which is "ff".
        if (n < 0) {
            n += 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    /**
     * md5加密
     *
     * @param origin ：需要加密的字符串
     * @return ：加密后的字符串
     */
    public static String md5(String origin) {
        String resultString = null;
        try {
            resultString = new String(origin);
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // An MD5 digest is 16 bytes, so the result is 32 hex characters.
            resultString = Md5Util.toHex(messageDigest.digest(resultString.getBytes()));
        } catch (Exception ex) {
        }
        return resultString;
    }

}
