/*
 * Shows a scrollable month calendar whose day cells carry coloured bars sized by each day's item
 * types, with a list below of the items for the selected day. Items from the view model's LiveData
 * are grouped by local date in the system zone into a map. Both the day binder and
 * updateAdapterForDate read that map. The selection lives in selectedDate, and each change
 * notifies both the old and new date so both cells redraw their background. updateList runs only
 * once the calendar's async setup has finished, and a day emptied by a delete is redrawn only if
 * setDayDeleted was called before the next item emission.
 */
package com.jalviro.daily.ui.calendar

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.core.view.children
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.kizitonwose.calendarview.utils.next
import com.kizitonwose.calendarview.utils.previous
import com.kizitonwose.calendarview.utils.yearMonth
import com.jalviro.daily.DEFAULT_LOCALE
import com.jalviro.daily.R
import com.jalviro.daily.databinding.CalendarDayBinding
import com.jalviro.daily.databinding.CalendarHeaderBinding
import com.jalviro.daily.databinding.FragmentCalendarBinding
import com.jalviro.daily.item.Item
import com.jalviro.daily.item.ItemDatabase
import com.jalviro.daily.item.ItemDialog
import com.jalviro.daily.item.ItemType
import com.jalviro.daily.item.ItemViewModel
import com.jalviro.daily.item.ItemViewModelFactory
import com.jalviro.daily.ui.LayoutUtils
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

class CalendarFragment : Fragment(R.layout.fragment_calendar) {

    private lateinit var binding: FragmentCalendarBinding
    /**
     * The day whose items are listed and whose cell gets the selected background; null means
     * nothing is selected and the list is empty.
     */
    private var selectedDate: LocalDate? = null

    private lateinit var eventAdapter: EventAdapter

    /**
     * Stays false until the setupAsync completion runs, so the observer only stores items before
     * the calendar exists. onViewCreated resets it because the fragment can outlive its view.
     */
    private var setupFinished = false

    private val monthTitleFormatter = DateTimeFormatter.ofPattern("MMMM", DEFAULT_LOCALE)

    /**
     * Unlike setupFinished, this is never reset, so the jump to today and its selection happen
     * once per fragment instance, not on every view recreation.
     */
    private var firstScroll = true

    /**
     * A date whose cell must be redrawn by the next updateList even if it is no longer a key in
     * items; it is cleared once used.
     */
    private var dayDeleted: LocalDate? = null

    private val itemViewModel: ItemViewModel by viewModels {
        ItemViewModelFactory(
            ItemDatabase.getDatabase(requireContext()).itemDao()
        )
    }

    /**
     * Replaced as a whole on each emission and never changed in place; a date with no items has no
     * key.
     */
    private var items = mapOf<LocalDate, List<Item>>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupFinished = false
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentCalendarBinding.bind(view)

        eventAdapter = EventAdapter(itemViewModel, this, requireContext())

        // Each emission rebuilds the grouping. An item's instant is placed on the local date in
        // the system zone, so an instant late in the UTC day can land on the next local date.
        itemViewModel.allItems.observe(viewLifecycleOwner) { itemList ->
            val newItems = mutableMapOf<LocalDate, MutableList<Item>>()

            val zoneId = ZoneId.systemDefault()
            for (item in itemList) {
                val date = item.date.atZone(zoneId).toLocalDate()
                newItems.getOrPut(date) { mutableListOf() }.add(item)
            }

            items = newItems

            // Before setup, items are only stored; the setup completion calls updateList itself.
            if (setupFinished) {
                updateList()
            }
        }

        val itemTouchHelper = ItemTouchHelper(object : CalendarSwipeToDeleteCallback(requireContext()) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                eventAdapter.removeAt(viewHolder.bindingAdapterPosition)
            }
        })

        // RecyclerView setup
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = eventAdapter
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        }
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)

        eventAdapter.notifyDataSetChanged()

        // DayOfWeek.values() starts at MONDAY, so weeks start on Monday and legend child i shows
        // daysOfWeek[i].
        val daysOfWeek = DayOfWeek.values()
        val currentMonth = YearMonth.now()
        val openDate = Instant.now().atZone(ZoneId.systemDefault()).toLocalDate()

        // The range runs from six months before to twelve months after the current month, which is
        // 19 months in all. The lambda runs when the async setup completes.
        binding.calendar.setupAsync(
            startMonth = currentMonth.minusMonths(6),
            endMonth = currentMonth.plusMonths(12),
            firstDayOfWeek = daysOfWeek.first(),
        ) {
            if (!setupFinished) {
                if (firstScroll) {
                    binding.calendar.scrollToDate(openDate)
                    selectedDate = openDate
                    firstScroll = false
                }
                setupFinished = true
                updateList()
            }
        }

        binding.calendar.dayBinder = object : DayBinder<DayViewContainer> {

            override fun create(view: View) = DayViewContainer(view)

            override fun bind(container: DayViewContainer, day: CalendarDay) {
                container.day = day
                val txt = container.binding.calendarDayDate
                txt.text = day.date.dayOfMonth.toString()

                container.binding.calendarDay.setOnLongClickListener {
                    return@setOnLongClickListener onDayLongClick(day)
                }

                val dayProgressLayout = container.binding.calendarDayBottom
                // Days of this month are drawn fully opaque with the normal text colour. Padding
                // days from the neighbouring months are dimmed to half alpha and never show the
                // selection background.
                if (day.owner == DayOwner.THIS_MONTH) {
                    dayProgressLayout.alpha = 1f
                    txt.setTextColor(LayoutUtils.getColorFromAttr(R.attr.calTextGrey, requireContext()))
                    // Resource 0 removes the background, so a reused container loses a stale
                    // selection highlight.
                    container.binding.calendarDay.setBackgroundResource(
                        if (selectedDate == day.date) R.drawable.calendar_day_selected_bg else 0
                    )
                } else {
                    dayProgressLayout.alpha = 0.5f
                    txt.setTextColor(LayoutUtils.getColorFromAttr(R.attr.calTextGreyLight, requireContext()))
                    container.binding.calendarDay.background = null
                }

                val dayItems = items[day.date]

                // A day with no items hides its bar row but keeps its space, so cells stay the
                // same height.
                if (dayItems.isNullOrEmpty()) {
                    dayProgressLayout.visibility = View.INVISIBLE
                } else {
                    dayProgressLayout.visibility = View.VISIBLE
                    val dayProgressTodo = container.binding.calendarDayTodo
                    val dayProgressNote = container.binding.calendarDayNote
                    val dayProgressCompleted = container.binding.calendarDayDone

                    val todoItems = dayItems.count { it.type == ItemType.TODO }
                    val noteItems = dayItems.count { it.type == ItemType.NOTE }
                    val completedItems = dayItems.count { it.type == ItemType.COMPLETED_TODO }

                    dayProgressLayout.weightSum = dayItems.size.toFloat()
                    dayProgressTodo.layoutParams =
                        LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, todoItems.toFloat())
                    dayProgressNote.layoutParams =
                        LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, noteItems.toFloat())
                    dayProgressCompleted.layoutParams =
                        LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, completedItems.toFloat())

                }
            }
        }

        binding.calendar.monthHeaderBinder = object : MonthHeaderFooterBinder<MonthViewContainer> {
            override fun create(view: View) = MonthViewContainer(view)
            override fun bind(container: MonthViewContainer, month: CalendarMonth) {
                // Only set the legend once when this container was created.
                if (container.legendLayout.tag == null) {
                    container.legendLayout.tag = month.yearMonth

                    val textViews = container.legendLayout.children.map { it as TextView }
                    textViews.forEachIndexed { index, textView ->

                        val dayOfWeek = daysOfWeek[index].getDisplayName(TextStyle.SHORT, Locale.ENGLISH)

                        textView.text = dayOfWeek.uppercase(Locale.ENGLISH)
                        textView.setTextColor(LayoutUtils.getColorFromAttr(R.attr.calTextGrey, requireContext()))
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    }
                }
            }
        }

        // Sets the toolbar title to the month name plus the year. When the shown month no longer
        // contains the selected date, the selection is cleared, its cell redrawn and the list
        // emptied.
        binding.calendar.monthScrollListener = {
            binding.calendarToolbarTitle.text =
                "${monthTitleFormatter.format(it.yearMonth)} ${it.yearMonth.year}"
            if (selectedDate != null && selectedDate!!.yearMonth != it.yearMonth) {
                selectedDate?.let {
                    selectedDate = null
                    binding.calendar.notifyDateChanged(it)
                }
                updateAdapterForDate(null)
            }
        }


        // Tapping the title scrolls back to today, selects it, redraws both the old and new
        // selected cells and lists today's items.
        binding.calendarToolbarTitle.setOnClickListener {
            val currentSelection = selectedDate
            binding.calendar.smoothScrollToDate(openDate)
            selectedDate = openDate
            currentSelection?.let { binding.calendar.notifyDateChanged(it) }
            binding.calendar.notifyDateChanged(openDate)
            updateAdapterForDate(openDate)
        }

        // The next and previous buttons step from the first visible month, not from the selected
        // date.
        binding.calendarToolbarNext.setOnClickListener {
            binding.calendar.findFirstVisibleMonth()?.let {
                binding.calendar.smoothScrollToMonth(it.yearMonth.next)
            }
        }

        binding.calendarToolbarPrevious.setOnClickListener {
            binding.calendar.findFirstVisibleMonth()?.let {
                binding.calendar.smoothScrollToMonth(it.yearMonth.previous)
            }
        }

    }

    /**
     * Returns false for padding days so the long click is not consumed. For in-month days it
     * selects the date first, then opens the new-item dialog and returns true.
     */
    private fun onDayLongClick(clickedDay: CalendarDay): Boolean {
        if (clickedDay.owner != DayOwner.THIS_MONTH) {
            return false
        }
        if (selectedDate != clickedDay.date) {
            val oldDate = selectedDate
            selectedDate = clickedDay.date
            binding.calendar.notifyDateChanged(clickedDay.date)
            oldDate?.let { binding.calendar.notifyDateChanged(it) }
            updateAdapterForDate(clickedDay.date)
        }
        // Start of day in the system zone, the same zone the observer groups by, so a new item for
        // this instant groups under the clicked date.
        val date = clickedDay.date.atStartOfDay(ZoneId.systemDefault()).toInstant()
        ItemDialog.showNewItemAlertDialog(
            date,
            requireContext(),
            itemViewModel,
            requireView(),
            false,
            mutableListOf(),
            null
        )
        return true
    }


    /**
     * Redraws every date that has items and any pending deleted date, then refreshes the list for
     * the selection. A date whose last item vanished is no longer a key, so only dayDeleted gets
     * its cell redrawn.
     */
    private fun updateList() {
        for (day in items.keys) {
            binding.calendar.notifyDateChanged(day)
        }
        dayDeleted?.let {
            binding.calendar.notifyDateChanged(it)
            dayDeleted = null
        }
        selectedDate?.let { updateAdapterForDate(it) }
    }


    internal fun updateAdapterForDate(date: LocalDate?) {
        // A null date or a date with no items yields an empty list. The items are copied and
        // sorted by Item's natural ordering before being handed to the adapter.
        val itemsForDate = date?.let { items[it] } ?: emptyList()
        eventAdapter.updateList(itemsForDate.toMutableList().sorted())
    }

    /**
     * Only records the date; the redraw happens at the next updateList, normally triggered by the
     * following item emission.
     */
    fun setDayDeleted(date: Instant) {
        dayDeleted = date.atZone(ZoneId.systemDefault()).toLocalDate()
    }

    /**
     * Selects the local date of the instant, scrolling only when its month differs from the
     * previous selection's month, or when nothing was selected. selectedDate is set before
     * scrolling, so the month scroll listener sees a matching month and keeps the selection.
     */
    fun setDayUpdated(date: Instant) {
        val dateLocalDate = LocalDateTime.ofInstant(date, ZoneId.systemDefault()).toLocalDate()
        val oldDate = selectedDate
        selectedDate = dateLocalDate
        if (oldDate?.yearMonth != dateLocalDate.yearMonth) {
            binding.calendar.scrollToMonth(dateLocalDate.yearMonth)
        }
        binding.calendar.notifyDateChanged(dateLocalDate)
        oldDate?.let { binding.calendar.notifyDateChanged(it) }
        updateAdapterForDate(dateLocalDate)
    }

    /**
     * The click listener is set once per container but reads day at click time, and bind updates
     * day whenever the container is reused for another date.
     */
    inner class DayViewContainer(view: View) : ViewContainer(view) {
        lateinit var day: CalendarDay // Will be set when this container is bound.
        val binding = CalendarDayBinding.bind(view)

        init {
            view.setOnClickListener {
                // Clicks on padding days and on the already selected day do nothing.
                if (day.owner == DayOwner.THIS_MONTH) {
                    if (selectedDate != day.date) {
                        val oldDate = selectedDate
                        selectedDate = day.date
                        this@CalendarFragment.binding.calendar.notifyDateChanged(day.date)
                        oldDate?.let { this@CalendarFragment.binding.calendar.notifyDateChanged(it) }
                        updateAdapterForDate(day.date)
                    }
                }
            }
        }
    }

    class MonthViewContainer(view: View) : ViewContainer(view) {
        /**
         * The legend row from the header layout, whose children are filled with weekday labels
         * once per container.
         */
        val legendLayout = CalendarHeaderBinding.bind(view).legendLayout.root
    }

}
