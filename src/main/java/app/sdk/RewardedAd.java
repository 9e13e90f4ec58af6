package app.sdk;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;

import json.JsonObject;

import log.Logger;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

/**
 * Singleton for one rewarded video at a time. The state flags describe the current show and are
 * reset at the start of each one.
 */
public class RewardedAd implements LevelPlayInitListener, LevelPlayRewardedVideoListener {
    private static RewardedAd instance;
    private Activity activity;
    private AdCallback pendingCallback;
    private boolean initialized = false;
    private boolean adOpen = false;
    private boolean rewarded = false;
    private boolean clicked = false;

    private JsonObject buildResultJson(AdResult result) {
        JsonObject resultJson = new JsonObject();
        boolean isSuccess = result == AdResult.success;
        resultJson.put("isSuccess", isSuccess);
        // On success the second key is "isClickAd". On failure it is "errCode", the enum ordinal;
        // for example noReady gives 2. Reordering AdResult therefore changes the codes callers
        // see.
        resultJson.put(isSuccess ? "isClickAd" : "errCode", isSuccess ? Boolean.valueOf(clicked) : Integer.valueOf(result.ordinal()));
        return resultJson;
    }

    /**
     * A callback passed directly is used for immediate failures in show(). A null callback means a
     * listener event, which answers the stored pendingCallback once and then drops it.
     */
    private void finish(AdResult result, AdCallback callback) {
        JsonObject resultJson = buildResultJson(result);
        if (callback != null) {
            callback.onResult(resultJson);
        } else if (pendingCallback != null) {
            pendingCallback.onResult(resultJson);
            pendingCallback = null;
        }
    }

    public static RewardedAd getInstance() {
        if (instance == null) {
            instance = new RewardedAd();
        }
        return instance;
    }

    /**
     * The listener is registered before init so no event is missed. initialized flips only in
     * onInitSuccess, so calling again before that completes starts another init. setActivity must
     * have been called first.
     */
    public void init(String appKey) {
        if (!initialized) {
            IronSource.setLevelPlayRewardedVideoListener(this);
            List<LevelPlay.AdFormat> list = Arrays.asList(LevelPlay.AdFormat.REWARDED);
            LevelPlayInitRequest initRequest = new LevelPlayInitRequest.Builder(appKey).withLegacyAdFormats(list).build();
            LevelPlay.init(activity, initRequest, this);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void onPause(Activity activity) {
        IronSource.onPause(activity);
    }

    public void onResume(Activity activity) {
        IronSource.onResume(activity);
    }

    public void show(String unitId, AdCallback callback) {
        // Checks run in this order, so an uninitialized SDK reports noInit even when no ad is
        // loaded.
        if (!initialized) {
            finish(AdResult.noInit, callback);
        } else if (!isAdAvailable()) {
            finish(AdResult.noReady, callback);
        } else if (adOpen) {
            finish(AdResult.lastAdNoFinish, callback);
        } else {
            // The callback is stored and the flags are cleared before showing, because the close
            // event reads rewarded and clicked from this show only.
            pendingCallback = callback;
            rewarded = false;
            clicked = false;
            // Showing is posted to the UI thread.
            activity.runOnUiThread(IronSource::showRewardedVideo);
        }
    }

    @Override
    public void onAdAvailable(AdInfo adInfo) {
    }

    @Override
    public void onAdClicked(Placement placement, AdInfo adInfo) {
        clicked = true;
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
        adOpen = false;
        // The reward event must arrive before close to count. Closing without a reward reports
        // showBreak.
        finish(rewarded ? AdResult.success : AdResult.showBreak, null);
    }

    @Override
    public void onAdOpened(AdInfo adInfo) {
        adOpen = true;
    }

    @Override
    public void onAdRewarded(Placement placement, AdInfo adInfo) {
        rewarded = true;
    }

    @Override
    public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
        adOpen = false;
        finish(AdResult.showFail, null);
    }

    @Override
    public void onAdUnavailable() {
        Logger.info("ironSource no ad unavailable");
    }

    @Override
    public void onInitFailed(LevelPlayInitError error) {
        Logger.info(MessageFormat.format("Init ironSource failed, errorCode={0}, errorMessage={1}", error.getErrorCode(), error.getErrorMessage()));
    }

    @Override
    public void onInitSuccess(LevelPlayConfiguration configuration) {
        // This is the only place initialized becomes true. A failed init leaves show() answering
        // noInit.
        initialized = true;
    }

    private boolean isAdAvailable() {
        return IronSource.isRewardedVideoAvailable();
    }

    public interface AdCallback {
        void onResult(JsonObject jsonObject);
    }

    private enum AdResult {
        success,
        noInit,
        noReady,
        lastAdNoFinish,
        showFail,
        showBreak
    }
}
