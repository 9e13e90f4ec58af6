package app.sdk;

import android.app.Activity;

/**
 * Static bridge from activity lifecycle events to the SDK singletons. init must run before any
 * other SDK call, because each singleton keeps the activity it is given here.
 */
public abstract class SdkLifecycle {
    public static void init(Activity activity) {
        PlayGamesService.getInstance().initialize(activity);
        RewardedAd.getInstance().setActivity(activity);
        BillingManager.getInstance().init(activity);
    }

    public static void onPause(Activity activity) {
        RewardedAd.getInstance().onPause(activity);
    }

    public static void onResume(Activity activity) {
        RewardedAd.getInstance().onResume(activity);
    }

    /**
     * Calls connect() on the billing client and does not tear anything down.
     */
    public static void onDestroy(Activity activity) {
        BillingManager.getInstance().connect();
    }
}
