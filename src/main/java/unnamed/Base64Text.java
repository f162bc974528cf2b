package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 服务器下发的活体检测配置（fileKey）是 Base64 编码的 JSON。
 */
public class Base64Text {

    /** Base64 解码为 UTF-8 文本，不是合法 Base64 时原样返回 */
    public static String decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return encoded;
        }
    }
}
