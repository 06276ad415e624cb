/*
 * Adds a Context shortcut to its LayoutInflater and a ViewGroup inflate helper that, by default,
 * does not attach the new view to the group.
 */
package com.jalviro.daily.ui.calendar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/** Extensions for ViewGroup, Context (EventAdapter.kt) */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    return context.layoutInflater.inflate(layoutRes, this, attachToRoot)
}

val Context.layoutInflater: LayoutInflater
get() = LayoutInflater.from(this)
