/*
 * Supplies one planner page per date. Pages receive only their position, so the dates list sets
 * just the page count.
 */
package com.jalviro.daily.ui.planner

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import java.time.Instant

class ViewPagerAdapter(
    fragment: Fragment,
    private val dates: List<Instant>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return dates.size

    }

    override fun createFragment(position: Int): Fragment {
        return PlannerPageFragment.newInstance(position)
    }

}
