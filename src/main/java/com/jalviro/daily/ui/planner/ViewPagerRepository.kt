/*
 * Keeps one app-wide holder whose LiveData shares the current ViewPager2 with the pages that
 * observe it, such as the planner pages.
 */
package com.jalviro.daily.ui.planner

import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.widget.ViewPager2

class ViewPagerRepository private constructor() {

    val currentViewPager: MutableLiveData<ViewPager2> = MutableLiveData()

    companion object {
        private val mInstance: ViewPagerRepository = ViewPagerRepository()

        @Synchronized
        fun getInstance(): ViewPagerRepository {
            return mInstance
        }
    }
}
