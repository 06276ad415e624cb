/*
 * Room type converters that store Instant as epoch milliseconds and the ItemType and Notification
 * enums by constant name. Null passes through only for timestamps. The enums are stored by name,
 * not by Notification's display text.
 */
package com.jalviro.daily.item

import androidx.room.TypeConverter

import java.time.Instant

class Converters {
    @TypeConverter
    fun fromTimestamp(value: Long?): Instant? {
        return value?.let { Instant.ofEpochMilli(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Instant?): Long? {
        return date?.toEpochMilli()
    }

    @TypeConverter
    fun toItemType(value: String): ItemType {
        // valueOf throws on a stored name that matches no constant, so renaming a constant breaks
        // reading existing rows.
        return ItemType.valueOf(value)
    }

    @TypeConverter
    fun fromItemType(itemType: ItemType): String {
        return itemType.name
    }

    @TypeConverter
    fun toNotification(value: String): Notification {
        return Notification.valueOf(value)
    }

    @TypeConverter
    fun fromNotification(notification: Notification): String {
        return notification.name
    }
}
