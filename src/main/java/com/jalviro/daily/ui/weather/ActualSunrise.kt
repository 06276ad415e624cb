/*
 * Holds a sunrise time exactly as the string it was given.
 */
package com.jalviro.daily.ui.weather

data class ActualSunrise(
    val time: String
)
