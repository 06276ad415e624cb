/*
 * Wraps SunriseProperties, which pairs an ActualSunrise with an ActualSunset.
 */
package com.jalviro.daily.ui.weather

data class Sunrise(
    val properties: SunriseProperties
)
