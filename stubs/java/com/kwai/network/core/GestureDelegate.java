// Stand-in for the Kwai SDK's gesture delegate: receives the gestures AdGestureLayout recognises.
package com.kwai.network.core;

import android.view.MotionEvent;

public interface GestureDelegate {
    boolean onDoubleTap(MotionEvent e);

    void onLongPress(MotionEvent e);

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    boolean onSingleTapConfirmed(MotionEvent e);

    boolean onSingleTapUp(MotionEvent e);
}
