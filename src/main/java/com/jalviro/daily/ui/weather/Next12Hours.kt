/*
 * Wraps a single Summary that carries a forecast symbol code.
 */
package com.jalviro.daily.ui.weather

data class Next12Hours(
    val summary: Summary
)
