package com.melreTia.main.home

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.melreTia.main.R

/**
 * The font of the app's Compose screens (one regular face; bolder weights are synthesized).
 */
val robotoFontFamily = FontFamily(Font(R.font.roboto_regular))
