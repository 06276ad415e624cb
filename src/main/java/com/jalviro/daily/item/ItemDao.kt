/*
 * Room access to the item table. The Flow queries re-emit whenever the table changes, while the
 * suspend calls run once on call.
 */
package com.jalviro.daily.item

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import java.time.Instant

import kotlinx.coroutines.flow.Flow

@Dao
interface ItemDao {
    @Query("SELECT * FROM ${ItemDatabase.TABLE_NAME_ITEM}")
    fun fetchAllItems(): Flow<List<Item>>

    /**
     * Half-open range: startDate is included and endDate is excluded, so an item exactly at
     * endDate falls into the following range.
     */
    @Query("SELECT * FROM ${ItemDatabase.TABLE_NAME_ITEM} WHERE date >= :startDate AND date < :endDate")
    fun fetchItemListByDate(startDate: Instant?, endDate: Instant?): Flow<List<Item>>

    /**
     * Strictly after date, so an item at exactly that instant is left out.
     */
    @Query("SELECT * FROM ${ItemDatabase.TABLE_NAME_ITEM} WHERE date > :date")
    suspend fun suspendFetchFutureItems(date: Instant?): List<Item>?

    @Query("SELECT * FROM ${ItemDatabase.TABLE_NAME_ITEM} WHERE id = :id")
    fun fetchItemById(id: Int): Flow<Item?>?

    @Query("SELECT * FROM ${ItemDatabase.TABLE_NAME_ITEM} WHERE id = :id")
    suspend fun suspendFetchItemById(id: Int): Item?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertItem(item: Item): Long

    /**
     * REPLACE means an item whose id already exists overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertItemList(itemList: List<Item>)

    /**
     * Matches the row by primary key and returns how many rows changed, 0 if the id is absent.
     */
    @Update
    suspend fun updateItem(item: Item): Int

    /**
     * Deletes by primary key and returns the number of rows removed.
     */
    @Delete
    suspend fun deleteItem(item: Item): Int

    @Query("DELETE FROM ${ItemDatabase.TABLE_NAME_ITEM} WHERE id = :id")
    suspend fun deleteItemById(id: Int)
}
