/*
 * Stand-in for the Play Games SDK: nothing needs setting up here.
 */
package com.google.android.gms.games;

import android.content.Context;

public class PlayGamesSdk {
    public static void initialize(Context context) {
    }
}
