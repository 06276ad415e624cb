/*
 * Wraps a single Details reading and adds no fields or logic.
 */
package com.jalviro.daily.ui.weather

data class Instant(
    val details: Details
)
