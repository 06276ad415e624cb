/*
 * Holds a sunset time exactly as the string it was given.
 */
package com.jalviro.daily.ui.weather

data class ActualSunset(
    val time: String
)
