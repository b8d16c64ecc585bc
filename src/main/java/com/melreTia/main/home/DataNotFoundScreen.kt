/*
 * Renders a centered column of a bold title, a grey message and a filled button, with all text
 * supplied by the caller. The composable keeps no state. Tapping the button calls onCreateOutlet
 * and nothing else, so whatever follows is up to the caller.
 */
package com.melreTia.main.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shown in place of an empty search result: what was not found, a hint, and a button to create it.
 */
@Composable
fun DataNotFoundScreen(title: String, message: String, buttonText: String, onCreateOutlet: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(text = title, fontFamily = robotoFontFamily, fontWeight = FontWeight.Bold, fontSize = 18.sp)
        // Centering the text matters because the message can wrap to several lines; the column's
        // alignment only centers each line's box, not the text inside it.
        Text(text = message, fontFamily = robotoFontFamily, textAlign = TextAlign.Center, color = Color(0xFF616161))
        Button(
            onClick = onCreateOutlet,
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1F4E79))
        ) {
            Text(text = buttonText, fontFamily = robotoFontFamily)
        }
    }
}
