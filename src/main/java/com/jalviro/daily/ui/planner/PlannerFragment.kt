/*
 * Shows a one-week planner as a ViewPager2 of this week's dates, with day tabs, a date header, a
 * "today" toggle and an add-item button. onCreateView builds the pager and ties the header and
 * toggle to page changes. onViewCreated then handles arguments from a notification. The dates
 * list, pager and header are fields set in onCreateView, so later code relies on it having run
 * first. The pager is also stored in ViewPagerRepository's currentViewPager.
 */
package com.jalviro.daily.ui.planner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ToggleButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jalviro.daily.R
import com.jalviro.daily.item.ItemDatabase
import com.jalviro.daily.item.ItemDialog
import com.jalviro.daily.item.ItemViewModel
import com.jalviro.daily.item.ItemViewModelFactory
import com.jalviro.daily.notifications.NotificationUtils
import java.time.DayOfWeek
import java.time.Instant
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.launch

class PlannerFragment : Fragment() {

    /**
     * Lazy, because requireContext() only works once the fragment is attached, so the database is
     * opened on first use.
     */
    private val database by lazy { ItemDatabase.getDatabase(requireContext()) }
    private val itemViewModel: ItemViewModel by viewModels {
        ItemViewModelFactory(database.itemDao())
    }

    private lateinit var dates: List<Instant>

    private lateinit var textViewDate: TextView
    private lateinit var viewPager2: ViewPager2

    /**
     * Makes sure the notification's item is handled once per fragment instance. It is a plain
     * field, so it is not kept in saved state.
     */
    private var notificationShown = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_planner, container, false)
        textViewDate = view.findViewById(R.id.fragment_planner_date)

        val todayToggle: ToggleButton = view.findViewById(R.id.fragment_planner_today_toggle)
        dates = PlannerDateUtils.getThisWeeksDates()
        // indexOfFirst gives -1 when no date matches. The code below uses this index directly as
        // today's page.
        val todayIndex = dates.indexOfFirst { PlannerDateUtils.isToday(it) }

        val daysOfWeek = DayOfWeek.values()

        viewPager2 = view.findViewById(R.id.view_pager_2)
        viewPager2.adapter = ViewPagerAdapter(this, dates)
        // Keeps up to six pages on each side of the current one alive, so with seven day pages
        // none is recreated while swiping.
        viewPager2.offscreenPageLimit = 6
        ViewPagerRepository.getInstance().currentViewPager.value = viewPager2

        viewPager2.setCurrentItem(todayIndex, false)
        textViewDate.text = PlannerDateUtils.instantToString(dates[todayIndex])
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                textViewDate.text = PlannerDateUtils.instantToString(dates[position])
                // On today's page the toggle is checked and disabled, so it cannot be unchecked.
                // On other pages it is unchecked and enabled, so a tap checks it and fires the
                // listener below.
                todayToggle.isChecked = position == todayIndex
                todayToggle.isEnabled = position != todayIndex
            }
        })

        // Only the checked state acts, by jumping back to today. Unchecking only happens through
        // the page callback.
        todayToggle.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewPager2.setCurrentItem(todayIndex)
            }
        }

        val tabLayout : TabLayout = view.findViewById(R.id.tabs)
        // Labels come from DayOfWeek by page index, so page 0 is MONDAY. For example, index 2
        // gives WEDNESDAY, then "Wed", then "WED".
        TabLayoutMediator(tabLayout, viewPager2) { tab, index ->
            tab.text = daysOfWeek[index]
                .getDisplayName(TextStyle.SHORT, Locale.ENGLISH)
                .uppercase(Locale.ENGLISH)
        }.attach()

        val addItemBtn: ExtendedFloatingActionButton =
            view.findViewById(R.id.fragment_planner_addItemBtn)
        addItemBtn.setOnClickListener {
            // A new item defaults to the date of the page now shown.
            val date = dates[viewPager2.currentItem]
            ItemDialog.showNewItemAlertDialog(date, requireContext(), itemViewModel, requireView(), true, dates, viewPager2)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val notificationBundleId = context?.getString(R.string.bundle_notification_key_id)
        val notificationBundleType = context?.getString(R.string.bundle_notification_key_type)

        // Bundle.getInt returns 0 for a missing key, so itemId is null only when there are no
        // arguments.
        val itemId = arguments?.getInt(notificationBundleId)
        val itemTypeStr = arguments?.getString(notificationBundleType)

        // Opened from a notification: dismiss it, jump to the item's day and show the item once
        if (itemId != null && !notificationShown) {
            // Runs in the view's lifecycle scope and is cancelled when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                val item = database.itemDao().suspendFetchItemById(itemId)
                context?.let {
                    NotificationUtils.deleteNotification(
                        NotificationUtils.stringToItemType(itemTypeStr), it, itemId
                    )
                }
                if (item != null) {
                    // Gives -1 when the item's date is outside this week. The pager then stays
                    // where it is, but the dialog still opens.
                    val index = PlannerDateUtils.indexOfDate(item.date, dates)
                    if (index != -1) {
                        viewPager2.setCurrentItem(index, false)
                        textViewDate.text = PlannerDateUtils.instantToString(item.date)
                    }
                    context?.let {
                        ItemDialog.showItemDialog(
                            item, it, itemViewModel, requireView(),
                            null, true, dates, viewPager2)
                    }
                }
                // Set even when no item was found, so the lookup is not repeated.
                notificationShown = true
            }
        }
    }
}
