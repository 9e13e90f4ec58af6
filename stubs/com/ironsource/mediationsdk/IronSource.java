/*
 * Stand-in for the ironSource ads SDK: no ad network is here. After LevelPlay's init a rewarded
 * video is loaded; showing it opens it at once, and the reward and the close follow on the main
 * looper, as when the player watches it to the end.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public class IronSource {
    private static LevelPlayRewardedVideoListener rewardedVideoListener;
    private static boolean rewardedVideoLoaded = false;

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void loadRewardedVideo() {
        rewardedVideoLoaded = true;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoLoaded;
    }

    public static void showRewardedVideo() {
        LevelPlayRewardedVideoListener listener = rewardedVideoListener;
        AdInfo adInfo = new AdInfo();
        listener.onAdOpened(adInfo);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdRewarded(new Placement(), adInfo);
            listener.onAdClosed(adInfo);
        });
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
