/*
 * Feeds a planner RecyclerView with item cards showing time, title, optional description and, for
 * non-notes, a completion checkbox. Card colors follow the item type and switch to a pressed
 * variant while a finger is down. Tapping a card opens ItemDialog with the adapter's dates and
 * pager. The delete icon and the checkbox go straight to the view model. The list shown here
 * changes only when updateList is called.
 */
package com.jalviro.daily.ui.planner

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.jalviro.daily.DEFAULT_LOCALE
import com.jalviro.daily.R
import com.jalviro.daily.item.Item
import com.jalviro.daily.item.ItemDialog
import com.jalviro.daily.item.ItemType
import com.jalviro.daily.item.ItemViewModel
import com.jalviro.daily.ui.LayoutUtils
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class ItemAdapter(
        private val itemViewModel: ItemViewModel,
        private val dates: List<Instant>,
        private val viewPager2: ViewPager2
    ) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    /**
     * Holds the rows being drawn; updateList replaces it wholesale.
     */
    private val itemList: MutableList<Item> = mutableListOf()

    class ItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.planner_row_item, parent, false)) {
        fun bind(item: Item, viewModel: ItemViewModel, dates: List<Instant>, viewPager2: ViewPager2) {
            val cardView: CardView = itemView.findViewById(R.id.todo_card)
            val deleteView: ImageView = itemView.findViewById(R.id.item_delete)
            // Each bind starts from the unpressed color, because a recycled card may have been
            // left in its pressed shade.
            setCardBackground(cardView, item,  itemView.context, false)

            val checkBox: CheckBox = itemView.findViewById(R.id.todo_checkbox)
            if (item.type != ItemType.NOTE) {
                checkBox.apply {
                    visibility = View.VISIBLE
                    // The old listener is removed before isChecked is set, so the old row's
                    // listener does not fire on the new item during rebinding.
                    setOnCheckedChangeListener(null)
                    isChecked = item.type == ItemType.COMPLETED_TODO
                    setOnCheckedChangeListener { _, isChecked ->
                        item.type = if (isChecked) ItemType.COMPLETED_TODO else ItemType.TODO
                        viewModel.update(item, itemView.context, isChecked)
                    }
                }
            } else {
                // GONE removes the checkbox from the layout, so note cards take no space for it.
                checkBox.visibility = View.GONE
            }

            val descriptionTextView: TextView = itemView.findViewById(R.id.item_description)
            // An empty description hides the view entirely, so the card collapses to its title and
            // time.
            if (item.description == "") {
                descriptionTextView.visibility = View.GONE
            } else {
                descriptionTextView.apply {
                    visibility = View.VISIBLE
                    text = item.description
                }
            }

            cardView.setOnClickListener {
                ItemDialog.showItemDialog(item, itemView.context, viewModel, itemView.rootView, null, true, dates, viewPager2)
            }

            // Any event other than ACTION_DOWN, including move, up and cancel, restores the normal
            // color. Returning false leaves the event unconsumed, so the card's click listener
            // still fires.
            cardView.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        setCardBackground(cardView, item, itemView.context, true)
                    } else {
                        setCardBackground(cardView, item,  itemView.context, false)
                    }
                    return false
                }
            })

            // Only the hour and minute in the device's zone are shown, for example 09:05.
            val formatter = DateTimeFormatter.ofPattern("HH:mm", DEFAULT_LOCALE)
            itemView.findViewById<TextView>(R.id.item_time).apply {
                text =  formatter.format(item.date.atZone(ZoneId.systemDefault()))
            }

            // Deletion goes only to the view model and itemList stays as it is. The row disappears
            // once updateList is called with the new data.
            deleteView.setOnClickListener { viewModel.delete(item, itemView.context) }

            itemView.findViewById<TextView>(R.id.item_title).apply { text = item.title }
        }

        // Each type has a pair of theme attributes, and clicked picks the pressed one. Any type
        // other than completed to-do or note uses the to-do pair.
        private fun setCardBackground(cardView: CardView, element: Item, context: Context, clicked: Boolean){
            when (element.type) {
                ItemType.COMPLETED_TODO -> {
                    cardView.setCardBackgroundColor(LayoutUtils.getColorFromAttr(if (clicked) R.attr.doneColorClicked else R.attr.doneColor, context))
                }
                ItemType.NOTE -> {
                    cardView.setCardBackgroundColor(LayoutUtils.getColorFromAttr(if (clicked) R.attr.noteColorClicked else R.attr.noteColor, context))
                }
                else -> {
                    cardView.setCardBackgroundColor(LayoutUtils.getColorFromAttr(if (clicked) R.attr.toDoColorClicked else R.attr.toDoColor, context))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder
            = ItemViewHolder(parent)

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(itemList[position], itemViewModel, dates, viewPager2)
    }

    override fun getItemCount() = itemList.size

    fun updateList(list: List<Item>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }
}
