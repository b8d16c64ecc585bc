/*
 * Holds shared brand-name display strings. The private constructor keeps the class from being
 * instantiated.
 */
package com.zendeto.androidlelibrary.config;

public final class CommonText {
    public static final String COMMON_TEXT_WELLINGTON = "Wellington";
    public static final String COMMON_TEXT_THINC = "Thinc";
    public static final String COMMON_TEXT_BRIVOTEC = "Brivotec";
    public static final String COMMON_TEXT_RETAIL_EYE = "Retail Eye";

    private CommonText() {
    }
}
