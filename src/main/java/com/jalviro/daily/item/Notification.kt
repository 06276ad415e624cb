/*
 * Reminder choices for an item; toString gives displayName, which spinners show and getIndex
 * matches.
 */
package com.jalviro.daily.item

enum class Notification(val displayName: String) {
    OFF("Off"), AT_EVENT("At event"), TEN_MIN_BEFORE("Ten minutes before"),
    ONE_HOUR_BEFORE("One hour before"), ONE_DAY_BEFORE("One day before"), ONE_WEEK_BEFORE("One week before");
    override fun toString() : String = displayName
}
