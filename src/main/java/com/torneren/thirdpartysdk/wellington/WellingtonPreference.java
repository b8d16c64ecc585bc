package com.torneren.thirdpartysdk.wellington;

/**
 * Settings of the Wellington SDK. The SDK keeps none on this side (the retry switch is
 * SPreferences.WellingtonConnectionRetryEnable), so creating it has no effect.
 */
public class WellingtonPreference {
}
