/*
 * Pairs a type label with a list of coordinate numbers.
 */
package com.jalviro.daily.ui.weather

data class Geometry(
    val type: String,
    val coordinates: List<Double>
)
