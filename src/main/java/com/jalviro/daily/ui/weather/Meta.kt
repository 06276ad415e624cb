/*
 * Holds a single update time, kept as a String.
 */
package com.jalviro.daily.ui.weather

data class Meta(
    val updatedAt: String
)
