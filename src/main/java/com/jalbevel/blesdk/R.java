package com.jalbevel.blesdk;

public final class R {
    private R() {}
    public static final class color {
        private color() {}

        public static int black = 2131099685;
        public static int purple_200 = 2131100478;
        public static int purple_500 = 2131100479;
        public static int purple_700 = 2131100480;
        public static int teal_200 = 2131100499;
        public static int teal_700 = 2131100500;
        public static int white = 2131100511;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background = 2131231024;
        public static int ic_launcher_foreground = 2131231026;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131755008;
        public static int ic_launcher_round = 2131755009;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131951657;
    }

    public static final class style {
        private style() {}

        public static int Theme_CoelBLESDKSampleApp = 2132017721;
    }
}
