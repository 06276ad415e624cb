/*
 * Pairs one time string with its Data; Properties keeps a list of these.
 */
package com.jalviro.daily.ui.weather

data class TimeSery(
    val time: String,
    val data: Data
)
