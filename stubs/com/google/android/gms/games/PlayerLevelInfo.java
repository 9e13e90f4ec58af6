/*
 * Stand-in for the Play Games SDK's player level info.
 */
package com.google.android.gms.games;

public interface PlayerLevelInfo {
    int getCurrentLevel();

    int getNextLevel();

    long getCurrentXpTotal();

    long getLastLevelUpTimestamp();

    boolean isMaxLevel();
}
