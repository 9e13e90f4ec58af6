/*
 * Static helpers read app and locale facts: language and country come from the default Locale,
 * while version code, version name and signing certificate come from the PackageManager entry for
 * the caller's own package. The signature digest runs through getSignatures, then md5, then
 * toHexString, so a missing package or an empty signature array ends in an empty string rather
 * than an exception. Failures are printed and replaced by fallback values (-1, "" or null) instead
 * of being thrown.
 */
package device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * <p>通过{@link Context}能够获取的应用相关信息</p>
 */
public abstract class AppInfo {
    /**
     * 获取系统语言
     * @return 语言字符串
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取国家码
     * @return 国家码字符串
     */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * 获取包签名
     * @param context 上下文
     * @return 签名数组
     */
    private static Signature[] getSignatures(Context context) {
        // A NameNotFoundException is swallowed, so callers get null both when the package is
        // unknown and when PackageInfo is null.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // 签名
            if (info != null)
                return info.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     *	定义并调用MD5算法的函数
     *
     * @param byteStr 需要计算摘要的内容
     * @return 返回md5 摘要的十六进制字符串
     */
    private static String md5(byte[] byteStr) throws NoSuchAlgorithmException {
        // MessageDigest.getInstance throws NoSuchAlgorithmException when MD5 is unavailable;
        // getSignatureMd5 catches it.
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.update(byteStr);

        return toHexString(messageDigest.digest());
    }

    /**
     * 获取包签名的MD5。
     *
     * @param context 上下文
     * @return 包名签名
     */
    public static String getSignatureMd5(Context context) {
        String signatureMd5 = "";
        try {
            Signature[] signs = getSignatures(context);
            // Only the first certificate is hashed; a null or empty array throws here, and the
            // catch below leaves the result as "".
            Signature sign = signs[0];
            signatureMd5 = md5(sign.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signatureMd5;
    }

    /**
     * 获取应用版本号
     *
     * @param context 上下文
     * @return 应用版本号
     */
    public static int getVersionCode(Context context) {
        if (context == null) {
            return -1;
        }
        PackageManager manager = context.getPackageManager();
        int versionCode = -1;
        try {
            // Flags 0 requests the basic PackageInfo, which is enough for versionCode and
            // versionName.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取应用版本号名称
     *
     * @param context 上下文
     * @return 应用版本号名称
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        PackageManager manager = context.getPackageManager();
        String versionName = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Returns null for null input; otherwise it emits two lowercase hex digits per byte, so a
     * 16-byte MD5 digest gives 32 characters.
     */
    private static String toHexString(byte[] bytes) {
        if(bytes == null) return null;

        StringBuilder builder = new StringBuilder(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff turns a signed byte such as -1 into 255, which gives "ff" instead
            // of a negative number; a byte of 10 gives "a", padded to "0a" on the next line.
            String hex = Integer.toString((bytes[i] & 0xff), 16);
            builder.append(hex.length() == 1 ? ("0" + hex) : hex);
        }

        return builder.toString();
    }
}
