/*
 * Combines a type label with a Geometry and a Properties value.
 */
package com.jalviro.daily.ui.weather

data class LocationForecast(
    val type: String,
    val geometry: Geometry,
    val properties: Properties
)
