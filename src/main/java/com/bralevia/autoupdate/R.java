package com.bralevia.autoupdate;

public final class R {

    public static final class string {
        public static final int app_name=0x7f04001b;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050002;
    }
}
