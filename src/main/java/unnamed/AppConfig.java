package unnamed;

/**
 * Build and test switches. The launcher's debug panel (LauncherActivity) writes most of them; the
 * names do not tell what they hold: enableLog is the QPOS test app-code check, enableTrace the
 * virtual-business check, enableCrashReport the "pay a test amount" check, enableMock the jp check,
 * and maxRadius/minDistance/minZoom are the QPOS, LianLian and Alipay/WeChat test amounts.
 */
public class AppConfig {

    /** Debug build: the launcher shows the host panel and waits for "go". */
    public static boolean isDebug = true;

    public static boolean enableLog = false;
    public static boolean enableTrace = false;
    public static boolean enableCrashReport = false;
    public static boolean enableMock = false;
    public static boolean enableSecure = false;
    public static boolean enableProxy = false;
    public static boolean enableAnimation = false;
    public static boolean enableDebugMenu = false;
    /** Keeps the push service alive from PushReceiver. */
    public static boolean keepPushServiceAlive = true;
    /** Pay with partner id 101001 instead of 109001. */
    public static boolean useFirstPartnerId = false;

    /** Test amounts in yuan, used when enableCrashReport is set in a debug build. */
    public static double maxRadius = 0.01;
    public static double minDistance = 0.01;
    public static double minZoom = 0.01;

    /** OSS bucket the vouchers and car pictures are uploaded to. */
    public static String statusTag = "aldalor-auction";

    /** QPOS merchant app code ("app_code"). */
    private static String signKey = "";

    public static String getSignKey() {
        return signKey;
    }
}
