/*
 * A ViewPager that can block horizontal drags in one direction. Both touch paths send every event
 * through checkSwipe, which records x on ACTION_DOWN and compares each ACTION_MOVE against it.
 * When the matching disable flag is set, the event is kept from ViewPager; otherwise the listener
 * is told. All other actions pass straight through.
 */
package com.example.savefromNew.common.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    var listener: SwipeListener? = null
    var disableLeftSwipe = false
    var disableRightSwipe = false
    /**
     * The x of the last ACTION_DOWN; it stays 0 until the first touch.
     */
    private var touchStartX: Float = 0f

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Returning false here leaves the move event with the child views instead of letting the
        // pager take it.
        return if (checkSwipe(event)) super.onInterceptTouchEvent(event)
        else false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (checkSwipe(event)) super.onTouchEvent(event)
        else false
    }

    /**
     * For example, a down at x=100 and a move to 140 gives dx=40, which is blocked by
     * disableLeftSwipe; a move to 60 gives dx=-40, blocked by disableRightSwipe. dx=0 counts as
     * allowed, and onSwipe fires on every allowed move event.
     */
    fun checkSwipe(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            touchStartX = event.x
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            try {
                val touchEnd = event.x
                val dx = touchEnd - touchStartX
                when {
                    dx > 0 && disableLeftSwipe -> {
                        return false
                    }
                    dx < 0 && disableRightSwipe -> {
                        return false
                    }
                    else -> listener?.onSwipe()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return true
    }

    interface SwipeListener {
        fun onSwipe()
    }
}
