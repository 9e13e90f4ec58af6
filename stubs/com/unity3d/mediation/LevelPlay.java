/*
 * Stand-in for the LevelPlay mediation SDK: no ad network is here. Init fails for an empty app key;
 * otherwise it succeeds and a rewarded video is loaded.
 */
package com.unity3d.mediation;

import android.content.Context;

import com.ironsource.mediationsdk.IronSource;

public class LevelPlay {
    public enum AdFormat {
        REWARDED
    }

    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        String appKey = request.appKey;
        if (appKey == null || appKey.isEmpty()) {
            listener.onInitFailed(new LevelPlayInitError(1, "app key is empty"));
            return;
        }
        IronSource.loadRewardedVideo();
        listener.onInitSuccess(new LevelPlayConfiguration());
    }
}
