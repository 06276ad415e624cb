/*
 * Pairs a Summary symbol code with ForeCastDetails for one forecast period.
 */
package com.jalviro.daily.ui.weather

data class NextHours(
    val summary: Summary,
    val details: ForeCastDetails
)
