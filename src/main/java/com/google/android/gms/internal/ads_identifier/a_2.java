package com.google.android.gms.internal.ads_identifier;

final class a_2 implements zzj {
}
