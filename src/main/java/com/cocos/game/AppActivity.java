package com.cocos.game;

import android.os.Bundle;

import com.cocos.lib.CocosActivity;

import app.sdk.SdkLifecycle;

/**
 * The activity that Android starts. It keeps itself for getInstance() and hands its lifecycle on
 * to the SDKs.
 */
public class AppActivity extends CocosActivity {
    private static AppActivity instance;

    public static AppActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        SdkLifecycle.init(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkLifecycle.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkLifecycle.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkLifecycle.onDestroy(this);
    }
}
