/*
 * A FrameLayout that shows every touch event to an optional GestureDetector before normal
 * dispatch, and forwards each recognized gesture to a GestureDelegate. The detector exists only
 * after setDelegateGestureDetector gets a non-null delegate. Until then interception falls back to
 * FrameLayout, but this view still consumes any event no child takes. Once a long press is
 * recognized, the layout intercepts the rest of that gesture from its children. The flag that
 * causes this is cleared on the next ACTION_DOWN.
 */
package com.kwai.network.feature.reward.kwai.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import com.kwai.network.core.GestureDelegate
import com.kwai.network.core.Logger

class AdGestureLayout : FrameLayout {
    private var gestureDetector: GestureDetector? = null
    // Set by a long press; while set, the rest of the gesture is intercepted from the children
    private var longPressed: Boolean = false

    /**
     * Delegates with defStyleAttr 0. There is no one-argument constructor, so code that builds
     * this view must pass attrs, which may be null.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    //最外层捕获，通知子View处理
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        Log.d("AdGestureLayout", "dispatchTouchEvent ev:${ev?.action}")
        // Runs before children see the event, so gestures that start over child views are still
        // recognized.
        gestureDetector?.onTouchEvent(ev)
        // An exception thrown during child dispatch is logged, and the event is reported as
        // unhandled (false) rather than crashing.
        try {
            return super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            Logger.e("AdGestureLayout", "dispatchTouchEvent error", e)
        }
        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        Logger.d("AdGestureLayout", "onInterceptTouchEvent ev:${ev?.action}")
        if (gestureDetector == null) {
            return super.onInterceptTouchEvent(ev)
        }
        // Every gesture begins with ACTION_DOWN, so this clears a long press left over from the
        // previous gesture.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            Logger.d("AdGestureLayout", "requestDisallowInterceptTouchEvent")
            longPressed = false
        }
        // After onLongPress sets the flag, the next event is intercepted: children get
        // ACTION_CANCEL and later events go to onTouchEvent.
        return longPressed || super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        Logger.d("AdGestureLayout", "onTouchEvent ev:${event?.action}")
        // Claiming every event, ACTION_DOWN included, keeps the rest of the gesture flowing
        // through dispatchTouchEvent, so the detector still sees it when no child handled the
        // down.
        return true
    }

    /**
     * A null delegate leaves any existing detector in place, and a non-null one replaces it.
     */
    fun setDelegateGestureDetector(detector: GestureDelegate?) {
        detector?.let {
            gestureDetector =
                GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

                    override fun onDoubleTap(e: MotionEvent): Boolean {
                        Logger.d("AdGestureLayout", "onDoubleTap")
                        return it.onDoubleTap(e)
                    }

                    override fun onLongPress(e: MotionEvent) {
                        super.onLongPress(e)
                        Logger.d("AdGestureLayout", "onLongPress")
                        // Set before the delegate is called, so interception takes effect even if
                        // the delegate throws.
                        longPressed = true
                        it.onLongPress(e)
                    }

                    override fun onFling(
                        e1: MotionEvent,
                        e2: MotionEvent,
                        velocityX: Float,
                        velocityY: Float
                    ): Boolean {
                        Logger.d("AdGestureLayout", "onFling")
                        return it.onFling(e1, e2, velocityX, velocityY)
                    }

                    override fun onScroll(
                        e1: MotionEvent,
                        e2: MotionEvent,
                        distanceX: Float,
                        distanceY: Float
                    ): Boolean {
                        Logger.d("AdGestureLayout", "onScroll")
                        return it.onScroll(e1, e2, distanceX, distanceY)
                    }

                    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                        Logger.d("AdGestureLayout", "onSingleTapConfirmed")
                        it.onSingleTapConfirmed(e)
                        // The delegate's result is ignored here, and this returns the base
                        // listener's value.
                        return super.onSingleTapConfirmed(e)
                    }

                    override fun onSingleTapUp(e: MotionEvent): Boolean {
                        Logger.d("AdGestureLayout", "onSingleTapUp")
                        return it.onSingleTapUp(e)
                    }
                })
        }
    }
}
