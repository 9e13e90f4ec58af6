/*
 * Collects device identifiers and display-cutout geometry. Model and system version come from
 * CocosHelper, the Android ID from secure settings, and a DRM device id from a MediaDrm property
 * encoded as Base64. Cutout info is asynchronous: requestCutoutInfo posts work to the decor view,
 * dispatchCutoutInfo reads the root window insets, and buildCutoutInfo with addRect turns the
 * cutout into a JsonObject handed to InsetsCallback.
 */
package device;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaDrm;
import android.provider.Settings;
import android.util.Base64;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.cocos.lib.CocosHelper;

import java.util.UUID;

import json.JsonArray;
import json.JsonObject;

/**
 * <p>获取设备相关信息</p>
 */
public abstract class DeviceInfo {
    /**
     * 获取设备型号
     * @return 设备型号字符串
     */
    public static String getDeviceModel() {
        return CocosHelper.getDeviceModel();
    }

    /**
     * 获取系统版本
     * @return 系统版本字符串
     */
    public static String getSystemVersion() {
        return CocosHelper.getSystemVersion();
    }

    /**
     * 获取AndroidID
     * @param context 上下文
     * @return AndroidID字符串
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取DRM的DeviceId
     * @return drm的deviceId字符串
     */
    public static String getDrmDeviceId() {
        // Stays "" if creating the MediaDrm, reading the property or encoding fails.
        String deviceId = "";
        try {
            UUID widevineUuid = new UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L);
            MediaDrm wvDrm = new MediaDrm(widevineUuid);
            byte[] widevineId = wvDrm.getPropertyByteArray("deviceUniqueId");
            wvDrm.release();
            // Base64.DEFAULT wraps lines and appends a trailing newline, so the returned id ends
            // with one.
            deviceId = Base64.encodeToString(widevineId, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * 回调接口，回调底部安全距离和刘海屏信息
     */
    public interface InsetsCallback {
        /**
         * cutoutInfo is null when the view had no root window insets at dispatch time.
         */
        void onCutoutInfo(JsonObject cutoutInfo);
    }

    /**
     * 获取底部安全距离和刘海屏信息，通过回调返回
     * @param activity activity
     * @param callback 回调
     */
    public static void requestCutoutInfo(Activity activity, InsetsCallback callback) {
        View view = activity.getWindow().getDecorView();
        //需要在View视图渲染完成后才能获取到DisplayCutout
        view.post(() -> dispatchCutoutInfo(view, callback));
    }

    private static void dispatchCutoutInfo(View view, InsetsCallback callback) {
        // getRootWindowInsets returns null while the view is not attached, and that becomes a null
        // callback argument.
        WindowInsets insets = view.getRootWindowInsets();
        JsonObject cutoutInfo = null;
        if (insets != null) {
            DisplayCutout cutout = insets.getDisplayCutout();
            cutoutInfo = buildCutoutInfo(cutout);
        }
        // The callback runs on the view's UI thread, since it is reached through View.post.
        callback.onCutoutInfo(cutoutInfo);
    }

    private static JsonObject buildCutoutInfo(DisplayCutout displayCutout){
        JsonObject cutoutInfo = new JsonObject();
        // A null cutout means the display reports no cutout; only topBannerBlack set to true is
        // sent, with no inset or rect keys.
        if(displayCutout == null)
        {
            cutoutInfo.put("topBannerBlack", true);
            return cutoutInfo;
        }
        cutoutInfo.put("topBannerBlack", false);
        cutoutInfo.put("safeInsetLeft", displayCutout.getSafeInsetLeft());
        cutoutInfo.put("safeInsetRight", displayCutout.getSafeInsetRight());
        cutoutInfo.put("safeInsetTop", displayCutout.getSafeInsetTop());
        cutoutInfo.put("safeInsetBottom", displayCutout.getSafeInsetBottom());
        JsonArray rectList = new JsonArray();
        // Adds one JSON object per bounding rect, in the order getBoundingRects returns them; an
        // empty list yields an empty rectList.
        displayCutout.getBoundingRects().forEach(rect -> addRect(rectList, rect));
        cutoutInfo.put("rectList", rectList);
        return cutoutInfo;
    }

    /**
     * Stores the Rect's raw pixel edges with no conversion.
     */
    private static void addRect(JsonArray rectList, Rect rect) {
        JsonObject rectInfo = new JsonObject();
        rectInfo.put("top", rect.top);
        rectInfo.put("bottom", rect.bottom);
        rectInfo.put("left", rect.left);
        rectInfo.put("right", rect.right);
        rectList.add(rectInfo);
    }
}
