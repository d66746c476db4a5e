package com.bit.ads;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2130837619;
    }

    public static final class attr {
        public static final int app_id = 2130772111;
        public static final int platform_id = 2130772115;
        public static final int server_link = 2130772114;
        public static final int tier = 2130772113;
        public static final int type = 2130772112;
    }

    public static final class string {
        public static final int app_name = 2131361805;
    }

    public static final class styleable {
        public static final int AdBanner_app_id = 0;
        public static final int AdBanner_platform_id = 4;
        public static final int AdBanner_server_link = 3;
        public static final int AdBanner_tier = 2;
        public static final int AdBanner_type = 1;
        public static final int[] AdBanner = {2130772111, 2130772112, 2130772113, 2130772114, 2130772115};
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296349;
        public static final int AppTheme = 2131296350;
    }
}
