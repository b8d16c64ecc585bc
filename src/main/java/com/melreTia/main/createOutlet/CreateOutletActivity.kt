/*
 * Hosts a Compose navigation graph inside a Material theme and turns the graph's finish callback
 * into an activity result. A true flag sets RESULT_OK and a false flag sets RESULT_CANCELED, then
 * both dispatch a back press to leave the screen.
 */
package com.melreTia.main.createOutlet

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.navigation.compose.rememberNavController
import unnamed.OutletNavGraph

class CreateOutletActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                // The controller is remembered so recompositions reuse the same navigation state.
                val navController = rememberNavController()
                OutletNavGraph(
                    controller = navController,
                    onFinishActivity = { success ->
                        if (success) {
                            // The result is set before the back press so it is already in place
                            // when the screen is left.
                            setResult(RESULT_OK)
                            onBackPressedDispatcher.onBackPressed()
                        }else {
                            setResult(RESULT_CANCELED)
                            onBackPressedDispatcher.onBackPressed()
                        }
                    },
                )
            }
        }
    }
}
