// Stand-in for the PeekAndPop library's 1.x API: long-pressing a view shows an inflated "peek"
// layout over the activity until the finger is lifted.
package com.peekandpop.shalskar.peekandpop

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class PeekAndPop private constructor(builder: Builder) {

    interface OnGeneralActionListener {
        fun onPeek(longClickView: View?, position: Int)
        fun onPop(longClickView: View?, position: Int)
    }

    // The activity's content frame, which the peek overlay is added to while peeking.
    private val content: ViewGroup = builder.activity.findViewById(android.R.id.content)!!
    private val overlay = FrameLayout(builder.activity)
    private var listener: OnGeneralActionListener? = null

    /** The inflated peek layout. */
    val peekView: View = LayoutInflater.from(builder.activity).inflate(builder.peekLayoutId, overlay, false)

    init {
        // This stub only dims the background and plays no animation when the peek shows or hides.
        // The library animates the peek view and can blur what lies behind it.
        overlay.setBackgroundColor(Color.argb(160, 0, 0, 0))
        (peekView.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        overlay.addView(peekView)
        builder.longClickViews.forEachIndexed { position, view ->
            view.setOnLongClickListener {
                builder.parentViewGroup?.requestDisallowInterceptTouchEvent(true)
                content.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                listener?.onPeek(view, position)
                true
            }
            view.setOnTouchListener { _, event ->
                val end = event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL
                if (end && overlay.parent != null) {
                    content.removeView(overlay)
                    listener?.onPop(view, position)
                }
                false
            }
        }
    }

    fun setOnGeneralActionListener(listener: OnGeneralActionListener) {
        this.listener = listener
    }

    class Builder(val activity: Activity) {
        var peekLayoutId = 0
        var longClickViews: List<View> = emptyList()
        var parentViewGroup: ViewGroup? = null

        fun peekLayout(peekLayoutId: Int): Builder {
            this.peekLayoutId = peekLayoutId
            return this
        }

        fun longClickViews(vararg views: View): Builder {
            longClickViews = views.toList()
            return this
        }

        fun parentViewGroupToDisallowTouchEvents(viewGroup: ViewGroup): Builder {
            parentViewGroup = viewGroup
            return this
        }

        fun build() = PeekAndPop(this)
    }
}
