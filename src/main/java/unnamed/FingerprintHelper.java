/*
 * Runs fingerprint authentication through the compat fingerprint manager and reports each outcome
 * to an AuthCallback. authenticate first runs checkPreconditions and stops when a check fails.
 * When all checks pass, it calls onStart, stores a fresh CancellationSignal in a static field and
 * starts the system request, forwarding each system callback to the AuthCallback method of the
 * same meaning. cancel acts only on the signal stored by the latest authenticate call, so
 * overlapping requests cannot be cancelled one by one. Every callback call is guarded, so a null
 * callback is accepted throughout.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.rennevel.aldalor.App;

import javax.crypto.Cipher;

/**指纹识别工具类
 * Build.VERSION_CODES.M才被支持
 *
 */

public class FingerprintHelper {

    /**
     * Replaced on each authenticate call and null until the first one.
     */
    public static CancellationSignal cancellationSignal;


    public static void authenticate(final Cipher cipher, final AuthCallback callback) {
        if (!checkPreconditions(callback)) {
            // 指纹不可用
            return;
        }

        // Built from the application context held by App, not from a caller's context.
        FingerprintManagerCompat fm = FingerprintManagerCompat.from(App.getApp());

        if (callback != null) {
            //指纹认证开始
            callback.onStart();
        }

        // A new signal for each attempt, because a signal stays cancelled once cancel has been
        // called on it.
        cancellationSignal = new CancellationSignal();

        // Without a cipher no CryptoObject is passed, so success proves only a fingerprint match;
        // with one, the result carries the cipher authorised for use.
        fm.authenticate(cipher != null ? new FingerprintManagerCompat.CryptoObject(cipher) : null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (callback != null) {
                    //指纹验证错误
                    callback.onError(errorCode, errString);
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                if (callback != null) {
                    //指纹识别错误帮助
                    callback.onHelp(helpCode, helpString);
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult authenticationResult) {
                if (callback != null) {
                    //指纹验证成功
                    callback.onSucceeded(authenticationResult);
                }
            }

            // Called for a finger that did not match; the request keeps running, unlike
            // onAuthenticationError, which ends it.
            @Override
            public void onAuthenticationFailed() {
                if (callback != null) {
                    //指纹验证失败
                    callback.onFailed();
                }
            }
        }, null);
    }


    /**
     * The checks run in this order: onUnsupported below M, onNotAvailable when fm.isHardwareDetected() is false,
     * onNoKeyguard without a secure lock screen, and onNoEnrollment when fm.hasEnrolledFingerprints() is false. Only the
     * first failure is reported.
     */
    public static boolean checkPreconditions(AuthCallback callback) {
        // Below API 23 nothing else is checked and onUnsupported is the only report.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //系统不支持
            if (callback != null) {
                callback.onUnsupported();
            }
            return false;
        }

        FingerprintManagerCompat fm = FingerprintManagerCompat.from(App.getApp());

        if (!fm.isHardwareDetected()) {
            //不支持指纹识别
            if (callback != null) {
                callback.onNotAvailable();
            }
            return false;
        }

        // Fetched through the application context, like the fingerprint manager.
        KeyguardManager km = (KeyguardManager) App.getApp().getSystemService(Context.KEYGUARD_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && !km.isKeyguardSecure()) {
            //没有开屏锁密码
            if (callback != null) {
                callback.onNoKeyguard();
            }
            return false;
        }

        if (!fm.hasEnrolledFingerprints()) {
            //没有指纹记录
            if (callback != null) {
                callback.onNoEnrollment();
            }
            return false;
        }

        // Reached only when all four checks pass, without any callback having been called.
        return true;
    }

    /**
     * 取消指纹识别
     */
    public static void cancel() {
        // Does nothing before the first authenticate call.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    /**
     * 验证回调抽象类
     * 验证开始回调
     * 验证成功回调
     * 验证失败回调
     * 验证错误回调
     * 指纹识别错误帮助回调
     *
     *
     */
    public static abstract class AuthCallback {

        /**
         * Every callback has an empty body, so a subclass overrides only the outcomes it handles.
         */
        public void onStart() {
        }

        public void onSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        }

        public void onFailed() {
        }

        public void onError(int errorCode, CharSequence errString) {
        }

        public void onHelp(int helpCode, CharSequence helpString) {
        }

        public void onUnsupported() {

        }

        public void onNotAvailable() {

        }

        public void onNoKeyguard() {

        }

        public void onNoEnrollment() {

        }

    }

}
