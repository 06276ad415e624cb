/*
 * Holds a Meta block and the TimeSery entries, each a time with its Data.
 */
package com.jalviro.daily.ui.weather

data class Properties(
    val meta: Meta,
    val timeseries: List<TimeSery>
)
