/*
 * Groups six Double weather readings into one immutable value with no logic.
 */
package com.jalviro.daily.ui.weather

data class Details(
    val airPressureAtSeaLevel: Double,
    val airTemperature: Double,
    val cloudAreaFraction: Double,
    val relativeHumidity: Double,
    val windFromDirection: Double,
    val windSpeed: Double
)
