package com.zendeto.androidlelibrary;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int parse_application_id = 0x7f130800;
        public static int parseing = 0x7f130801;
    }
}
