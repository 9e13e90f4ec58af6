/*
 * Stand-in for the Play Games SDK's player relationship info.
 */
package com.google.android.gms.games;

public interface PlayerRelationshipInfo {
    int getFriendStatus();

    String zza();

    String zzb();

    String zzc();
}
