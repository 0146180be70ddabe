package naveen.GuitarTouch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command, not a test: Robolectric stands in for Android. It launches the manifest's
 * launcher activity, lets the app's clock run for ten seconds, starts each activity and service
 * the app starts, prints each screen as it comes up and saves its picture to target/screens/.
 * It taps nothing. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		new File("target/screens").mkdirs();
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		int screens = 0;
		for (long ms = 0; ms <= 10000; ms += 100) {
			for (; next != null; next = shadowOf(app).getNextStartedActivity()) {
				Activity activity = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
				ShadowLooper.idleMainLooper();
				View window = activity.getWindow().getDecorView();
				Bitmap picture = Bitmap.createBitmap(Math.max(1, window.getWidth()),
						Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
				window.draw(new Canvas(picture));
				File file = new File("target/screens", ++screens + "-" + activity.getClass().getSimpleName() + ".png");
				try (FileOutputStream out = new FileOutputStream(file)) {
					picture.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				System.out.println(ms + " ms: screen " + activity.getClass().getSimpleName() + " -> " + file);
			}
			for (Intent service; (service = shadowOf(app).getNextStartedService()) != null;) {
				Robolectric.buildService(Class.forName(service.getComponent().getClassName())
						.asSubclass(Service.class), service).create().startCommand(0, 1);
				System.out.println(ms + " ms: service " + service.getComponent().getShortClassName());
			}
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			next = shadowOf(app).getNextStartedActivity();
		}
	}
}
