package naveen.GuitarTouch;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Turns the touches it is fed into swipes (1 up, 2 down, 3 left, 4 right) and double taps. A
 * swipe is a fling that covers a minimum distance at a minimum speed along its main axis.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {
	public interface SimpleGestureListener {
		void onSwipe(int direction);

		void onDoubleTap();
	}

	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MIN_VELOCITY = 100;
	private GestureDetector detector;
	private SimpleGestureListener listener;

	public SimpleGestureFilter(Activity context, SimpleGestureListener listener,
			WindowManager winMan, View view) {
		this.listener = listener;
		this.detector = new GestureDetector(context, this);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		if (Math.abs(dy) > Math.abs(dx)) {
			if (Math.abs(dy) < SWIPE_MIN_DISTANCE || Math.abs(velocityY) < SWIPE_MIN_VELOCITY)
				return false;
			listener.onSwipe(dy < 0 ? 1 : 2);
		} else {
			if (Math.abs(dx) < SWIPE_MIN_DISTANCE || Math.abs(velocityX) < SWIPE_MIN_VELOCITY)
				return false;
			listener.onSwipe(dx < 0 ? 3 : 4);
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		listener.onDoubleTap();
		return true;
	}
}
