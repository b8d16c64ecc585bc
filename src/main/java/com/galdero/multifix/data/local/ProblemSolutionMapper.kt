/*
 * Loads a JSON raw resource into an in-memory map from problem key to entry, then answers lookups
 * for an entry's outcome text and its next action. init must run before the getters, and until it
 * has loaded entries the getters return null. A failed read or parse is logged and leaves the map
 * empty, so a later init call tries again.
 */
package com.galdero.multifix.data.local

import android.content.Context
import com.bugfender.sdk.MyBugfender
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galdero.multifix.R

object ProblemSolutionMapper {

    private const val TAG = "ProblemSolutionMapper"
    private var problemSolutionMap: Map<String, ProblemSolutionEntry> = emptyMap()

    fun init(context: Context) {
        if (problemSolutionMap.isNotEmpty()) return
        try {
            val json = context.applicationContext.resources
                .openRawResource(R.raw.multifix_problem_solution_mapping)
                .bufferedReader()
                .use { it.readText() }

            val type = object : TypeToken<Map<String, ProblemSolutionEntry>>() {}.type
            problemSolutionMap = Gson().fromJson(json, type) ?: emptyMap()
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    fun getOutcomeDescription(key: String, vararg formatArgs: Any?): String? {
        MyBugfender.Log.d(TAG, "getOutcomeDescription: $key")
        val template = problemSolutionMap[key]?.outcomeDescription ?: return null
        return try {
            // Template "Found %d devices" with the argument 3 gives "Found 3 devices". A bad
            // format string or a mismatched argument falls back to returning the raw template.
            if (formatArgs.isEmpty()) template else String.format(template, *formatArgs)
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
            template
        }
    }

    fun getNextStep(key: String): String? {
        return problemSolutionMap[key]?.nextAction
    }
}
