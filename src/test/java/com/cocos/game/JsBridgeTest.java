package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import app.sdk.BillingManager;
import app.sdk.PlayGamesService;
import app.sdk.RewardedAd;

/**
 * Runs the bridge as the game does: AppActivity started by Robolectric, JsBridge's static methods
 * called as JavaScript calls them, and the scripts handed to the engine read back.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;
    private ActivityController<AppActivity> controller;

    @Before
    public void startApp() throws Exception {
        // The SDK singletons outlive a test in Robolectric's sandbox: each test starts with none.
        clearStatic(RewardedAd.class, "instance");
        clearStatic(BillingManager.class, "mInstance");
        clearStatic(PlayGamesService.class, "instance");
        clearStatic(JsBridge.class, "_deviceDisplayCutoutInfo");
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        stdout = System.out;
        System.setOut(new PrintStream(printed, true, "UTF-8"));
    }

    @After
    public void restoreOut() {
        System.setOut(stdout);
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** The scripts evaluated since the last call, once the main looper has run its work. */
    private List<String> scripts() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String text = printed.toString("UTF-8");
        printed.reset();
        return Arrays.stream(text.split("\n")).filter(line -> line.startsWith("window")).collect(Collectors.toList());
    }

    /** The argument of the one script since the last call, which must raise the named event. */
    private String event(String name) throws Exception {
        List<String> scripts = scripts();
        assertEquals(scripts.toString(), 1, scripts.size());
        return argument(name, scripts.get(0));
    }

    private static String argument(String name, String script) {
        String prefix = "window && window['" + name + "'] && window['" + name + "']('";
        assertTrue(script, script.startsWith(prefix) && script.endsWith("')"));
        return script.substring(prefix.length(), script.length() - 2);
    }

    @Test
    public void rewardedAdIsWatchedToTheEnd() throws Exception {
        JsBridge.initAd("app-key");
        JsBridge.showRewardAd("unit");
        assertEquals("{\"isSuccess\":true,\"isClickAd\":false}", event("onShowRewardAdEvent"));
    }

    @Test
    public void rewardedAdErrorCodes() throws Exception {
        JsBridge.showRewardAd("unit");
        assertEquals("{\"isSuccess\":false,\"errCode\":1}", event("onShowRewardAdEvent"));
        JsBridge.initAd("");
        JsBridge.showRewardAd("unit");
        assertEquals("{\"isSuccess\":false,\"errCode\":1}", event("onShowRewardAdEvent"));

        JsBridge.initAd("app-key");
        JsBridge.showRewardAd("unit");
        JsBridge.showRewardAd("unit");
        List<String> scripts = scripts();
        assertEquals("{\"isSuccess\":false,\"errCode\":3}", argument("onShowRewardAdEvent", scripts.get(0)));
        assertEquals("{\"isSuccess\":true,\"isClickAd\":false}", argument("onShowRewardAdEvent", scripts.get(1)));

        JsBridge.showRewardAd("unit");
        RewardedAd.getInstance().onAdShowFailed(null, null);
        assertEquals("{\"isSuccess\":false,\"errCode\":4}", event("onShowRewardAdEvent"));

        JsBridge.showRewardAd("unit");
        RewardedAd.getInstance().onAdClosed(null);
        assertEquals("{\"isSuccess\":false,\"errCode\":5}", event("onShowRewardAdEvent"));
    }

    @Test
    public void billingAnswersOnlyOnceSetUp() throws Exception {
        JsBridge.queryGooglePay("");
        assertEquals(List.of(), scripts());
        JsBridge.initGooglePay("");
        JsBridge.queryGooglePay("");
        assertEquals("{\"code\":1,\"msg\":null,\"purchaseList\":[]}", event("onQueryGooglePayEvent"));
    }

    @Test
    public void productInfo() throws Exception {
        JsBridge.initGooglePay("");
        JsBridge.queryGooglePayProductInfo("{\"productIdList\":[\"gems\"]}");
        assertEquals("{\"code\":1,\"msg\":null,\"payProductMap\":{\"gems\":{\"id\":\"gems\",\"name\":\"gems\","
                + "\"desc\":\"\",\"productType\":\"inapp\"}}}", event("onQueryGooglePayProductInfoEvent"));

        JsBridge.queryGooglePayProductInfo("{\"productIdList\":");
        assertTrue(event("onQueryGooglePayProductInfoEvent").startsWith("{\"code\":101,"));
        JsBridge.queryGooglePayProductInfo("{\"productIdList\":[1]}");
        assertTrue(event("onQueryGooglePayProductInfoEvent").startsWith("{\"code\":101,\"msg\":\"param: skuList\""));
        JsBridge.queryGooglePayProductInfo("{}");
        assertTrue(event("onQueryGooglePayProductInfoEvent").startsWith("{\"code\":102,\"msg\":\"param: productIdList\""));
    }

    @Test
    public void purchaseCodes() throws Exception {
        JsBridge.initGooglePay("");
        JsBridge.googlePay("{\"productId\":\"gems\",\"userId\":\"\",\"cpOrderId\":\"order-1\"}");
        assertEquals("{\"code\":102,\"msg\":\"param: userId\"}", event("onGooglePayedEvent"));
        JsBridge.googlePay("{\"productId\":\"gems\",\"userId\":\"user-1\",\"cpOrderId\":\"order-1\"}");
        assertEquals("{\"code\":201,\"msg\":null}", event("onGooglePayedEvent"));

        JsBridge.queryGooglePayProductInfo("{\"productIdList\":[\"gems\"]}");
        scripts();
        JsBridge.googlePay("{\"productId\":\"gems\",\"userId\":\"user-1\",\"cpOrderId\":\"order-1\"}");
        assertEquals("{\"code\":203,\"msg\":null}", event("onGooglePayedEvent"));
    }

    @Test
    public void paidPurchaseReachesTheGame() throws Exception {
        JsBridge.initGooglePay("");
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"productIds\":[\"gems\"],\"purchaseToken\":\"token-1\","
                + "\"obfuscatedAccountId\":\"user-1\",\"obfuscatedProfileId\":\"order-1\"}", "sig");
        BillingManager.getInstance().onPurchasesUpdated(new BillingResult(0), List.of(purchase));
        String paid = event("onGooglePayedEvent");
        assertTrue(paid, paid.startsWith("{\"code\":1,\"msg\":null,\"purchaseList\":[{\"payOrderId\":\"GPA.1\","));
        assertTrue(paid, paid.contains("\"purchaseToken\":\"token-1\",\"signature\":\"sig\",\"products\":[\"gems\"]"));
        assertTrue(paid, paid.endsWith("\"obfuscatedProfileId\":\"order-1\"},\"cpOrderId\":\"order-1\"}]}"));

        BillingManager.getInstance().onPurchasesUpdated(new BillingResult(7), null);
        assertEquals("{\"code\":999,\"msg\":\"error code: 7\"}", event("onGooglePayedEvent"));
    }

    @Test
    public void consumeAnswersEachToken() throws Exception {
        JsBridge.initGooglePay("");
        JsBridge.consumeGooglePay("{\"purchaseList\":[{\"purchaseToken\":\"t1\"},{\"purchaseToken\":\"t2\"}]}");
        assertEquals(2, scripts().stream().filter(s -> s.contains("{\"code\":999,\"msg\":\"error code: 8\"")).count());
        JsBridge.consumeGooglePay("{\"purchaseList\":[]}");
        assertTrue(event("onConsumeGooglePayEvent").startsWith("{\"code\":102,\"msg\":\"param: purchaseList\""));
    }

    @Test
    public void playGamesSignIn() throws Exception {
        JsBridge.googleGameLogin();
        assertEquals("", event("onGoogleGameLoginEvent"));
        shadowOf(AccountManager.get(controller.get())).addAccount(new Account("player@example.com", "com.google"));
        JsBridge.googleGameLogin();
        assertTrue(event("onGoogleGameLoginEvent").startsWith("{\"playerId\":\"player@example.com\",\"displayName\":\"player@example.com\","));
    }

    @Test
    public void appInfo() {
        AppActivity activity = controller.get();
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100c0ffee")};
        assertEquals("886517c4e0d203987fe47d4776e0c1c8", JsBridge.getApkSignature());
        assertEquals(1, JsBridge.getApkVersionCode());
        assertEquals("1.0", JsBridge.getApkVersionName());
    }

    @Test
    public void locale() {
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("fr", "CA"));
            assertEquals("CA", JsBridge.getCountry());
            assertEquals("fr", JsBridge.getLanguage());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void deviceInfo() throws Exception {
        Settings.Secure.putString(controller.get().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("{\"model\":\"robolectric\",\"androidId\":\"a1b2c3\",\"drmId\":\"\",\"osVersionCode\":\"15\"}",
                JsBridge.getDeviceInfo());
    }

    @Test
    public void displayCutout() throws Exception {
        JsBridge.queryDeviceDisplayCutoutInfo();
        assertEquals("{\"topBannerBlack\":true}", event("onQueryDeviceDisplayCutoutInfoEvent"));
    }

    @Test
    public void scriptTextIsEscapedForJavascript() throws Exception {
        JsBridge.initGooglePay("");
        JsBridge.queryGooglePayProductInfo("{\"productIdList\":[\"it's \\\"x\\\"\\n\"]}");
        assertTrue(event("onQueryGooglePayProductInfoEvent").contains("\"id\":\"it\\'s \\\\\"x\\\\\"\\\\n\""));
    }

    @Test
    public void lifecycleReachesTheSdks() throws Exception {
        assertSame(controller.get(), AppActivity.getInstance());
        controller.pause().resume().pause().stop().destroy();
        Field client = BillingManager.class.getDeclaredField("client");
        client.setAccessible(true);
        assertTrue(((BillingClient) client.get(BillingManager.getInstance())).isReady());
    }
}
