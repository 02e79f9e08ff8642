package com.lornetia.innovat.gmuralwebmaestro.Utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Detecta un deslizamiento horizontal sobre la vista y llama onSwipeLeft u onSwipeRight, que no
 * hacen nada hasta que se sobrescriben.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Both thresholds are compared as absolute values, the distance in pixels from the MotionEvent
     * coordinates and the speed in the pixels per second that GestureDetector reports.
     */
    private static final int SWIPE_DISTANCIA = 100;
    private static final int SWIPE_VELOCIDAD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Sin devolver true en onDown el detector no llega a reportar el fling.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                // The horizontal movement must dominate. A drag 150 px right and 200 px down
                // counts as vertical, and it is left unconsumed even though it passes both
                // thresholds.
                if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > SWIPE_DISTANCIA && Math.abs(velocityX) > SWIPE_VELOCIDAD) {
                    // A positive diffX means the finger ended to the right of where it went down.
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
