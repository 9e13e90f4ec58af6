/*
 * Assigns a new a_2 to the volatile static zza at class initialization; zza and zzb are empty.
 */
package com.google.android.gms.internal.ads_identifier;

public final class zzk {
    private static volatile zzj zza;

    static {
        zzk.zza = new a_2();
    }

    public static void zzb(final int n) {
    }

    public static void zza() {
    }
}
