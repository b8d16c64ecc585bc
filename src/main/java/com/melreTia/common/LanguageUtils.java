/*
 * Returns the localization version number kept by SPreferences for the given context.
 */
package com.melreTia.common;

import android.content.Context;

import com.zendeto.androidlelibrary.config.SPreferences;

public final class LanguageUtils {

	public static final int getLocalizationVersion(Context context) {
		return SPreferences.getLanguageVersion(context);
	}
}
