/*
 * Lets the game's JavaScript layer reach native services for rewarded ads, billing, Play Games
 * sign-in, app info and device info. JavaScript calls the public static methods. Results come back
 * later through private callbacks that serialize a JsonObject, escape it, and evaluate a script
 * that calls a matching window handler on the game thread. Billing results reach JavaScript only
 * through the callbacks that initGooglePay registers on BillingManager. Display cutout info is
 * cached in a static field after the first non-null answer.
 */
package com.cocos.game;

import android.os.Build;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import app.sdk.BillingManager;
import app.sdk.PlayGamesService;
import app.sdk.RewardedAd;

import device.AppInfo;
import device.DeviceInfo;
import device.SafeJson;

import json.JsonObject;

public class JsBridge {
    public static void initAd(String data){
        RewardedAd.getInstance().init(data);
    }

    public static void showRewardAd(String data){
        // The ad result arrives later through onShowRewardAdEnd, which raises onShowRewardAdEvent
        // in JavaScript.
        RewardedAd.getInstance().show(data,JsBridge::onShowRewardAdEnd);
    }

    public static void initGooglePay(String data){
        // Each registered callback forwards one kind of BillingManager result to its own window
        // event. The purchase result maps to onGooglePayedEvent, whose name does not follow the
        // pattern of the others.
        BillingManager.getInstance().setProductCallback(JsBridge::onQueryGooglePayProductInfoEnd);
        BillingManager.getInstance().setPurchaseCallback(JsBridge::onGooglePayEnd);
        BillingManager.getInstance().setConsumeCallback(JsBridge::onConsumeGooglePayEnd);
        BillingManager.getInstance().setQueryCallback(JsBridge::onQueryGooglePayEnd);
    }

    public static void queryGooglePayProductInfo(String data){
        BillingManager.getInstance().queryProductDetails(data);
    }

    public static void googleGameLogin(){
        // The sign-in result is forwarded through onGoogleGameLoginEnd to onGoogleGameLoginEvent.
        PlayGamesService.getInstance().signIn(JsBridge::onGoogleGameLoginEnd);
    }

    public static void googlePay(String data){
        BillingManager.getInstance().purchase(data);
    }

    public static void consumeGooglePay(String data){
        BillingManager.getInstance().consume(data);
    }

    public static void queryGooglePay(String data){
        BillingManager.getInstance().queryPurchases(data);
    }

    public static String getApkSignature(){
        // This getter and the two below read from the AppActivity singleton, so that activity has
        // to exist before JavaScript calls them.
        return AppInfo.getSignatureMd5(AppActivity.getInstance());
    }
    public static int getApkVersionCode(){
        return AppInfo.getVersionCode(AppActivity.getInstance());
    }
    public static String getApkVersionName(){
        return AppInfo.getVersionName(AppActivity.getInstance());
    }
    public static String getCountry(){
        return AppInfo.getCountry();
    }

    public static String getLanguage(){
        return AppInfo.getLanguage();
    }

    public static String getDeviceInfo(){
        // Returns one JSON string with the keys model, androidId, drmId and osVersionCode.
        JsonObject info = new JsonObject();
        info.put("model",DeviceInfo.getDeviceModel());
        info.put("androidId",DeviceInfo.getAndroidId(AppActivity.getInstance()));
        info.put("drmId",DeviceInfo.getDrmDeviceId());
        info.put("osVersionCode",DeviceInfo.getSystemVersion());
        return SafeJson.toJson(info);
    }

    /**
     * Null means no cutout info has been stored yet. A null answer from the device request is
     * never cached, so the next call asks the device again.
     */
    private static JsonObject _deviceDisplayCutoutInfo = null;

    public static void queryDeviceDisplayCutoutInfo(){
        if (_deviceDisplayCutoutInfo != null){
            // A cache hit still reaches JavaScript only after the script runs on the game thread,
            // so the JavaScript side always sees an asynchronous reply.
            onQueryDeviceDisplayCutoutInfoEnd(_deviceDisplayCutoutInfo);
            return;
        }

        // Below API 28 (P) the handler is called with an empty string, and nothing is cached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            onQueryDeviceDisplayCutoutInfoEnd(null);
            return;
        }

        DeviceInfo.requestCutoutInfo(AppActivity.getInstance(),(JsonObject info) -> {
            // The info is cached before it is forwarded, so later calls take the cache path above.
            _deviceDisplayCutoutInfo = info;
            onQueryDeviceDisplayCutoutInfoEnd(info);
        });
    }

    private static void onShowRewardAdEnd(JsonObject args){
        // Each on*End helper builds a guarded call: if window or the handler is missing, the
        // expression short-circuits and nothing runs. A null argument becomes ''. For example,
        // JSON text containing it's is passed as 'it\'s'.
        callToJavascript(String.format("window && window['onShowRewardAdEvent'] && window['onShowRewardAdEvent']('%s')", args == null? "":escapeForJs(SafeJson.toJson(args))));
    }

    private static void onQueryGooglePayProductInfoEnd(JsonObject args){
        callToJavascript(String.format("window && window['onQueryGooglePayProductInfoEvent'] && window['onQueryGooglePayProductInfoEvent']('%s')", args == null? "":escapeForJs(SafeJson.toJson(args))));
    }

    private static void onQueryDeviceDisplayCutoutInfoEnd(JsonObject args){
        callToJavascript(String.format("window && window['onQueryDeviceDisplayCutoutInfoEvent'] && window['onQueryDeviceDisplayCutoutInfoEvent']('%s')", args == null? "":escapeForJs(SafeJson.toJson(args))));
    }

    private static void onQueryGooglePayEnd(JsonObject args){
        callToJavascript(String.format("window && window['onQueryGooglePayEvent'] && window['onQueryGooglePayEvent']('%s')", args == null? "":escapeForJs(SafeJson.toJson(args))));
    }

    private static void onGooglePayEnd(JsonObject args){
        callToJavascript(String.format("window && window['onGooglePayedEvent'] && window['onGooglePayedEvent']('%s')", args == null? "":escapeForJs(SafeJson.toJson(args))));
    }

    private static void onConsumeGooglePayEnd(JsonObject args){
        callToJavascript(String.format("window && window['onConsumeGooglePayEvent'] && window['onConsumeGooglePayEvent']('%s')", args == null? "":escapeForJs(SafeJson.toJson(args))));
    }

    private static void onGoogleGameLoginEnd(JsonObject args){
        callToJavascript(String.format("window && window['onGoogleGameLoginEvent'] && window['onGoogleGameLoginEvent']('%s')", args == null? "":escapeForJs(SafeJson.toJson(args))));
    }

    // Escapes text so it stays intact inside a single-quoted JavaScript string literal.
    private static String escapeForJs(String text){
        // A null here reaches String.format, which prints %s as null, so the handler would receive
        // the string 'null'.
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first. If they were doubled last, the backslashes added for
        // quotes and newlines would be doubled as well. For example, a'b becomes a\'b and a line
        // break becomes \n.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    public static void callToJavascript(String script) {
        // Evaluation always runs on the game thread, whatever thread the callback arrived on.
        CocosHelper.runOnGameThread(()->{
            try {
                CocosJavascriptJavaBridge.evalString(script);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


}
