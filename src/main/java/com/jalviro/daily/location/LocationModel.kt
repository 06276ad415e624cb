/*
 * Immutable position whose equality compares longitude, latitude and altitude by value.
 */
package com.jalviro.daily.location

data class LocationModel(
    val longitude : Double,
    val latitude  : Double,
    val altitude  : Double
)
