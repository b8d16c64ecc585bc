package com.torneren.location;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int alert_NO = 0x7f130701;
        public static int alert_OK = 0x7f130702;
        public static int location_message = 0x7f130703;
        public static int location_services_enable_message = 0x7f130704;
        public static int location_title = 0x7f130705;
        public static int permissions_message = 0x7f130706;
        public static int permissions_title = 0x7f130707;
    }
}
