/*
 * Robolectric tests that follow reminders from end to end. They cover saving a to-do through the
 * planner form, posting notifications when alarms fire, the Complete, Delete and View actions, and
 * rescheduling after boot. Items go straight into the Room database through the DAO. Alarms and
 * notifications are read back from Robolectric's shadows of AlarmManager and NotificationManager.
 * Four of the five tests start MainActivity first, which also creates its notification channels.
 * settle waits for the background work that actions and broadcasts start, and tearDown resets the
 * database singleton after each test.
 */
package com.jalviro.daily.notifications

import android.app.AlarmManager
import android.app.Notification.EXTRA_TEXT
import android.app.Notification.EXTRA_TITLE
import android.app.Notification.FLAG_GROUP_SUMMARY
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.jalviro.daily.MainActivity
import com.jalviro.daily.R
import com.jalviro.daily.item.Item
import com.jalviro.daily.item.ItemDatabase
import com.jalviro.daily.item.ItemType
import com.jalviro.daily.item.Notification
import com.jalviro.daily.resetDatabase
import com.jalviro.daily.settle
import com.jalviro.daily.ui.planner.PlannerDateUtils
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Instant
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class RemindersTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use asks ItemDatabase for its current instance, which resetDatabase
     * replaces between tests.
     */
    private val dao get() = ItemDatabase.getDatabase(context).itemDao()
    /**
     * Also getters, so each read sees the shadows' current state rather than a snapshot.
     */
    private val alarms get() = shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms
    private val shadowNotifications get() = shadowOf(context.getSystemService(NotificationManager::class.java))

    @After fun tearDown() = resetDatabase()

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Inserts directly and returns the inserted row id as an Int. The tests use that value both as
     * the item id and as the notification id.
     */
    private fun add(title: String, type: ItemType, date: Instant, reminder: Notification = Notification.TEN_MIN_BEFORE, id: Int = 0) =
        runBlocking { dao.insertItem(Item(id, date, title, "About $title", type, reminder)).toInt() }

    /**
     * Posts notifications directly, without going through alarms.
     */
    private fun notify(vararg ids: Int) = runBlocking { ids.forEach { NotificationUtils.createNotificationFromId(it, context) } }

    /**
     * Finds an action by its visible title. first throws NoSuchElementException if the
     * notification has no such action.
     */
    private fun action(id: Int, title: String) =
        shadowNotifications.getNotification(id).actions.first { it.title == title }.actionIntent

    @Test
    fun savingATodoSchedulesItsReminderUnlessOffOrPast() {
        val activity = start()
        val now = Instant.now()
        // Drives the real add-item form. It sets the title, picks the reminder in the spinner by
        // display name and sets the date in the nested picker dialog. Then it confirms the picker
        // and the form, in that order.
        fun save(title: String, reminder: Notification, date: Instant) {
            activity.findViewById<View>(R.id.fragment_planner_addItemBtn).performClick()
            val form = ShadowDialog.getLatestDialog() as AlertDialog
            form.findViewById<EditText>(R.id.dialog_title)!!.setText(title)
            val spinner = form.findViewById<Spinner>(R.id.dialog_notification_spinner)!!
            // Picks the spinner entry whose text equals the reminder's displayName. A reminder
            // that the spinner does not list makes first throw.
            spinner.setSelection((0 until spinner.count).first { "${spinner.getItemAtPosition(it)}" == reminder.displayName })
            form.findViewById<View>(R.id.dialog_date)!!.performClick()
            val picker = ShadowDialog.getLatestDialog() as AlertDialog
            picker.findViewById<SingleDateAndTimePicker>(R.id.dialog_single_day_picker)!!.setDefaultDate(Date.from(date))
            // The picker is confirmed first, so the form already holds the chosen date when its OK
            // saves the item.
            picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            form.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        save("Off", Notification.OFF, now.plusSeconds(3600))
        save("Past", Notification.TEN_MIN_BEFORE, now.minusSeconds(3600))
        save("Dentist", Notification.TEN_MIN_BEFORE, now.plusSeconds(3600))
        settle { alarms.isNotEmpty() }
        // Only Dentist gets an alarm: OFF schedules none, and Past's reminder time is already
        // over. Its alarm is due 3600 − 600 = 3000 s from now, ten minutes before the item.
        assertEquals(listOf(now.plusSeconds(3600 - 600).toEpochMilli()), alarms.map { it.triggerAtMs })
    }

    @Test
    fun alarmPostsTheItemsNotificationWithItsActionsAndGroupSummary() {
        start()
        val date = Instant.now().plusSeconds(3600)
        // Looking the notification up by this id later confirms that an id this large passes
        // through unchanged.
        val todo = add("Dentist", ItemType.TODO, date, id = 100000) // a six-digit id
        val note = add("Idea", ItemType.NOTE, date)
        // Schedules through AlarmScheduler itself. Each alarm's PendingIntent is then sent at once
        // instead of waiting for its time.
        runBlocking { listOf(todo, note).forEach { AlarmScheduler.scheduleAlarm(dao.suspendFetchItemById(it)!!, context, it) } }
        alarms.forEach { it.operation!!.send() }
        // Four notifications: the two items plus one group summary for each item type.
        settle { shadowNotifications.size() == 4 }
        val shown = shadowNotifications.getNotification(todo)
        assertEquals("Dentist", "${shown.extras.getCharSequence(EXTRA_TITLE)}")
        assertEquals("About Dentist", "${shown.extras.getCharSequence(EXTRA_TEXT)}")
        // To-dos get Complete as a third action; notes do not.
        assertEquals(listOf("Delete", "View", "Complete"), shown.actions.map { "${it.title}" })
        assertEquals(listOf("Delete", "View"), shadowNotifications.getNotification(note).actions.map { "${it.title}" })
        val summaries = shadowNotifications.allNotifications.filter { it.flags and FLAG_GROUP_SUMMARY != 0 }
        // Summaries are told apart by the FLAG_GROUP_SUMMARY bit, and there is one per group key.
        assertEquals(setOf("todo_group_key", "note_group_key"), summaries.map { it.group }.toSet())
    }

    @Test
    fun completeAndDeleteActionsChangeTheItemAndTakeItsNotificationAway() {
        start()
        val date = Instant.now().plusSeconds(3600)
        val done = add("Call Ann", ItemType.TODO, date)
        val gone = add("Pay rent", ItemType.TODO, date)
        notify(done, gone)
        // Complete should turn the to-do into a completed to-do with its reminder off, and remove
        // only that to-do's notification.
        action(done, "Complete").send()
        settle { shadowNotifications.getNotification(done) == null }
        val completed = runBlocking { dao.suspendFetchItemById(done) }!!
        assertEquals(ItemType.COMPLETED_TODO to Notification.OFF, completed.type to completed.notification)
        assertEquals(2, shadowNotifications.size()) // the other to-do and the group's summary stay
        action(gone, "Delete").send()
        // Deleting the last to-do also removes the group summary, which leaves zero notifications.
        settle { shadowNotifications.size() == 0 }
        // The deleted item's row is gone from the database as well.
        assertNull(runBlocking { dao.suspendFetchItemById(gone) })
        assertEquals(0, shadowNotifications.size())
    }

    @Test
    fun viewOpensThePlannerAtTheItemsDayWithItsDialog() {
        start()
        val dates = PlannerDateUtils.getThisWeeksDates()
        // Picks the weekday three days after today, wrapping within the week. If today is index 5,
        // then day is (5 + 3) % 7 = 1.
        val day = (dates.indexOfFirst { PlannerDateUtils.isToday(it) } + 3) % 7
        // The item is dated 18 hours after that day's instant.
        val id = add("Gym", ItemType.TODO, dates[day].plusSeconds(18 * 3600))
        notify(id)
        val view = action(id, "View")
        // Tapping the notification's body does the same as the View action.
        assertEquals(view, shadowNotifications.getNotification(id).contentIntent)
        // Launches a new activity with the Intent that View's PendingIntent carries, as tapping it
        // would.
        val activity = Robolectric.buildActivity(MainActivity::class.java, shadowOf(view).savedIntent).setup().get()
        settle { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.item_dialog_title) != null }
        assertEquals("Gym", "${ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.item_dialog_title).text}")
        // The planner's pager must land on the item's weekday, with the item's dialog open.
        assertEquals(day, activity.findViewById<ViewPager2>(R.id.view_pager_2).currentItem)
        // Opening the item through View also clears its notification.
        assertNull(shadowNotifications.getNotification(id))
    }

    @Test
    fun bootSchedulesTheFutureRemindersAgain() {
        // No activity is started here: the boot broadcast alone must read the database and set the
        // alarms again.
        val date = Instant.now().plusSeconds(7200)
        add("Past", ItemType.TODO, Instant.now().minusSeconds(60))
        add("Off", ItemType.TODO, date, Notification.OFF)
        add("Dentist", ItemType.TODO, date)
        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        settle { alarms.isNotEmpty() }
        // Only Dentist is rescheduled. Its alarm is due 7200 − 600 = 6600 s from now.
        assertEquals(listOf(date.minusSeconds(600).toEpochMilli()), alarms.map { it.triggerAtMs })
    }
}
