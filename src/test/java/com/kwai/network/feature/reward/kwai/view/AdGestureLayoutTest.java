/*
 * Sends synthetic MotionEvents to AdGestureLayout, which holds one full-size child view that
 * records every action it receives. setUp attaches the layout to a started activity and idles the
 * looper so that layout has finished before any touch arrives. Time moves forward through idleFor
 * on the main looper, which lets the gesture detector's tap-confirm and long-press timers fire.
 * The tests check that gestures reach a delegate only when one is set, and that a long press takes
 * the rest of the touch stream away from the child.
 */
package com.kwai.network.feature.reward.kwai.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.kwai.network.core.GestureDelegate;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdGestureLayoutTest {
    private final List<String> gestures = new ArrayList<>();
    private final List<Integer> childActions = new ArrayList<>();
    private AdGestureLayout layout;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new AdGestureLayout(activity, null);
        View child = new View(activity);
        // The listener returns the result of add, which is true, so the child consumes the down
        // and keeps receiving the stream until the layout takes it.
        child.setOnTouchListener((v, event) -> childActions.add(event.getActionMasked()));
        layout.addView(child, 400, 400);
        activity.setContentView(layout, new android.view.ViewGroup.LayoutParams(400, 400));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, long downTime, float x, float y) {
        // All events of one gesture share its down time, are stamped with the current uptime and
        // use meta state 0.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        layout.dispatchTouchEvent(event);
        event.recycle();
    }

    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void gesturesReachTheDelegateAndLongPressInterceptsTheRest() {
        layout.setDelegateGestureDetector(new GestureDelegate() {
            public boolean onDoubleTap(MotionEvent e) { gestures.add("doubleTap"); return true; }
            public void onLongPress(MotionEvent e) { gestures.add("longPress"); }
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) { gestures.add("fling"); return true; }
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll can fire on every move event, so it is recorded only once to keep the
                // expected list fixed.
                if (!gestures.contains("scroll")) gestures.add("scroll");
                return true;
            }
            public boolean onSingleTapConfirmed(MotionEvent e) { gestures.add("tapConfirmed"); return true; }
            public boolean onSingleTapUp(MotionEvent e) { gestures.add("tapUp"); return true; }
        });

        // A 20 ms tap with no second tap: once the double-tap timeout has passed, tapUp is
        // followed by tapConfirmed.
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, 100, 100);
        idleFor(20);
        touch(MotionEvent.ACTION_UP, down, 100, 100);
        idleFor(ViewConfiguration.getDoubleTapTimeout() + 100);
        assertEquals(List.of("tapUp", "tapConfirmed"), gestures);

        gestures.clear();
        // The finger covers 250 px in about 20 ms (x from 50 to 300), which should register as a
        // scroll during the move and a fling on release.
        down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, 50, 50);
        idleFor(10);
        touch(MotionEvent.ACTION_MOVE, down, 150, 50);
        idleFor(10);
        touch(MotionEvent.ACTION_UP, down, 300, 50);
        assertEquals(List.of("scroll", "fling"), gestures);

        gestures.clear();
        childActions.clear();
        down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, 100, 100);
        // Waiting past the long-press timeout fires longPress; the later one-pixel move stays
        // within touch slop, so no scroll is added, and the layout takes over, which cancels the
        // child.
        idleFor(ViewConfiguration.getLongPressTimeout() + 200);
        touch(MotionEvent.ACTION_MOVE, down, 101, 101);
        touch(MotionEvent.ACTION_UP, down, 101, 101);
        assertEquals(List.of("longPress"), gestures);
        // The child saw the down, then lost the gesture to the layout.
        assertEquals(List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL), childActions);
    }

    @Test
    public void withoutDelegateNothingIsIntercepted() {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, 100, 100);
        idleFor(ViewConfiguration.getLongPressTimeout() + 200);
        touch(MotionEvent.ACTION_MOVE, down, 101, 101);
        touch(MotionEvent.ACTION_UP, down, 101, 101);
        assertEquals(List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP), childActions);
        assertTrue(gestures.isEmpty());
    }
}
