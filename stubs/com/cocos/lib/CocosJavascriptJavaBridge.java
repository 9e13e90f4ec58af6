/*
 * Stand-in for the Cocos engine's JavaScript bridge: there is no JavaScript engine here, so each
 * script is printed on a line of its own.
 */
package com.cocos.lib;

public class CocosJavascriptJavaBridge {
    public static void evalString(String script) {
        System.out.println(script);
    }
}
