/*
 * Holds ready-made composable lambdas as values inside nested objects, so each lambda is created
 * once and reused wherever it is referenced. Each text lambda fetches a string from
 * Language.getInstance().get with a lookup key plus an English fallback and renders it in
 * robotoFontFamily. The lambdas with a RowScope receiver fit row-shaped content slots, while the
 * plain ones fit slots that take a bare composable.
 */
package com.melreTia.main.createOutlet.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.melreTia.main.R
import com.melreTia.main.createOutlet.model.OutletCreateViewModel
import com.melreTia.main.home.robotoFontFamily
import com.zendeto.androidlelibrary.localization.Language

internal object ComposableSingletons {
	object LocationPickerScreenKt {
		/**
		 * Continue and Settings share the purple colour, while Cancel and Set Manually share the
		 * grey one.
		 */
		val continueText: @Composable RowScope.() -> Unit = {
			Text(
				text = Language.getInstance().get("Continue", "Continue"),
				color = Color(0xFF4A148C),
				fontFamily = robotoFontFamily
			)
		}

		val cancelText: @Composable RowScope.() -> Unit = {
			Text(
				text = Language.getInstance().get("CANCEL", "Cancel"),
				color = Color(0xFF757575),
				fontFamily = robotoFontFamily
			)
		}

		/**
		 * This uses the same key and fallback as permissionDeniedTitle, so both titles show
		 * identical text.
		 */
		val locationRequiredTitle: @Composable () -> Unit = {
			Text(
				text = Language.getInstance().get("TitleLocationRequired", "Location Permission Required"),
				fontWeight = FontWeight.Bold,
				fontFamily = robotoFontFamily
			)
		}

		/**
		 * The message bodies are set to 14.sp, while the titles are bold with no explicit size.
		 */
		val locationRequiredMessage: @Composable () -> Unit = {
			Text(
				text = Language.getInstance().get(
					"MsgLocationRequireForMap",
					"To accurately pin this outlet's location, we need access to your device's current location. You can still tap anywhere on the map to set the location manually."
				),
				fontSize = 14.sp,
				fontFamily = robotoFontFamily
			)
		}

		val settingsText: @Composable RowScope.() -> Unit = {
			Text(
				text = Language.getInstance().get("Settings", "Settings"),
				color = Color(0xFF4A148C),
				fontFamily = robotoFontFamily
			)
		}

		val setManuallyText: @Composable RowScope.() -> Unit = {
			Text(
				text = Language.getInstance().get("SetManually", "Set Manually"),
				color = Color(0xFF757575),
				fontFamily = robotoFontFamily
			)
		}

		val permissionDeniedTitle: @Composable () -> Unit = {
			Text(
				text = Language.getInstance().get("TitleLocationRequired", "Location Permission Required"),
				fontWeight = FontWeight.Bold,
				fontFamily = robotoFontFamily
			)
		}

		/**
		 * This message uses a lowercase-initial key as written; a different casing would be a
		 * different lookup key.
		 */
		val permissionDeniedMessage: @Composable () -> Unit = {
			Text(
				text = Language.getInstance().get(
					"msgLocationPermissionDeniedOpenSetting",
					"Location access was denied. You can enable it from Settings, or continue by tapping directly on the map to set the outlet's location manually."
				),
				fontSize = 14.sp,
				fontFamily = robotoFontFamily
			)
		}
	}

	/**
	 * outletCreateScreenContent gets its OutletCreateViewModel from viewModel(), scoped to the
	 * current ViewModelStoreOwner, and passes three callbacks that ignore their arguments,
	 * including the two nullable Doubles.
	 */
	object CreateOutletScreenKt {
		/**
		 * The contentDescription "Back" is a fixed string and does not go through Language.
		 */
		val backIcon: @Composable () -> Unit = {
			Icon(
				painter = painterResource(R.drawable.ic_back_arrow),
				contentDescription = "Back",
				tint = Color.White
			)
		}

		// Screen with no-op callbacks
		val outletCreateScreenContent: @Composable () -> Unit = {
			OutletCreateScreen(
				viewModel<OutletCreateViewModel>(),
				{ },
				{ _: Double?, _: Double? -> },
				{ }
			)
		}
	}
}
