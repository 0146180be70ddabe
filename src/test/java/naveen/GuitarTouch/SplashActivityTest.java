package naveen.GuitarTouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void noAds() {
		InterstitialAd.serveBlankAds(false);
	}

	private SplashActivity splash() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	private static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	private void assertOpenedMain() {
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void withoutAdOpensMainAfterFourSeconds() {
		SplashActivity splash = splash();
		assertEquals(splash.getString(R.string.full_page_id),
				ReflectionHelpers.getField(splash.mInterstitial, "adUnitId"));
		idle(3900);
		assertNull(shadowOf(app).getNextStartedActivity());
		idle(100);
		assertOpenedMain();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void readyAdIsShownAndClosingItOpensMain() {
		InterstitialAd.serveBlankAds(true);
		SplashActivity splash = splash();
		assertTrue(ShadowToast.showedToast("Ad loaded"));
		assertTrue(splash.mInterstitial.isLoaded());
		idle(3900);
		assertNull(shadowOf(app).getNextStartedActivity());
		idle(100);
		assertFalse(splash.mInterstitial.isLoaded());
		assertOpenedMain();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void secondBackOpensMainOnceWithoutAd() {
		for (boolean adReady : new boolean[] { false, true }) {
			InterstitialAd.serveBlankAds(adReady);
			SplashActivity splash = splash();
			splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertNull(shadowOf(app).getNextStartedActivity());
			assertFalse(splash.isFinishing());
			splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertOpenedMain();
			assertTrue(splash.isFinishing());
			idle(5000);
			assertNull(shadowOf(app).getNextStartedActivity());
			assertEquals(adReady, splash.mInterstitial.isLoaded());
		}
	}
}
