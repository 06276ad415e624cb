/*
 * Schedules and cancels per-item notification alarms that broadcast to AlarmReceiver. Each alarm
 * is keyed by a PendingIntent built from the id, so scheduling and cancelling with the same id
 * address the same alarm, and scheduling again replaces the earlier one. The trigger time is the
 * item date minus an offset chosen by its notification setting.
 */
package com.jalviro.daily.notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.jalviro.daily.R
import com.jalviro.daily.item.Item
import com.jalviro.daily.item.Notification
import java.time.Instant

object AlarmScheduler {
    private fun createPendingIntent(context: Context, id: Int) : PendingIntent {
        val alarmIntent = Intent(context.applicationContext, AlarmReceiver::class.java)
        alarmIntent.action = context.getString(R.string.action_alarm_received)
        // Setting the type to the id keeps intents for different ids distinct under
        // Intent.filterEquals, so their PendingIntents are not merged.
        alarmIntent.type   = id.toString()
        alarmIntent.putExtra(context.getString(R.string.intent_key_id), id)
        return PendingIntent.getBroadcast(context,
            NotificationUtils.getPendingIntentRequestCode(IntentType.ALARM,id),
            alarmIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun scheduleAlarm(item: Item, context: Context, id: Int) {
        val triggerTime  = getNotificationTime(item)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // If notifications are off or the trigger has passed, the alarm for this id is cancelled
        // instead; e.g. an event 30 minutes away with ONE_HOUR_BEFORE gives a trigger 30 minutes
        // in the past.
        val pendingIntent= createPendingIntent(context, id)
        // Inexact delivery within one second after the trigger time.
        if (item.notification != Notification.OFF && triggerTime.isAfter(Instant.now()))
             alarmManager.setWindow(AlarmManager.RTC_WAKEUP, triggerTime.toEpochMilli(), 1000L, pendingIntent)
        else alarmManager.cancel(pendingIntent)
    }

    fun cancelAlarm(item: Item, context: Context) {
        val pendingIntent = createPendingIntent(context, item.id)
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(pendingIntent)
    }

    private fun getNotificationTime(item: Item) : Instant {
        // Offsets are in seconds; e.g. ONE_DAY_BEFORE on an item due at noon triggers at noon the
        // previous day.
        val secondsBeforeDate = when(item.notification) {
            Notification.OFF -> 0
            Notification.AT_EVENT -> 0
            Notification.TEN_MIN_BEFORE -> 600
            Notification.ONE_HOUR_BEFORE -> 3600
            Notification.ONE_DAY_BEFORE -> 86400
            Notification.ONE_WEEK_BEFORE -> 604800
        }
        return item.date.minusSeconds(secondsBeforeDate.toLong())
    }
}
