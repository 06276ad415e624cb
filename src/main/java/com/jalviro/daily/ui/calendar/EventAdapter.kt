/*
 * Backs a calendar's event list, drawing each item as a three-line date stamp colored by type, its
 * title and description, and a completion checkbox for non-notes. Tapping the text opens
 * ItemDialog, and a checkbox toggle writes the new type through the view model. Callers swap in a
 * whole list with updateList. Single rows are dropped with removeAt, which deletes through the
 * view model and reports the item's date to the fragment.
 */
package com.jalviro.daily.ui.calendar

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalviro.daily.DEFAULT_LOCALE
import com.jalviro.daily.R
import com.jalviro.daily.databinding.CalendarEventItemViewBinding
import com.jalviro.daily.item.Item
import com.jalviro.daily.item.ItemDialog
import com.jalviro.daily.item.ItemType
import com.jalviro.daily.item.ItemViewModel
import com.jalviro.daily.ui.LayoutUtils
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.ArrayList

class EventAdapter(itemViewModel: ItemViewModel,
                   fragment: CalendarFragment,
                   private val context: Context)
    : RecyclerView.Adapter<EventAdapter.EventViewHolder>() {

    /**
     * Only updateList and removeAt change these rows, and each change is followed by a
     * RecyclerView notify.
     */
    private val toDoList = mutableListOf<Item>()
    /**
     * The quoted newlines stack the stamp, so a Monday, 5 February at 14:30 shows as Mon, 05 Feb
     * and 14:30 on separate lines.
     */
    private val formatter = DateTimeFormatter.ofPattern("EEE'\n'dd MMM'\n'HH:mm", DEFAULT_LOCALE)
    private val viewModel: ItemViewModel = itemViewModel
    private val calendarFragment: CalendarFragment = fragment

    inner class EventViewHolder(val binding: CalendarEventItemViewBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Item, viewModel: ItemViewModel, context: Context) {

            val eventDateTextView = binding.eventDate.apply {
                // Dates are shifted to the device's time zone before formatting, so the day shown
                // follows the system setting.
                text = formatter.format(item.date.atZone(ZoneId.systemDefault()))
            }
            // Any type other than completed to-do or note falls through to the not-done color.
            when (item.type) {
                ItemType.COMPLETED_TODO -> eventDateTextView.setBackgroundColor(LayoutUtils.getColorFromAttr(R.attr.calColorDone, context))
                ItemType.NOTE -> eventDateTextView.setBackgroundColor(LayoutUtils.getColorFromAttr(R.attr.calColorNote, context))
                else -> eventDateTextView.setBackgroundColor(LayoutUtils.getColorFromAttr(R.attr.calColorNotDone, context))
            }

            binding.eventTitleDesc.setOnClickListener {
                ItemDialog.showItemDialog(item, binding.root.context, viewModel, binding.root, calendarFragment, false, ArrayList(), null)
            }

            binding.eventTitle.text = item.title
            binding.eventDescription.text = item.description

            if (item.type != ItemType.NOTE) {
                binding.eventCheckbox.apply {
                    visibility = View.VISIBLE
                    // A recycled holder still carries the previous row's listener, so it is
                    // cleared first; otherwise setting isChecked would update the wrong item.
                    setOnCheckedChangeListener(null)
                    isChecked = item.type == ItemType.COMPLETED_TODO
                    // The toggle changes the bound item's type in place, then passes it to the
                    // view model with the checked state.
                    setOnCheckedChangeListener { _, isChecked ->
                        item.type = if (isChecked) ItemType.COMPLETED_TODO else ItemType.TODO
                        viewModel.update(item, context, isChecked)
                    }
                }
            } else {
                binding.eventCheckbox.visibility = View.INVISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val binding = CalendarEventItemViewBinding.inflate(parent.context.layoutInflater, parent, false)
        return EventViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: EventViewHolder, position: Int) {
        viewHolder.bind(toDoList[position], viewModel, context)
    }

    override fun getItemCount() = toDoList.size

    fun updateList(list: List<Item>) {
        toDoList.clear()
        toDoList.addAll(list)
        notifyDataSetChanged()
    }

    fun removeAt(position: Int) {
        // The item is read at position for the delete and the fragment call before removal,
        // because removing first would shift the index.
        viewModel.delete(toDoList[position], context)
        calendarFragment.setDayDeleted(toDoList[position].date)
        toDoList.removeAt(position)
        notifyItemRemoved(position)
    }
}
