package unnamed;

/**
 * Build and test switches. The launcher's debug panel (LauncherActivity) writes most of them;
 * enableMock is its jp check.
 */
public class AppConfig {

    /** Debug build: the launcher shows the host panel and waits for "go". */
    public static boolean isDebug = true;

    public static boolean qfTestAppCode = false;
    public static boolean virtualBusiness = false;
    public static boolean payTestAmount = false;
    public static boolean enableMock = false;
    public static boolean showTestPage = false;
    public static boolean enableProxy = false;
    public static boolean enableAnimation = false;
    public static boolean enableDebugMenu = false;
    /** Keeps the push service alive from PushReceiver. */
    public static boolean keepPushServiceAlive = true;
    /** Pay with partner id 101001 instead of 109001. */
    public static boolean useFirstPartnerId = false;

    /** Test amounts in yuan, used when payTestAmount is set in a debug build. */
    public static double qposTestAmount = 0.01;
    public static double llPayTestAmount = 0.01;
    public static double aliWxTestAmount = 0.01;

    /** OSS bucket the vouchers and car pictures are uploaded to. */
    public static String ossBucketName = "aldalor-auction";

    /** QPOS merchant app code ("app_code"). */
    private static String signKey = "";

    public static String getSignKey() {
        return signKey;
    }
}
