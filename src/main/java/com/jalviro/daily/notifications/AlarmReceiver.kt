/*
 * Turns an alarm broadcast into a posted notification. It checks the action, reads the item id
 * from the extras and hands the id to NotificationUtils on an IO thread.
 */
package com.jalviro.daily.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalviro.daily.R
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Receives the alarms that AlarmScheduler sets and posts the item's notification.
 */
class AlarmReceiver : BroadcastReceiver() {
    @OptIn(DelicateCoroutinesApi::class)
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context or intent, or any other action, is ignored.
        if (context != null && intent != null && intent.action == context.getString(R.string.action_alarm_received)) {
            // A missing id extra yields 0.
            val id = intent.getIntExtra(context.getString(R.string.intent_key_id), 0)
            GlobalScope.launch(Dispatchers.IO) {
                NotificationUtils.createNotificationFromId(id, context)
            }
        }
    }
}
