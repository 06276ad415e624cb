/*
 * Restores item alarms after the device finishes booting, because scheduled alarms do not survive
 * a reboot. It fetches future items on the IO dispatcher and passes each one to AlarmScheduler,
 * which skips any item that is off or already past.
 */
package com.jalviro.daily.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalviro.daily.item.ItemDatabase
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.time.Instant

class BootReceiver : BroadcastReceiver() {
    @OptIn(DelicateCoroutinesApi::class)
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent?.action == "android.intent.action.BOOT_COMPLETED") {
            val database by lazy { ItemDatabase.getDatabase(context) }
            GlobalScope.launch(Dispatchers.IO) {
                val itemDao = database.itemDao()
                val futureItems = itemDao.suspendFetchFutureItems(Instant.now())
                // A null result schedules nothing.
                futureItems?.forEach { AlarmScheduler.scheduleAlarm(it, context, it.id) }
            }
        }
    }
}
