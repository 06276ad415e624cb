/*
 * Handles notification action broadcasts by reading an item id and type from the intent extras and
 * matching the action against the complete and delete action strings. The matching
 * NotificationUtils call then runs on an IO coroutine, and actions that match neither string are
 * ignored.
 */
package com.jalviro.daily.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalviro.daily.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null && intent.action != null) {
            // The extra keys are string resources, so senders must use the same resource values;
            // getInt yields 0 if the id key is absent.
            val id = intent.extras!!.getInt(context.getString(R.string.intent_key_id))
            val type = intent.extras!!.getString(context.getString(R.string.intent_key_type))
            when {
                // Action matching ignores case, so the action need only match the resource string
                // letter for letter.
                intent.action!!.equals(context.getString(R.string.notification_complete_action), true) -> {
                    if (intent.extras != null) {
                        // The launch is not awaited, so onReceive returns before the item is
                        // completed.
                        GlobalScope.launch(Dispatchers.IO) {
                            NotificationUtils.completeToDo(id, context, type)
                        }
                    }
                }
                intent.action!!.equals(context.getString(R.string.notification_delete_action), true) -> {
                    GlobalScope.launch(Dispatchers.IO) {
                        NotificationUtils.deleteItem(id, context, type)
                    }
                }
            }
        }
    }
}
