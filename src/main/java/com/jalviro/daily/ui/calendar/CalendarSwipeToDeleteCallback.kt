package com.jalviro.daily.ui.calendar

import com.jalviro.daily.ui.browser.SwipeToDeleteCallback

/**
 * The calendar's rows are swiped away like the websites' rows.
 */
typealias CalendarSwipeToDeleteCallback = SwipeToDeleteCallback
