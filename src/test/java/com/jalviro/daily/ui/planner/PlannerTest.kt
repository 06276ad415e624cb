/*
 * Covers the weekly planner, a ViewPager2 with seven pages from Monday, each a RecyclerView of
 * item cards. It also covers the add, view and edit dialogs and the date helpers in
 * PlannerDateUtils. start launches MainActivity, takes the nav host's first fragment as the
 * planner and waits until all seven pages have adapters. page, cards and titles then read any
 * day's list through its page fragment. Items enter either through the dialogs or straight through
 * the DAO, and results are checked both on screen and in the stored rows. The last test needs no
 * activity and checks item ordering and the week's date arithmetic directly.
 */
package com.jalviro.daily.ui.planner

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.google.android.material.tabs.TabLayout
import com.jalviro.daily.MainActivity
import com.jalviro.daily.R
import com.jalviro.daily.item.Item
import com.jalviro.daily.item.ItemDatabase
import com.jalviro.daily.item.ItemType
import com.jalviro.daily.item.ItemType.COMPLETED_TODO
import com.jalviro.daily.item.ItemType.NOTE
import com.jalviro.daily.item.ItemType.TODO
import com.jalviro.daily.item.Notification
import com.jalviro.daily.resetDatabase
import com.jalviro.daily.settle
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.IsoFields
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PlannerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val dao get() = ItemDatabase.getDatabase(context).itemDao()
    private val zone = ZoneId.systemDefault()
    /**
     * The test days are taken as today plus an offset, modulo 7, so they stay inside this week
     * whatever weekday the run falls on.
     */
    private val dates = PlannerDateUtils.getThisWeeksDates()
    private val today = dates.indexOfFirst { PlannerDateUtils.isToday(it) }
    private lateinit var planner: Fragment

    @After fun tearDown() = resetDatabase()

    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first child fragment of the nav host is taken as the planner, so this relies on the
        // planner being the screen shown at start.
        planner = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.first()
        // Pages are looked up by tag, and each must exist and have its adapter before any day is
        // read.
        settle { (0..6).all { page(it)?.adapter != null } }
        return activity
    }

    /**
     * ViewPager2's FragmentStateAdapter tags page fragments "f" plus the item id, which by default
     * is the position. The result is null until that page is created.
     */
    private fun page(i: Int) = planner.childFragmentManager.findFragmentByTag("f$i")?.view as RecyclerView?
    private fun cards(i: Int) = page(i)!!.let { rv -> (0 until rv.childCount).map(rv::getChildAt).sortedBy(rv::getChildAdapterPosition) }
    /**
     * cards sorts the laid-out children by adapter position, so titles follow the list's order
     * rather than child order.
     */
    private fun titles(i: Int) = cards(i).map { it.findViewById<TextView>(R.id.item_title).text.toString() }
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * The day's instant with the hour and minute replaced, computed in the system zone.
     */
    private fun at(day: Int, hour: Int, minute: Int) = dates[day].atZone(zone).withHour(hour).withMinute(minute).toInstant()
    /**
     * The first emission of the flow, i.e. what is stored right now.
     */
    private fun stored() = runBlocking { dao.fetchAllItems().first() }
    private fun press(d: AlertDialog, which: Int) {
        d.getButton(which).performClick()
        // Idling runs the work the click posted, such as closing the dialog and showing the next
        // one.
        shadowOf(Looper.getMainLooper()).idle()
    }
    /**
     * The date row opens a picker dialog, which becomes the latest dialog. Its date is set and
     * confirmed back into the form.
     */
    private fun pickDay(form: AlertDialog, instant: Instant) {
        form.findViewById<View>(R.id.dialog_date)!!.performClick()
        val picker = dialog()
        picker.findViewById<SingleDateAndTimePicker>(R.id.dialog_single_day_picker)!!.setDefaultDate(Date.from(instant))
        press(picker, AlertDialog.BUTTON_POSITIVE)
    }
    /**
     * The resource the notification icon's drawable was created from, which shows whether it is
     * the active or the off bell.
     */
    private fun bell(d: AlertDialog) = shadowOf(d.findViewById<ImageView>(R.id.item_dialog_notification)!!.drawable).createdFromResId

    @Test
    fun addsTodoAndNoteOnTheirDays() {
        val activity = start()
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager_2)
        assertEquals(today, pager.currentItem)
        assertEquals("MON", activity.findViewById<TabLayout>(R.id.tabs).getTabAt(0)!!.text)
        val now = LocalDate.now(zone)
        // On a Wednesday, 3 March 2021, the header expected here is "Week 9 - March 3.".
        assertEquals("Week ${now.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)} - " +
            DateTimeFormatter.ofPattern("MMMM d.", Locale.ENGLISH).format(now),
            activity.findViewById<TextView>(R.id.fragment_planner_date).text.toString())
        val toggle = activity.findViewById<ToggleButton>(R.id.fragment_planner_today_toggle)
        // On today's page the toggle is checked and disabled, so it cannot be pressed.
        assertTrue(toggle.isChecked && !toggle.isEnabled)

        fun add(title: String, note: Boolean, day: Int) {
            activity.findViewById<View>(R.id.fragment_planner_addItemBtn).performClick()
            val form = dialog()
            // Save stays disabled until a title is typed.
            assertFalse(form.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled)
            form.findViewById<EditText>(R.id.dialog_title)!!.setText(title)
            assertTrue(form.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled)
            if (note) form.findViewById<RadioButton>(R.id.dialog_note)!!.isChecked = true
            pickDay(form, at(day, 9, 30))
            press(form, AlertDialog.BUTTON_POSITIVE)
            settle { titles(day) == listOf(title) }
            assertEquals(listOf(title), titles(day))
            // Saving moves the pager to the item's day.
            assertEquals(day, pager.currentItem)
        }
        val todoDay = (today + 3) % 7
        val noteDay = (today + 5) % 7
        add("Buy milk", false, todoDay)
        add("Idea", true, noteDay)
        // Compared as sets, since the order of the fetched rows is not what is tested.
        assertEquals(setOf(Triple("Buy milk", TODO, at(todoDay, 9, 30)), Triple("Idea", NOTE, at(noteDay, 9, 30))),
            stored().map { Triple(it.title, it.type, it.date) }.toSet())
        // Away from today the toggle is unchecked; pressing it returns to today.
        assertFalse(toggle.isChecked)
        toggle.performClick()
        settle { pager.currentItem == today }
        assertEquals(today, pager.currentItem)
        assertTrue(toggle.isChecked && !toggle.isEnabled)
    }

    @Test
    fun editsCompletesAndDeletes() {
        // Offsets 1 and 4 give two days distinct from each other, so the edit below visibly moves
        // the item from day a to day b.
        val a = (today + 1) % 7
        val b = (today + 4) % 7
        runBlocking {
            dao.insertItem(Item(date = at(a, 12, 0), title = "Pay", description = "rent", type = TODO, notification = Notification.AT_EVENT))
            dao.insertItem(Item(date = at(b, 7, 0), title = "Idea", description = "", type = NOTE, notification = Notification.OFF))
            dao.insertItem(Item(date = at(b, 18, 0), title = "Call", description = "", type = TODO, notification = Notification.OFF))
        }
        val activity = start()
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager_2)
        settle { titles(b).size == 2 && titles(a).size == 1 }
        // The 18:00 to-do Call comes before the 7:00 note, since to-dos sort ahead of notes
        // whatever their time.
        assertEquals(listOf("Call", "Idea"), titles(b))

        cards(a)[0].findViewById<View>(R.id.todo_card).performClick()
        var view = dialog()
        assertEquals("Pay", view.findViewById<TextView>(R.id.item_dialog_title)!!.text.toString())
        assertEquals("rent", view.findViewById<TextView>(R.id.item_dialog_description)!!.text.toString())
        assertEquals("12:00", view.findViewById<TextView>(R.id.item_dialog_time)!!.text.toString())
        // The active bell matches the stored AT_EVENT reminder.
        assertEquals(R.drawable.ic_baseline_notifications_active_24, bell(view))

        press(view, AlertDialog.BUTTON_POSITIVE)
        val form = dialog()
        form.findViewById<EditText>(R.id.dialog_title)!!.setText("Pay rent")
        pickDay(form, at(b, 12, 0))
        press(form, AlertDialog.BUTTON_POSITIVE)
        settle { titles(b).size == 3 }
        // Pay rent is now at 12:00 on day b, so it comes before Call at 18:00.
        assertEquals(listOf("Pay rent", "Call", "Idea"), titles(b))
        assertEquals(emptyList<String>(), titles(a))
        assertEquals(b, pager.currentItem)

        cards(b)[0].findViewById<View>(R.id.todo_card).performClick()
        view = dialog()
        // Ticking the box completes the item from inside the open dialog. It moves to the end, its
        // stored reminder becomes OFF, and the dialog's bell changes to match.
        view.findViewById<CheckBox>(R.id.item_dialog_checkbox)!!.isChecked = true
        settle { titles(b).last() == "Pay rent" }
        assertEquals(listOf("Call", "Idea", "Pay rent"), titles(b))
        val done = stored().single { it.title == "Pay rent" }
        assertEquals(COMPLETED_TODO to Notification.OFF, done.type to done.notification)
        assertEquals(R.drawable.ic_baseline_notifications_off_24, bell(view))

        // The neutral button removes the item shown, Pay rent, leaving Call and Idea.
        press(view, AlertDialog.BUTTON_NEUTRAL)
        settle { titles(b).size == 2 }
        // Card 1 is Idea, so its delete button leaves only Call.
        cards(b)[1].findViewById<View>(R.id.item_delete).performClick()
        settle { titles(b).size == 1 }
        assertEquals(listOf("Call"), titles(b))
        assertEquals(listOf("Call"), stored().map { it.title })
    }

    @Test
    fun orderAndWeekRules() {
        fun item(type: ItemType, hour: Int, title: String) =
            Item(date = at(0, hour, 0), title = title, description = "", type = type, notification = Notification.OFF)
        // In order: to-dos by time then title, notes, completed to-dos last; every pair must agree.
        val order = listOf(item(TODO, 8, "z"), item(TODO, 9, "a"), item(TODO, 9, "b"), item(NOTE, 7, "n"), item(COMPLETED_TODO, 6, "c"))
        // Compares all 25 ordered pairs, each item against itself included. Item.compareTo must
        // give exactly -1, 0 or 1, the same as comparing the positions, not merely the same sign.
        for (i in order.indices) for (j in order.indices) assertEquals(i.compareTo(j), order[i].compareTo(order[j]))

        // The week runs Monday to Sunday.
        assertEquals(DayOfWeek.values().toList(), dates.map { it.atZone(zone).dayOfWeek })
        // A mid-afternoon instant on day 2 maps to that day's start and the next day's start.
        assertEquals(dates[2] to dates[3], PlannerDateUtils.dateStartAndEnd(at(2, 15, 0)))
        // 23:59 still counts as day 4.
        assertEquals(4, PlannerDateUtils.indexOfDate(at(4, 23, 59), dates))
        // Both one day after the start of Sunday and one second before Monday fall outside the
        // week, giving -1.
        assertEquals(-1, PlannerDateUtils.indexOfDate(dates[6].atZone(zone).plusDays(1).toInstant(), dates))
        assertEquals(-1, PlannerDateUtils.indexOfDate(dates[0].minusSeconds(1), dates))
        // 3 January 2021 falls in ISO week 53 of 2020.
        assertEquals("Week 53 - January 3.",
            PlannerDateUtils.instantToString(LocalDateTime.of(2021, 1, 3, 0, 30).atZone(zone).toInstant()))
    }
}
