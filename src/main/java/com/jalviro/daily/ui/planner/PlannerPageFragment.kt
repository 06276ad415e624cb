/*
 * Shows one planner day as a staggered grid of items. The position argument picks a date from this
 * week's dates for the item view model. The model's items for that date are sorted and handed to
 * an adapter, which is rebuilt each time ViewPagerRepository publishes a pager.
 */
package com.jalviro.daily.ui.planner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.jalviro.daily.R
import com.jalviro.daily.item.ItemDatabase
import com.jalviro.daily.item.ItemViewModel
import com.jalviro.daily.item.ItemViewModelFactory
import java.time.Instant

const val NUM_COLUMNS = 2

class PlannerPageFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var itemAdapter: ItemAdapter
    private lateinit var viewPager2: ViewPager2

    /**
     * Built on first use, because requireContext only works once the fragment is attached.
     */
    private val database by lazy { ItemDatabase.getDatabase(requireContext()) }
    private val itemViewModel: ItemViewModel by viewModels {
        ItemViewModelFactory(database.itemDao())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_planner_page, container, false)
        val week = PlannerDateUtils.getThisWeeksDates()
        val position = arguments?.getInt(POSITION)
        // Without an arguments bundle the page falls back to the current instant. Otherwise the
        // position indexes this week's dates, so position 2 gives the week's third date.
        val date = position?.let { week[it] } ?: Instant.now()

        // Each pager value gets a new adapter, which replaces the previous adapter and its list.
        ViewPagerRepository.getInstance().currentViewPager.observe(viewLifecycleOwner) {
            viewPager2 = it
            itemAdapter = ItemAdapter(itemViewModel, week, viewPager2)
            recyclerView.adapter = itemAdapter
        }

        recyclerView = view.findViewById(R.id.todo_page_recyclerview)
        val staggeredGridLayoutManager =
            StaggeredGridLayoutManager(NUM_COLUMNS, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.layoutManager = staggeredGridLayoutManager

        itemViewModel.setDate(date)

        // Items are put in their own natural order before display.
        itemViewModel.itemsOnDate.observe(viewLifecycleOwner) { items ->
            itemAdapter.updateList(items.sorted())
        }

        return view
    }

    companion object {
        private const val POSITION = "position"

        fun newInstance(position: Int) = PlannerPageFragment().apply {
            arguments = bundleOf(POSITION to position)
        }
    }
}
