/*
 * The start, not a test: it plays the game's JavaScript side. Run it as
 *   mvn -q test -Dtest=JsConsole -Dcalls=examples/calls.txt [-Daccount=NAME] [-DandroidId=ID] [-Dsignature=HEX]
 * It gives the device a Google account, an ANDROID_ID and the app's signing certificate when they
 * are given, launches AppActivity under Robolectric, then for each line "method [argument]" of the
 * calls file ('#' lines skipped) calls that JsBridge method, prints "> line" and "< value" for a
 * return value, and idles the main looper so that posted work and the scripts for JavaScript run.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class JsConsole {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String account = System.getProperty("account");
        if (account != null) {
            shadowOf(AccountManager.get(app)).addAccount(new Account(account, "com.google"));
        }
        String androidId = System.getProperty("androidId");
        if (androidId != null) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        }
        String signature = System.getProperty("signature");
        if (signature != null) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[]{new Signature(signature)};
        }
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.txt")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.trim().split(" ", 2);
            System.out.println("> " + line);
            Method method = bridgeMethod(parts[0]);
            if (method == null) {
                System.out.println("! JsBridge has no method " + parts[0]);
                continue;
            }
            Object value = method.getParameterCount() == 1
                    ? method.invoke(null, parts.length > 1 ? parts[1] : "")
                    : method.invoke(null);
            if (method.getReturnType() != void.class) {
                System.out.println("< " + value);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.pause().stop().destroy();
    }

    private static Method bridgeMethod(String name) {
        for (Method method : JsBridge.class.getMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())) {
                return method;
            }
        }
        return null;
    }
}
