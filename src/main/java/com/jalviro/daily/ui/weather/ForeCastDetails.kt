/*
 * Carries a single precipitation amount as a Double and nothing else.
 */
package com.jalviro.daily.ui.weather

data class ForeCastDetails(
    val precipitationAmount: Double
)
