/*
 * Pairs one forecast instant with its next 1-, 6- and 12-hour summaries.
 */
package com.jalviro.daily.ui.weather

data class Data(
    val instant: Instant,
    val next_12_hours: Next12Hours,
    val next_1_hours: NextHours,
    val next_6_hours: NextHours
)
