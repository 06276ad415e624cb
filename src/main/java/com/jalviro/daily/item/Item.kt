package com.jalviro.daily.item

import androidx.room.Entity
import androidx.room.PrimaryKey

import java.time.Instant

@Entity(tableName = ItemDatabase.TABLE_NAME_ITEM)
class Item(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    var date: Instant,
    var title: String,
    var description: String,
    var type: ItemType,
    var notification: Notification
): Comparable<Item> {
    override fun compareTo(other: Item): Int {
        // Completed todos always sort after everything else.
        if (this.type == ItemType.COMPLETED_TODO && other.type != ItemType.COMPLETED_TODO) return 1
        if (this.type != ItemType.COMPLETED_TODO && other.type == ItemType.COMPLETED_TODO) return -1

        // Notes sort after the remaining item types.
        if (this.type == ItemType.NOTE && other.type != ItemType.NOTE) return 1
        if (this.type != ItemType.NOTE && other.type == ItemType.NOTE) return -1

        // Earlier items sort first.
        if (this.date > other.date) return 1
        if (this.date < other.date) return -1

        // Items with the same date are ordered by title.
        // If the titles are the same, then the comparison will be 0.
        if (this.title > other.title) return 1
        if (this.title < other.title) return -1
        return 0
    }
}
