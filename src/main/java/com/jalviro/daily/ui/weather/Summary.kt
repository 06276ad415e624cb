/*
 * Holds one symbol code string, shared by Next12Hours and NextHours.
 */
package com.jalviro.daily.ui.weather

data class Summary(
    val symbolCode: String
)
