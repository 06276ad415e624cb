/*
 * One display row holding labels, temperature, icon key, precipitation, tint flag and detail
 * entries.
 */
package com.jalviro.daily.ui.weather

data class ForecastModel(
    val day: String,
    val time: String,
    val temperature: Double,
    val weatherIcon: String,
    val precipitation: Double,
    val tinted: Boolean,
    val details: List<SimpleForecastModel>
)
