/*
 * Exposes items to the UI as LiveData and runs writes in viewModelScope, pairing each database
 * change with alarm handling. allItems mirrors the whole table, while itemsOnDate follows date and
 * re-queries one range per new value. Each write launches a coroutine and returns its Job, so
 * callers carry on before the write lands.
 */
package com.jalviro.daily.item

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager

import com.jalviro.daily.R
import com.jalviro.daily.notifications.AlarmScheduler
import com.jalviro.daily.notifications.NotificationUtils
import com.jalviro.daily.ui.planner.PlannerDateUtils

import java.time.Instant

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * View model to persist data in a lifecycle-aware manner.
 */
class ItemViewModel(private val itemDao: ItemDao) : ViewModel() {
    // Cache all of the items in the database.
    val allItems: LiveData<List<Item>> = itemDao.fetchAllItems().asLiveData()

    // Live data of specific items that have the same date set.
    val date = MutableLiveData<Instant>()
    /**
     * switchMap drops the previous query when date changes, so only the latest range is observed.
     * It emits nothing until date has a value.
     */
    val itemsOnDate: LiveData<List<Item>> =
        Transformations.switchMap(date) { selectedDate ->
            val (startDate, endDate) = PlannerDateUtils.dateStartAndEnd(selectedDate)
            itemDao.fetchItemListByDate(startDate, endDate).asLiveData()
        }

    fun setDate(newDate: Instant) {
        // postValue works from any thread; several posts before the main thread runs collapse to
        // the last one.
        date.postValue(newDate)
    }

    fun insert(item: Item, context: Context) = viewModelScope.launch {
        val id = itemDao.insertItem(item)
        // The row id returned by the insert becomes the alarm id, because item.id is still 0 here.
        // toInt keeps only the low 32 bits.
        AlarmScheduler.scheduleAlarm(item, context, id.toInt())
    }

    fun update(item: Item, context: Context, setCompleted: Boolean) = viewModelScope.launch {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)

        // The setting defaults to true when absent, matching the detail dialog's icon logic.
        if (sp.getBoolean(context.getString(R.string.key_completed_notification), true) &&
            setCompleted
        ) {
            // Set before the database write, so both the stored row and the alarm scheduled below
            // see OFF.
            item.notification = Notification.OFF
        }

        itemDao.updateItem(item)
        AlarmScheduler.scheduleAlarm(item, context, item.id)
    }

    fun delete(item: Item, context: Context) = viewModelScope.launch {
        itemDao.deleteItem(item)
        // Uses item after the row is gone; only its fields are needed to cancel the alarm and
        // remove the notification.
        AlarmScheduler.cancelAlarm(item, context)
        NotificationUtils.deleteNotification(item.type, context, item.id)
    }
}
