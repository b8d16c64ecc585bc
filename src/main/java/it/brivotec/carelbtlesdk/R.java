package it.brivotec.carelbtlesdk;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int enc_key = 0x7f130700;
    }
}
