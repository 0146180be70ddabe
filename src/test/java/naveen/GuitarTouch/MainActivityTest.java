package naveen.GuitarTouch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("cube2settings",
			Context.MODE_PRIVATE);

	private static int shown(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private MainActivity main(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	@Test
	public void choosesSavesAndShowsTheLockScreenBackground() {
		MainActivity fromLock = main(new Intent(app, MainActivity.class).putExtra("stateId", 4));
		assertEquals(R.drawable.bg5, shown(fromLock.preview));
		assertEquals(R.drawable.bg2, shown(main(null).preview));
		prefs.edit().putString("ownkiss", "bg315").commit();
		assertEquals(R.drawable.bg15, shown(main(null).preview));
		prefs.edit().putString("ownkiss", "/sdcard/own.png").commit();
		assertEquals(R.drawable.bg2, shown(main(null).preview));

		MainActivity main = main(new Intent(app, MainActivity.class).putExtra("stateId", 20));
		main.findViewById(R.id.next).performClick();
		assertEquals(R.drawable.bg1, shown(main.preview));
		main.findViewById(R.id.next).performClick();
		main.findViewById(R.id.next).performClick();
		main.findViewById(R.id.set).performClick();
		assertEquals("bg33", prefs.getString("ownkiss", null));
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(ShutterActivity.class.getName(), lock.getComponent().getClassName());
		ShutterActivity shutter = Robolectric.buildActivity(ShutterActivity.class, lock).setup().get();
		assertEquals(R.drawable.bg3, shown(shutter.backgroundView));
	}
}
