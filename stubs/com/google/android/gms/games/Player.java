/*
 * Stand-in for the Play Games SDK's player.
 */
package com.google.android.gms.games;

import android.net.Uri;

public interface Player {
    String getPlayerId();

    String getDisplayName();

    Uri getBannerImageLandscapeUri();

    Uri getBannerImagePortraitUri();

    Uri getHiResImageUri();

    Uri getIconImageUri();

    String getTitle();

    long getRetrievedTimestamp();

    PlayerLevelInfo getLevelInfo();

    PlayerRelationshipInfo getRelationshipInfo();
}
