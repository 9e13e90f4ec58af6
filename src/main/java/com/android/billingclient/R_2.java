/*
 * Static integer identifiers grouped by resource type into raw and xml; the outer and nested
 * classes have private constructors, so nothing creates an instance.
 */
package com.android.billingclient;

public final class R_2 {

    private R_2() {}

    public static final class raw {

        public static int com_android_billingclient_heterodyne_info = 2131296256, com_android_billingclient_registration_info = 2131296257;

        private raw() {}

    }

    public static final class xml {

        public static int com_android_billingclient_phenotype = 2131558400;

        private xml() {}

    }

}
