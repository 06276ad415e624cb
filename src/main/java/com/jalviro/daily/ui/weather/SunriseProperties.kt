/*
 * Groups the ActualSunrise and ActualSunset values under one properties object.
 */
package com.jalviro.daily.ui.weather

data class SunriseProperties(
    val sunrise: ActualSunrise,
    val sunset: ActualSunset
)
