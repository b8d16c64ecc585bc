/*
 * Pairs an outcome description with its next action, which Gson reads from the OutcomeDescription
 * and NextAction keys.
 */
package com.galdero.multifix.data.local

import com.google.gson.annotations.SerializedName

data class ProblemSolutionEntry(
    @SerializedName("OutcomeDescription") val outcomeDescription: String,
    @SerializedName("NextAction") val nextAction: String
)
