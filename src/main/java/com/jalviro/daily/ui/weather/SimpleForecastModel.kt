/*
 * Carries a time string, temperature, weather icon name and precipitation value together.
 */
package com.jalviro.daily.ui.weather

data class SimpleForecastModel(
    val time: String,
    val temperature: Double,
    val weatherIcon: String,
    val precipitation: Double
)
