/*
 * Maps a server choice, given as a PrefixIndex value, to its base URL and to a display label. The
 * index is also the position in the array getServerName returns, so the constants and that array
 * must stay in the same order. PrefixName holds short colon-ended tags for the non-production
 * choices.
 */
package com.zendeto.androidlelibrary.config;

public final class UrlPrefixUtils {

    private static final String TAG = UrlPrefixUtils.class.getName();

    public static final class PrefixIndex {
        public static final int PRODUCTION = 0;
        public static final int STAGING = 1;
        public static final int QA = 2;
        public static final int DEVELOPMENT = 3;
        public static final int TEST = 4;
        public static final int SWIRE = 5;
        public static final int QASWIRE = 6;
        public static final int GALDERO = 7;
    }

    public static final class PrefixName {
        public static final String STAGING = "stg:";
        public static final String QA = "qa:";
        public static final String DEVELOPMENT = "dev:";
        public static final String TEST = "test:";
        public static final String SWIRE = "sw:";
        public static final String QASWIRE = "swqa:";
        public static final String GALDERO = "vi:";
    }

    /**
     * PRODUCTION has no case of its own: it and any out-of-range index, such as 8 or -1, fall to
     * the default production URL. The SWIRE, GALDERO and default URLs repeat ServerConfig's
     * SWIRE_PRODUCTION_URL, TECHNICIAN_URL and PRODUCTION_URL, so a change must be made in both
     * places.
     */
    public static final String getServerURL(int pos) {
        switch (pos) {
            case PrefixIndex.STAGING:
                return "https://stg.service-a.example/";
            case PrefixIndex.QA:
                return "https://qa.service-a.example/";
            case PrefixIndex.DEVELOPMENT:
                return "https://dev.service-a.example/";
            case PrefixIndex.TEST:
                return "https://test.service-e.example/";
            case PrefixIndex.SWIRE:
                return "https://prod.service-c.example/";
            case PrefixIndex.QASWIRE:
                return "https://qa.service-c.example/";
            case PrefixIndex.GALDERO:
                return "https://hub.service-d.example/";
            default:
                return "https://prod.service-a.example/";
        }
    }

    /**
     * A new array on every call, so callers may change it. getServerName()[PrefixIndex.QA] is
     * "QA", while the labels at positions 5 to 7 differ from the PrefixIndex names.
     */
    public static final String[] getServerName() {
        return new String[]{"PRODUCTION", "STAGING", "QA", "DEVELOPMENT", "TEST", "PARTNER", "QAPARTNER", "HUB" };
    }

}
