/*
 * Shows a full-screen lock screen as a separate overlay window, with a drag-to-unlock knob,
 * battery readout, clock and date, and a guitar area where lifting a finger in one of six vertical
 * bands plays that band's clip and lights a line. onCreate builds the whole UI from the butn
 * layout, reads user settings from the cube2settings preferences, disables the keyguard, and adds
 * wrapperView to the WindowManager as its last step. Each unlock path (knob drag, swipe up or
 * down, double tap, a ringing or active call, the hidden done button) finishes the activity and
 * removes that overlay. Behind the strings, SimulationView runs a tilt-driven ball simulation:
 * accelerometer samples feed ParticleSystem, which advances fifteen Particles and separates
 * overlaps on every frame. The battery receiver and the accelerometer listener are attached in
 * onResume and detached in onPause, while onDestroy releases the sounds, re-enables the keyguard
 * and tears down the handler, call listener and overlay.
 */
package naveen.GuitarTouch;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DigitalClock;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class ShutterActivity extends Activity implements SimpleGestureFilter.SimpleGestureListener {
	/**
	 * Shared with the knob's touch listener, which rereads it from the knob on each touch;
	 * changing its leftMargin is what moves the knob.
	 */
	RelativeLayout.LayoutParams layoutParams;
	public WindowManager winMan;
	/**
	 * Display size in pixels, filled in onCreate; the guitar area is split into sixths of
	 * displayWidth, and displayHeight is the length of the lit string line.
	 */
	int displayWidth, displayHeight;
	/**
	 * Background number, 1 to 21, taken from the bg3N preference; the done button passes it to
	 * MainActivity minus one, so bg1 goes out as stateId 0.
	 */
	int backgroundIndex = 1;
	/**
	 * Only the exact value "on" lets taps in the guitar area play sounds; onCreate overwrites it
	 * from the set_sound preference.
	 */
	String soundSetting = "on";
	public RelativeLayout wrapperView;
	public Window window;
	public SimpleGestureFilter detector;
	TextView slideText, dueDateText, hiddenDateText, simOperatorText;
	ImageView unlockKnob, batteryIcon, backgroundView, targetView;
	DigitalClock clock;
	/**
	 * Static, so the receiver made by the latest getBatteryPercentage call is the one that onPause
	 * unregisters and onResume registers.
	 */
	public static BroadcastReceiver batteryLevelReceiver;
	AnimationDrawable batteryAnimation;
	KeyguardManager.KeyguardLock keyguardLock;
	Handler handler;
	StateListener phoneStateListener;
	/**
	 * slideFrame steps the slide-hint animation; startX and startY hold the target view's screen
	 * position, captured on each knob press and used by the unlock test.
	 */
	int slideFrame, screenWidth, screenHeight, startY, startX;
	int[] location;
	String dateText;
	TextView batteryPercent;
	SimpleDateFormat dateFormat;
	/**
	 * onDraw reads indicatorX and indicatorY as a line from the top of the view down to the last
	 * played string; both stay 0 until the first tap, so until then the line has no length.
	 */
	float mTouchX = -1, mTouchY = -1, indicatorX = 0, indicatorY = 0;
	Random random = new Random();
	SoundManager mSoundManager1;
	SoundManager2 mSoundManager2;
	SoundManager3 mSoundManager3;
	SoundManager4 mSoundManager4;
	SoundManager5 mSoundManager5;
	SoundManager6 mSoundManager6;
	Display mDisplay;
	private PowerManager mPowerManager;
	SensorManager mSensorManager;
	private SimulationView mSimulationView;
	private WindowManager mWindowManager;

	/**
	 * Handles every key event itself without calling super: HOME is reported as consumed, while
	 * POWER, VOLUME_DOWN and every other key are reported as not handled.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_POWER:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return false;
		}
		if ((event.getKeyCode() == KeyEvent.KEYCODE_HOME)) {
			return true;
		}
		return false;

	}

	/**
	 * Feeds every touch to the gesture detector first, so swipes and double taps work anywhere,
	 * then dispatches it normally so the knob and guitar listeners still receive it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		this.detector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Builds the battery receiver and registers it for ACTION_BATTERY_CHANGED; that broadcast is
	 * sticky, so onReceive runs at once with the current state and the readout fills in straight
	 * away.
	 */
	public void getBatteryPercentage() {

		batteryLevelReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				int status;
				// Missing extras default to 1. Example: level 45 with scale 100 gives 45, shown as
				// "45%" and drawn with the b40 icon.
				int rawlevel = intent.getIntExtra("level", 1);
				int scale = intent.getIntExtra("scale", 1);

				int level = (rawlevel * 100) / scale;
				batteryPercent.setText(String.valueOf(level) + "%");
				try {
					status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
							-1);
					// Charging is tested first, so the charge animation replaces the icon whatever
					// the percentage is.
					if (status == BatteryManager.BATTERY_STATUS_CHARGING) {

						batteryIcon.setBackgroundResource(R.drawable.charg_list_anim);

						final View chargeFrame = wrapperView
								.findViewById(R.id.charg_frame);
						// charg_frame is the same view as batteryIcon, so the animation read here
						// is the list that was just set as its background.
						batteryAnimation = (AnimationDrawable) chargeFrame
								.getBackground();
						// Starting is posted to the view's message queue, so the animation starts
						// after the current message has finished.
						batteryIcon.post(new Runnable() {
							@Override
							public void run() {
								batteryAnimation.start();
							}
						});

					} else if (level <= 20) {
						// When not charging, the icon is picked in 20-point bands: 0–20 gives b0,
						// 21–40 b20, 41–60 b40, 61–80 b60 and 81–100 b80.
						batteryIcon.setBackgroundResource(R.drawable.b0);
					} else if (level > 20 && level <= 40) {
						batteryIcon.setBackgroundResource(R.drawable.b20);
					} else if (level > 40 && level <= 60) {
						batteryIcon.setBackgroundResource(R.drawable.b40);
					} else if (level > 60 && level <= 80) {
						batteryIcon.setBackgroundResource(R.drawable.b60);
					} else if (level > 80 && level <= 100) {
						batteryIcon.setBackgroundResource(R.drawable.b80);
					}

					else if (status == BatteryManager.BATTERY_STATUS_FULL) {
						Toast.makeText(getApplicationContext(),
								"Battery Full Disconnect Charger", 5000).show();
					} else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
						batteryIcon.setBackgroundResource(R.drawable.b100);
					} else {
						batteryIcon.setBackgroundResource(R.drawable.b80);
					}
				} catch (Exception e) {
					// Any failure while picking the icon is shown as a toast with the exception
					// text instead of escaping the receiver.
					Toast.makeText(getApplicationContext(), "" + e.toString(),
							5000).show();
				}

			}
		};

		IntentFilter batteryLevelFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(batteryLevelReceiver, batteryLevelFilter);
	}

	/**
	 * Re-applies the same window flags as onCreate once the window is attached, so the activity
	 * shows over the lock screen and dismisses the keyguard.
	 */
	@Override
	public void onAttachedToWindow() {

		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		super.onAttachedToWindow();
	}

	/**
	 * The back key does nothing, so it cannot close the lock screen.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Steps run in a fixed order: window flags and parameters, the inflated layout, the battery
	 * receiver, keyguard, call listener, sounds, preferences, the simulation view and touch
	 * handlers, and finally winMan.addView, so the overlay only appears once its listeners are
	 * wired.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// These parameters are used twice: they are set on the activity's own window and later
		// passed to winMan.addView, which makes wrapperView a full-screen translucent window of
		// type TYPE_TOAST.
		WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_TOAST,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
						| WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
						| WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				PixelFormat.TRANSLUCENT);
		this.winMan = ((WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE));
		// Root of the whole lock UI; it is never set as the activity's content view and is shown
		// only through the WindowManager.
		this.wrapperView = new RelativeLayout(getBaseContext());
		getWindow().setAttributes(localLayoutParams);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.wrapperView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
		// On KitKat and later this second call replaces the flags set just above, adding immersive
		// mode and hiding the navigation bar as well as the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			this.wrapperView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}

		// Inflates butn into wrapperView; every later findViewById in this class searches this
		// tree.
		View.inflate(this, R.layout.butn, this.wrapperView);

		backgroundView = (ImageView) this.wrapperView
				.findViewById(R.id.back_img);

		// A missing or differently typed title view is ignored, as are the other optional widgets
		// below that sit in empty catches.
		try {
			SlidemeTextViewL titleText = (SlidemeTextViewL) wrapperView
					.findViewById(R.id.title_txt);

			titleText.setStart(true);
		} catch (Exception e) {
		}
		unlockKnob = (ImageView) this.wrapperView
				.findViewById(R.id.unlocker_image);
		slideText = (TextView) this.wrapperView.findViewById(R.id.slide);
		dueDateText = (TextView) this.wrapperView
				.findViewById(R.id.unlocker_txt);
		LinearLayout waves = (LinearLayout) this.wrapperView
				.findViewById(R.id.mSimulationView);
		Date date = new Date();

		hiddenDateText = (TextView) this.wrapperView
				.findViewById(R.id.hidden_date);
		simOperatorText = (TextView) this.wrapperView
				.findViewById(R.id.unlocker_networkoperator);
		dateText = DateFormat.getDateFormat(this.getApplicationContext())
				.format(date);

		batteryIcon = (ImageView) this.wrapperView
				.findViewById(R.id.charg_frame);
		batteryPercent = (TextView) this.wrapperView
				.findViewById(R.id.battery_percent);
		dateFormat = new SimpleDateFormat("EE MMM dd");

		// Batterycall
		getBatteryPercentage();
		// Overwrites the locale-formatted date from above, so the text shown uses the fixed
		// day-name, month, day-of-month pattern.
		dateText = dateFormat.format(date);

		// From here to the end of this try, an exception at any step skips all the steps after it,
		// including sound loading and the preference setup, while the rest of onCreate still runs.
		try {
			startService(new Intent(this, MyService.class));
			KeyguardManager mKeyguardManager = (KeyguardManager) this
					.getSystemService(Context.KEYGUARD_SERVICE);
			// The keyguard stays disabled while the lock screen exists; onDestroy re-enables it
			// through this same lock object.
			keyguardLock = mKeyguardManager.newKeyguardLock("IN");

			keyguardLock.disableKeyguard();

			this.clock = new DigitalClock(this);
			// The DigitalClock built on the line above is replaced by the one from the layout,
			// which is the one that shows the time.
			this.clock = (DigitalClock) this.wrapperView
					.findViewById(R.id.unlocker_time);

			// Call states are watched so that a ringing or answered call closes the lock screen;
			// onDestroy stops this listener.
			phoneStateListener = new StateListener(this);
			TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

			try {
				String simOperatorName = telephonyManager.getSimOperatorName()
						.toString();
				simOperatorText.setText(simOperatorName + " ");
			} catch (Exception e) {

			}
			// One sound manager per guitar string; each gets a single clip under key 2, the same
			// key the touch handler plays, and each pool is released in onDestroy.
			mSoundManager1 = new SoundManager();
			mSoundManager1.initSounds(this);
			mSoundManager1.addSound(2, R.raw.guitar1);

			mSoundManager2 = new SoundManager2();
			mSoundManager2.initSounds(this);
			mSoundManager2.addSound(2, R.raw.guitar2);

			mSoundManager3 = new SoundManager3();
			mSoundManager3.initSounds(this);
			mSoundManager3.addSound(2, R.raw.guitar3);

			mSoundManager4 = new SoundManager4();
			mSoundManager4.initSounds(this);
			mSoundManager4.addSound(2, R.raw.guitar4);

			mSoundManager5 = new SoundManager5();
			mSoundManager5.initSounds(this);
			mSoundManager5.addSound(2, R.raw.guitar5);

			mSoundManager6 = new SoundManager6();
			mSoundManager6.initSounds(this);
			mSoundManager6.addSound(2, R.raw.guitar6);

			DisplayMetrics mDisplayMetrics = new DisplayMetrics();
			try {
				getWindowManager().getDefaultDisplay().getMetrics(
						mDisplayMetrics);
			} catch (Exception e) {

			}
			// screen size used to split the touch area into six strings
			displayWidth = mDisplayMetrics.widthPixels;
			displayHeight = mDisplayMetrics.heightPixels;

			// ownkiss names the background, edd a due date, name the title text, ttf its font
			// file, color its colour, and set_sound whether taps play.
			SharedPreferences prefs = getSharedPreferences("cube2settings",
					Context.MODE_PRIVATE);

			String Shutterbg = prefs.getString("ownkiss", "bg32");
			prefs.getString("ownkiss", "12");

			String dueDate = prefs.getString("edd", " ");
			String lockTitle = prefs.getString("name", "Guitar");
			String lock_text_font = prefs.getString("ttf", "txt15.ttf");

			int lock_text_color = prefs.getInt("color", 0x00000000);
			soundSetting = prefs.getString("set_sound", "on");

			// The title view is stopped, given the title, size 75, font and shared static colour,
			// re-initialised, then started again.
			try {
				SlidemeTextView slide = (SlidemeTextView) wrapperView
						.findViewById(R.id.text_view_color);
				slide.setStart(false);
				slide.title = lockTitle;
				slide.textsize = 75;
				slide.ttf = lock_text_font;
				SlidemeTextView.FontColor = lock_text_color;
				slide.init();
				slide.setStart(true);
			} catch (Exception e) {

			}

			// The due date appears only when it is longer than three characters, so the
			// single-space default leaves the view as laid out.
			if (dueDate.length() > 3)
				dueDateText.setText("Due Date : " + dueDate + " ");
			// Maps bg3N to background N and its drawable: "bg321" gives index 21 and bg21, and the
			// default "bg32" gives index 2. A value matching none, such as a file path, leaves
			// backgroundIndex at 1 and the layout's own background.
			if (Shutterbg.equals("bg321")) {
				backgroundIndex = 21;

				backgroundView.setBackgroundResource(R.drawable.bg21);
			} else if (Shutterbg.equals("bg320")) {
				backgroundIndex = 20;
				backgroundView.setBackgroundResource(R.drawable.bg20);
			} else if (Shutterbg.equals("bg319")) {
				backgroundIndex = 19;
				backgroundView.setBackgroundResource(R.drawable.bg19);
			} else if (Shutterbg.equals("bg318")) {
				backgroundIndex = 18;
				backgroundView.setBackgroundResource(R.drawable.bg18);
			} else if (Shutterbg.equals("bg317")) {
				backgroundIndex = 17;
				backgroundView.setBackgroundResource(R.drawable.bg17);
			} else if (Shutterbg.equals("bg316")) {
				backgroundIndex = 16;
				backgroundView.setBackgroundResource(R.drawable.bg16);
			} else if (Shutterbg.equals("bg315")) {
				backgroundIndex = 15;
				backgroundView.setBackgroundResource(R.drawable.bg15);
			} else if (Shutterbg.equals("bg314")) {
				backgroundIndex = 14;
				backgroundView.setBackgroundResource(R.drawable.bg14);
			} else if (Shutterbg.equals("bg313")) {
				backgroundIndex = 13;
				backgroundView.setBackgroundResource(R.drawable.bg13);
			} else if (Shutterbg.equals("bg312")) {
				backgroundIndex = 12;
				backgroundView.setBackgroundResource(R.drawable.bg12);
			} else if (Shutterbg.equals("bg311")) {
				backgroundIndex = 11;
				backgroundView.setBackgroundResource(R.drawable.bg11);
			} else if (Shutterbg.equals("bg310")) {
				backgroundIndex = 10;
				backgroundView.setBackgroundResource(R.drawable.bg10);
			} else if (Shutterbg.equals("bg39")) {
				backgroundIndex = 9;
				backgroundView.setBackgroundResource(R.drawable.bg9);
			} else if (Shutterbg.equals("bg38")) {
				backgroundIndex = 8;
				backgroundView.setBackgroundResource(R.drawable.bg8);
			} else if (Shutterbg.equals("bg37")) {
				backgroundIndex = 7;
				backgroundView.setBackgroundResource(R.drawable.bg7);
			} else if (Shutterbg.equals("bg36")) {
				backgroundIndex = 6;
				backgroundView.setBackgroundResource(R.drawable.bg6);
			} else if (Shutterbg.equals("bg35")) {
				backgroundIndex = 5;
				backgroundView.setBackgroundResource(R.drawable.bg5);
			} else if (Shutterbg.equals("bg34")) {
				backgroundIndex = 4;
				backgroundView.setBackgroundResource(R.drawable.bg4);
			} else if (Shutterbg.equals("bg33")) {
				backgroundIndex = 3;
				backgroundView.setBackgroundResource(R.drawable.bg3);
			} else if (Shutterbg.equals("bg32")) {
				backgroundIndex = 2;
				backgroundView.setBackgroundResource(R.drawable.bg2);
			} else if (Shutterbg.equals("bg31")) {
				backgroundIndex = 1;
				backgroundView.setBackgroundResource(R.drawable.bg1);
			}

			// The date goes to a hidden view and is also written into the operator view, replacing
			// the operator name set earlier.
			hiddenDateText.setText(dateText);
			hiddenDateText.setVisibility(View.INVISIBLE);
			simOperatorText.setText(dateText);
		} catch (Exception e) {

		}

		// These services must exist before SimulationView is built, because its constructor reads
		// mSensorManager and onSensorChanged reads mDisplay.
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		mDisplay = mWindowManager.getDefaultDisplay();
		mSimulationView = new SimulationView(this, this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Inserted at index 0, so the simulation is drawn beneath the container's other children.
		waves.addView(mSimulationView, 0, params);
		// On finger lift, the x position picks one of six equal bands across displayWidth, plays
		// that band's clip and moves the lit line to the band's right edge. Example: width 1080
		// gives bands of 180; a lift at x = 400 falls in 360–540, plays the third clip and sets
		// indicatorX to 540. A lift exactly on a band edge, or at x = 0, matches no band.
		waves.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				mTouchX = event.getX();
				mTouchY = event.getY();

				if (soundSetting.equals("on")) {
					int action = event.getAction();

					// Only ACTION_UP plays, so a note sounds when the finger lifts, not when it
					// lands.
					if (action == MotionEvent.ACTION_UP) {

						if (mTouchX >= 0 && mTouchY >= 0) {

							// each sixth of the screen width plays one string
							if (mTouchX > (0) && mTouchX < (displayWidth / 6)) {
								indicatorX = displayWidth / 6;
								indicatorY = displayHeight;
								try {
									// Playback failures are swallowed so that one bad clip cannot
									// end the touch handling.
									mSoundManager1.playSound(2);
								} catch (Exception e) {

								}

							}
							if (mTouchX > (displayWidth / 6)
									&& mTouchX < ((displayWidth * 2) / 6)) {
								indicatorX = ((displayWidth * 2) / 6);
								indicatorY = displayHeight;
								try {
									mSoundManager2.playSound(2);
								} catch (Exception e) {

								}

							}
							if (mTouchX > ((displayWidth * 2) / 6)
									&& mTouchX < ((displayWidth * 3) / 6)) {
								indicatorX = ((displayWidth * 3) / 6);
								indicatorY = displayHeight;
								try {
									mSoundManager3.playSound(2);
								} catch (Exception e) {

								}

							}
							if (mTouchX > ((displayWidth * 3) / 6)
									&& mTouchX < ((displayWidth * 4) / 6)) {
								indicatorX = ((displayWidth * 4) / 6);
								indicatorY = displayHeight;
								try {
									mSoundManager4.playSound(2);
								} catch (Exception e) {

								}

							}
							if (mTouchX > ((displayWidth * 4) / 6)
									&& mTouchX < ((displayWidth * 5) / 6)) {
								indicatorX = ((displayWidth * 5) / 6);
								indicatorY = displayHeight;
								try {
									mSoundManager5.playSound(2);
								} catch (Exception e) {

								}

							}
							if (mTouchX > ((displayWidth * 5) / 6)
									&& mTouchX < ((displayWidth * 6) / 6)) {
								indicatorX = ((displayWidth * 6) / 6);
								indicatorY = displayHeight;
								try {
									mSoundManager6.playSound(2);
								} catch (Exception e) {

								}

							}

						}

					}

				}

				return true;
			}
		});

		// Hidden but still wired: a click removes the overlay, finishes, and opens MainActivity
		// with stateId backgroundIndex − 1.
		Button done = (Button) this.wrapperView.findViewById(R.id.doneee);

		done.setVisibility(View.INVISIBLE);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				winMan.removeView(wrapperView);
				finish();
				Intent intent = new Intent(ShutterActivity.this,
						MainActivity.class);
				intent.putExtra("stateId", backgroundIndex - 1);
				startActivity(intent);
			}
		});

		// ownkiss is read again; a value longer than eight characters is treated as an image file
		// path and decoded as the background, overriding the drawable picked above. The bg3N names
		// and the default "12" are at most five characters, so they never qualify.
		String Shutterbgdownimg = ShutterActivity.this
				.getSharedPreferences("cube2settings", Context.MODE_PRIVATE)
				.getString("ownkiss", "12");
		try {
			if (Shutterbgdownimg.length() > 8) {
				Bitmap my_Bitmap = BitmapFactory.decodeFile(Shutterbgdownimg);
				BitmapDrawable bitmapdrawable = new BitmapDrawable(
						getResources(), my_Bitmap);
				backgroundView.setBackground(bitmapdrawable);
			}
		} catch (Exception e) {

		}

		// The activity passes itself as the listener, so detected gestures arrive in onSwipe and
		// onDoubleTap.
		detector = new SimpleGestureFilter(this, this, winMan, wrapperView);
		// Starting with kill = 1 closes the lock screen straight away, before the overlay is added.
		if (getIntent() != null && getIntent().hasExtra("kill")
				&& getIntent().getExtras().getInt("kill") == 1) {
			finish();
			return;
		}

		// Cycles the slide hint every 400 ms through five frames of arrows and colours. slideFrame
		// starts at 0, which matches no frame, so the first run only advances it; frames 1 to 5
		// then repeat, with frame 5 resetting the count to 0 before the increment. The runnable
		// reposts itself until onDestroy clears the handler's queue.
		handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {

				Log.v("hai", "Runnable" + slideFrame);
				if (slideFrame == 1) {
					slideText.setText("\t\t>       Slide to Unlock");
					slideText.setTextColor(Color.YELLOW);

				} else if (slideFrame == 2) {
					slideText.setText("\t\t>>     Slide to Unlock");
					slideText.setTextColor(Color.parseColor("#ff0099"));
				} else if (slideFrame == 3) {
					slideText.setText("\t\t>>>   Slide to Unlock");
					slideText.setTextColor(Color.BLUE);
				} else if (slideFrame == 4) {
					slideText.setText("\t\t>>    Slide to Unlock");
					slideText.setTextColor(Color.WHITE);
				}
				if (slideFrame == 5) {
					slideText.setText("\t\t>      Slide to Unlock");
					slideText.setTextColor(Color.MAGENTA);
					slideFrame = 0;
				}
				slideFrame++;
				handler.postDelayed(this, 400);
			}
		});

		// Knob geometry uses a grid of 24 columns and 32 rows. Example: 1080 × 1920 gives 45 × 60
		// px cells, so the knob starts 45 px from the left and 28 × 60 = 1680 px from the top, and
		// the bar gets 120 px of bottom padding.
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();

		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
				unlockKnob.getLayoutParams());
		margin.setMargins(screenWidth / 24, 28 * (screenHeight / 32), 0, 0);
		layoutParams = new RelativeLayout.LayoutParams(
				margin);
		unlockKnob.setLayoutParams(layoutParams);
		LinearLayout targetBar = (LinearLayout) this.wrapperView
				.findViewById(R.id.layout);
		targetBar.setPadding(0, 0, 0, 2 * (screenHeight / 32));

		targetView = (ImageView) this.wrapperView.findViewById(R.id.targetview);
		ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(
				targetView.getLayoutParams());
		// The target gets a right margin of two rows, measured from screen height: 120 px on a
		// 1920 px tall screen.
		margins.setMargins(0, 0, 2 * (screenHeight / 32), 0);
		LinearLayout.LayoutParams targetParams = new LinearLayout.LayoutParams(
				margins);
		targetView.setLayoutParams(targetParams);

		// Drags the knob sideways by its left margin and unlocks when the finger nears the target;
		// released anywhere else, the knob snaps back to its start.
		unlockKnob.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				layoutParams = (RelativeLayout.LayoutParams) view
						.getLayoutParams();


				Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				switch (event.getAction()) {
				// A press records the target's screen position as the reference for the unlock
				// test, and vibrates briefly.
				case MotionEvent.ACTION_DOWN:
					int[] targetViewLocation = new int[2];
					location = new int[2];
					targetView.getLocationOnScreen(targetViewLocation);
					startX = targetViewLocation[0];
					startY = targetViewLocation[1];

					vibe.vibrate(40);

					break;

				// Raw finger coordinates are clamped near the right and bottom edges: with width
				// 1080, any x above 1035 becomes 990. Only x moves the knob; y is used only by the
				// unlock test.
				case MotionEvent.ACTION_MOVE:
					int x_cord = (int) event.getRawX();
					int y_cord = (int) event.getRawY();

					if (x_cord > screenWidth - (screenWidth / 24)) {
						x_cord = screenWidth - 2
								* (screenWidth / 24);

					}
					if (y_cord > screenHeight - (screenHeight / 32)) {
						y_cord = screenHeight - 2
								* (screenHeight / 32);

					}
					layoutParams.leftMargin = x_cord;
					unlockKnob.getLocationOnScreen(location);

					view.setLayoutParams(layoutParams);


					// knob dragged near the target: unlock
					if ((x_cord - startX) <= 5 * (screenWidth / 24)
							&& (startX - x_cord) <= 4 * (screenWidth / 24)
							&& (startY - y_cord) <= 5 * (screenHeight / 32)) {

						// The test passes when x is at most five columns right and four columns
						// left of the target's left edge, and the finger is at most five rows
						// above its top. Example: on 1080 × 1920 with the target at (900, 1700), x
						// = 880 and y = 1650 give −20 ≤ 225, 20 ≤ 180 and 50 ≤ 300, so it unlocks.
						vibe.vibrate(50);

						// The knob is hidden before finishing; the catch keeps a failed overlay
						// removal from escaping the listener.
						view.setVisibility(View.GONE);

						try {

							finish();
							winMan.removeView(wrapperView);
						} catch (Exception e) {

						}
					}
					break;
				// Release repeats the same target test: inside it the knob is left where it is,
				// otherwise its left margin goes back to one column.
				case MotionEvent.ACTION_UP:
					int x_cord_up = (int) event.getRawX();
					int y_cord_up = (int) event.getRawY();
					if ((x_cord_up - startX) <= 5 * (screenWidth / 24)
							&& (startX - x_cord_up) <= 4 * (screenWidth / 24)
							&& (startY - y_cord_up) <= 5 * (screenHeight / 32)) {
						break;
					}
					// released away from the target: move the knob back
					layoutParams.leftMargin = screenWidth / 24;
					view.setLayoutParams(layoutParams);
				}
				return true;
			}
		});

		// Adding the overlay is the final step; the lock UI becomes visible only here.
		winMan.addView(wrapperView, localLayoutParams);

	}

	/**
	 * Each release step is guarded: the sound managers may be null and keyguardLock unset if
	 * onCreate stopped early, and on the kill path the handler is never created and the overlay
	 * never added.
	 */
	@Override
	public void onDestroy() {
		try {
			if (mSoundManager1 != null)
				mSoundManager1.soundPool.release();
			if (mSoundManager2 != null)
				mSoundManager2.soundPool.release();
			if (mSoundManager3 != null)
				mSoundManager3.soundPool.release();
			if (mSoundManager4 != null)
				mSoundManager4.soundPool.release();
			if (mSoundManager5 != null)
				mSoundManager5.soundPool.release();
			if (mSoundManager6 != null)
				mSoundManager6.soundPool.release();
		} catch (Exception e) {

		}
		try {
			keyguardLock.reenableKeyguard();

		} catch (Exception e) {

		}
		// The hint cycle, the call listener and an overlay that no unlock path removed end here.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		if (phoneStateListener != null)
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(
					phoneStateListener, PhoneStateListener.LISTEN_NONE);
		// A root view has a parent only while it is attached, so an overlay that an unlock path
		// already removed is not removed again.
		if (wrapperView.getParent() != null)
			winMan.removeView(wrapperView);

		super.onDestroy();
	}

	/**
	 * A double tap anywhere unlocks, removing the overlay before finishing.
	 */
	@Override
	public void onDoubleTap() {
		winMan.removeView(wrapperView);
		finish();

	}

	/**
	 * Volume, home, power and camera keys are consumed by returning true; any other key returns
	 * false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				|| (keyCode == KeyEvent.KEYCODE_HOME)

				|| (keyCode == KeyEvent.KEYCODE_POWER)

				|| (keyCode == KeyEvent.KEYCODE_CAMERA)) {
			return true;
		}
		return false;
	}



	/**
	 * While the activity is not in front, the battery receiver is unregistered and the
	 * accelerometer listener stopped; onResume undoes both.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(batteryLevelReceiver);
		if (mSimulationView != null) {
			mSimulationView.stopSimulation();
		}

	}

	/**
	 * Registers the same static receiver again and restarts the accelerometer listener.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(batteryLevelReceiver, new IntentFilter(
				"android.intent.action.BATTERY_CHANGED"));
		if (mSimulationView != null) {
			mSimulationView.startSimulation();
		}

	}

	@Override
	protected void onStop() {

		super.onStop();

	}

	/**
	 * Codes 1 and 2, marked by the case labels as up and down, both unlock; any other code is
	 * ignored.
	 */
	@Override
	public void onSwipe(int direction) {
		switch (direction) {

		case 1: // swipe up
			finish();
			winMan.removeView(wrapperView);
			Log.v("swipe Up", "sampleuser");
			break;
		case 2: // swipe down
			finish();
			winMan.removeView(wrapperView);
			Log.v("swipe Down", "sampleuser");
			break;

		}
	}

	/**
	 * Opens MainActivity; if no activity answers the intent the exception is dropped and the lock
	 * screen stays.
	 */
	public void sets(View view) {
		try {
			startActivity(new Intent().setClass(this, MainActivity.class));
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * Closes the lock screen when the phone starts ringing or a call goes off-hook, so the overlay
	 * no longer covers the screen during a call; any other state is ignored.
	 */
	class StateListener extends PhoneStateListener {
		ShutterActivity activity;

		StateListener(ShutterActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {

			case TelephonyManager.CALL_STATE_OFFHOOK:
				// finish runs before removeView, and the catch prints any removal failure instead
				// of letting it escape the listener.
				try {
					System.out.println("call Activity off hook");
					activity.finish();
					activity.winMan.removeView(activity.wrapperView);
				} catch (Exception e) {

					e.printStackTrace();
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				try {
					System.out.println("call Activity off hook");
					activity.finish();
					activity.winMan.removeView(activity.wrapperView);
				} catch (Exception e) {

					e.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * Redraws itself on every frame: a background icon, the lit string line and fifteen balls
	 * whose physics run in meters and are converted to pixels with the screen density;
	 * accelerometer samples reach it only between startSimulation and stopSimulation.
	 */
	class SimulationView extends View implements SensorEventListener {
		private final ParticleSystem mParticleSystem = new ParticleSystem(
				this);
		private Bitmap mIcon;
		/**
		 * Pairs the local nanoTime with the sensor event time of the latest sample, so onDraw can
		 * carry the sensor clock forward to the present.
		 */
		private long mCpuTimeStamp;
		private Bitmap mFootball;
		final ShutterActivity activity;
		private Bitmap mSoccerBall;
		private Bitmap mBeachBall;
		private Sensor mAccelerometer;
		/**
		 * Half the view's width or height in meters, less half a ball diameter; balls are clamped
		 * to plus or minus these values around the centre. Both are set in onSizeChanged.
		 */
		float mHorizontalBound;
		private float mMetersToPixelsX;
		private float mMetersToPixelsY;
		private float mSensorX;
		private float mSensorY;
		private long mSensorTimeStamp;
		float mVerticalBound;
		private float mXDpi;
		private float mXOrigin;
		private float mYDpi;
		private float mYOrigin;
		private Bitmap mBasketball;
		private Bitmap mWripo;
		/**
		 * The previous step's time in nanoseconds and its length in seconds; both start at 0,
		 * which ParticleSystem uses to skip motion on the first two updates.
		 */
		long mLastT;
		float mLastDeltaT;
		private static final float sFriction = 0.1F;

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		/**
		 * Ball diameter in meters, used both for the bitmap size and for the collision distance.
		 */
		private static final float sBallDiameter = 0.004F;
		/** The overlap test compares this with a squared distance. */
		private static final float sBallDiameter2 = sBallDiameter * sBallDiameter;
		Paint strokePaint = new Paint();
		Paint glowPaint = new Paint();
		Paint blurPaint = new Paint();
		/**
		 * Dash pattern of 50 px drawn and then 20 px skipped.
		 */
		float[] dashIntervals = { 50, 20, };

		float dashPhase = 0f;
		DashPathEffect dashEffect = new DashPathEffect(dashIntervals,
				dashPhase);
		/**
		 * A colour gradient over a 100 × 70 px span that repeats across the canvas, shared by all
		 * three paints.
		 */
		Shader gradientShader = new LinearGradient(0, 0, 100,
				70, new int[] { 0xffff0000, 0xff00ff00, 0xffffff00,
						0xff0000ff, 0xffff00ff },/* colours */null,
				Shader.TileMode.REPEAT);
		BlurMaskFilter blurFilter = new BlurMaskFilter(5,
				BlurMaskFilter.Blur.SOLID);

		/**
		 * Pixels per meter come from dots per inch divided by 0.0254 m per inch, and every ball
		 * bitmap is scaled to the ball diameter. Example: xdpi 320 gives about 12598 px/m, and 0.5
		 * + 0.004 × 12598 ≈ 50.9, which truncates to a 50 px ball.
		 */
		public SimulationView(ShutterActivity activity, Context context) {
			super(context);
			this.activity = activity;
			this.mAccelerometer = activity.mSensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			this.mXDpi = metrics.xdpi;
			this.mYDpi = metrics.ydpi;
			this.mMetersToPixelsX = (this.mXDpi / 0.0254F);
			this.mMetersToPixelsY = (this.mYDpi / 0.0254F);
			Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.beach_ball);
			Bitmap srcBitmap1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.football);
			Bitmap srcBitmap2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.soccerball);
			Bitmap srcBitmap3 = BitmapFactory.decodeResource(getResources(),
					R.drawable.basketball);
			Bitmap srcBitmap4 = BitmapFactory.decodeResource(getResources(),
					R.drawable.wripo);
			// ball size in pixels, from the ball diameter in meters
			int ballWidth = (int) (0.5F + sBallDiameter * this.mMetersToPixelsX);
			int ballHeight = (int) (0.5F + sBallDiameter * this.mMetersToPixelsY);
			this.mBeachBall = Bitmap.createScaledBitmap(srcBitmap, ballWidth, ballHeight, true);
			this.mFootball = Bitmap.createScaledBitmap(srcBitmap1, ballWidth, ballHeight, true);
			this.mSoccerBall = Bitmap.createScaledBitmap(srcBitmap2, ballWidth, ballHeight, true);
			this.mBasketball = Bitmap.createScaledBitmap(srcBitmap3, ballWidth, ballHeight, true);
			this.mWripo = Bitmap.createScaledBitmap(srcBitmap4, ballWidth, ballHeight, true);

			Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.shutter_background);
			// Drawn at a fixed 40 × 40 px in the top-left corner by onDraw.
			this.mIcon = Bitmap.createScaledBitmap(icon , 40,  40,true);

			strokePaint.setStrokeWidth(10f);
			strokePaint.setColor(Color.GREEN);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeJoin(Paint.Join.ROUND);
			strokePaint.setStrokeCap(Paint.Cap.ROUND);
			strokePaint.setShader(gradientShader);
			strokePaint.setPathEffect(dashEffect);
			glowPaint.setAntiAlias(true);
			glowPaint.setDither(true);
			glowPaint.setColor(Color.argb(248, 255, 255, 255));
			glowPaint.setStrokeWidth(5f);
			glowPaint.setStyle(Paint.Style.STROKE);
			glowPaint.setStrokeJoin(Paint.Join.ROUND);
			glowPaint.setStrokeCap(Paint.Cap.ROUND);
			glowPaint.setShader(gradientShader);
			glowPaint.setPathEffect(dashEffect);

			// Starts as a copy of glowPaint, then gets its own colour, a wider stroke and a 15 px
			// normal blur, forming the halo drawn under the sharp line.
			blurPaint.set(glowPaint);
			blurPaint.setColor(Color.argb(235, 74, 138, 255));
			blurPaint.setStrokeWidth(10f);
			blurPaint.setMaskFilter(new BlurMaskFilter(15,
					BlurMaskFilter.Blur.NORMAL));
			blurPaint.setShader(gradientShader);
			glowPaint.setPathEffect(dashEffect);

		}

		/**
		 * Each frame draws the icon, then the halo and the line of the last played string,
		 * advances the simulation to the current sensor-clock time, and draws every ball; the
		 * invalidate at the end requests the next frame, so drawing keeps repeating.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(mIcon, 0, 0, null);

			canvas.drawLine(activity.indicatorX, 0, activity.indicatorX,
					activity.indicatorY, blurPaint);
			canvas.drawLine(activity.indicatorX, 0, activity.indicatorX,
					activity.indicatorY, glowPaint);
			// The last sensor timestamp plus the nanoseconds since that sample arrived, so time
			// keeps advancing between sensor events.
			long now = this.mSensorTimeStamp
					+ (System.nanoTime() - this.mCpuTimeStamp);
			mParticleSystem.update(this.mSensorX, this.mSensorY, now);
			int particleCount = mParticleSystem.getParticleCount();

			int ballIndex = 0;
			for (int i = 0; i < particleCount; i++) {
				// Positions are meters from the view's centre with y pointing up, while screen y
				// grows downward, hence the subtraction; the origins already subtract half a
				// bitmap, so each ball is centred on its position.
				float x = mXOrigin + mMetersToPixelsX * mParticleSystem.getPosX(i);
				float y = mYOrigin - mMetersToPixelsY * mParticleSystem.getPosY(i);
				// Balls take turns among five bitmaps by index: 0, 5 and 10 draw the beach ball,
				// 1, 6 and 11 the football, and so on; with fifteen particles the index runs from
				// 0 to 14.
				if (ballIndex == 0 || ballIndex == 5
						|| ballIndex == 10 || ballIndex == 15
						|| ballIndex == 20)
					canvas.drawBitmap(mBeachBall, x, y, null);

				else if (ballIndex == 1 || ballIndex == 6
						|| ballIndex == 11 || ballIndex == 16
						|| ballIndex == 21)
					canvas.drawBitmap(mFootball, x, y, null);
				else if (ballIndex == 2 || ballIndex == 7
						|| ballIndex == 12 || ballIndex == 17
						|| ballIndex == 22)
					canvas.drawBitmap(mSoccerBall, x, y, null);
				else if (ballIndex == 3 || ballIndex == 8
						|| ballIndex == 13 || ballIndex == 18
						|| ballIndex == 23)
					canvas.drawBitmap(mBasketball, x, y, null);
				else if (ballIndex == 4 || ballIndex == 9
						|| ballIndex == 14 || ballIndex == 19
						|| ballIndex == 24)
					canvas.drawBitmap(mWripo, x, y, null);
				else
					canvas.drawBitmap(mBeachBall, x, y, null);
				ballIndex++;
			}
			invalidate();

		}

		/**
		 * Rotates the accelerometer's x and y into the screen's current orientation; at 90°, for
		 * example, screen x takes the negated sensor y. Other sensor types and unknown rotations
		 * leave the previous values.
		 */
		@Override
		public void onSensorChanged(SensorEvent event) {

			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				switch (this.activity.mDisplay.getOrientation()) {

				case Surface.ROTATION_0:
					this.mSensorX = event.values[0];
					this.mSensorY = event.values[1];
					break;
				case Surface.ROTATION_90:
					this.mSensorX = (-event.values[1]);
					this.mSensorY = event.values[0];
					break;
				case Surface.ROTATION_180:
					this.mSensorX = (-event.values[0]);
					this.mSensorY = (-event.values[1]);
					break;
				case Surface.ROTATION_270:
					this.mSensorX = event.values[1];
					this.mSensorY = (-event.values[0]);
					break;
				default:
					break;
				}

				// Stores the sample time together with the local clock at arrival, for onDraw's
				// extrapolation.
				this.mSensorTimeStamp = event.timestamp;
				this.mCpuTimeStamp = System.nanoTime();
			}
		}

		/**
		 * Puts the origin at the view's centre less half a ball bitmap and sets the bounds.
		 * Example: width 1080, a 50 px ball and 12598 px/m give mXOrigin 515 and mHorizontalBound
		 * (0.0857 − 0.004) × 0.5 ≈ 0.041 m.
		 */
		@Override
		protected void onSizeChanged(int w, int h,
				int oldw, int oldh) {
			this.mXOrigin = ((w - this.mBeachBall.getWidth()) * 0.5F);
			this.mYOrigin = ((h - this.mBeachBall.getHeight()) * 0.5F);
			this.mHorizontalBound = (((w / this.mMetersToPixelsX) - sBallDiameter) * 0.5F);
			this.mVerticalBound = (((h / this.mMetersToPixelsY) - sBallDiameter) * 0.5F);
		}

		/**
		 * Registers this view for accelerometer events at UI rate; called from onResume.
		 */
		public void startSimulation() {
			this.activity.mSensorManager.registerListener(this,
					this.mAccelerometer, SensorManager.SENSOR_DELAY_UI);
		}

		/**
		 * Removes this view from all sensor listening; called from onPause.
		 */
		public void stopSimulation() {
			this.activity.mSensorManager.unregisterListener(this);
		}

		/**
		 * Holds the fifteen balls; each update advances them one time step, separates overlapping
		 * pairs and clamps each ball to the view's bounds.
		 */
		class ParticleSystem {

			final SimulationView simulationView;
			private Particle[] mBalls;

			ParticleSystem(SimulationView view) {
				this.simulationView = view;
				this.mBalls = new Particle[15];
				for (int i = 0; i < this.mBalls.length; i++) {
					this.mBalls[i] = new Particle(view);
				}
			}

			/**
			 * The first call only records the time and the second only records the step length;
			 * from the third call on, each ball moves with dTC, the ratio of this step to the
			 * previous one. Example: a 0.02 s step after a 0.016 s step gives dTC = 1.25.
			 */
			private void updatePositions(float sx, float sy, long timestamp) {
				if (this.simulationView.mLastT != 0L) {
					// elapsed time in seconds
					float dT = 1.0E-09F * (timestamp - this.simulationView.mLastT);
					if (this.simulationView.mLastDeltaT != 0.0F) {
						float dTC = dT / this.simulationView.mLastDeltaT;
						for (Particle ball : this.mBalls) {
							ball.computePhysics(sx, sy, dT, dTC);
						}
					}
					this.simulationView.mLastDeltaT = dT;
				}
				this.simulationView.mLastT = timestamp;
			}

			public int getParticleCount() {
				return this.mBalls.length;
			}

			public float getPosX(int i) {
				return this.mBalls[i].mPosX;
			}

			public float getPosY(int i) {
				return this.mBalls[i].mPosY;
			}

			/**
			 * Moves every ball, then repeats pairwise overlap checks until a pass moves nothing or
			 * ten passes have run; each ball is clamped to the bounds after its pairs are checked.
			 */
			public void update(float sx, float sy, long timestamp) {
				boolean moved;
				updatePositions(sx, sy, timestamp);
				Particle[] balls = this.mBalls;
				int count = balls.length;
				moved = true;
				int pass = 0;
				int j;
				// push overlapping balls apart, at most ten passes
				while (pass < 10 && moved) {
					moved = false;

					j = 0;
					while (j < count) {
						Particle ball1 = balls[j];

						for (int k = j + 1; k < count; k++) {
							Particle ball2 = balls[k];
							float dx = ball2.mPosX - ball1.mPosX;
							float dy = ball2.mPosY - ball1.mPosY;
							float distSquared = dx * dx + dy * dy;

							if (distSquared <= sBallDiameter2) {
								// A random offset of at most ±0.00005 m makes a zero dist
								// practically impossible when two centres coincide, which would
								// otherwise divide by zero in push.
								float jitteredDx = dx + (0.0001F * ((float) Math.random() - 0.5F));
								float jitteredDy = dy + (0.0001F * ((float) Math.random() - 0.5F));
								float dist = (float) Math.sqrt(jitteredDx * jitteredDx + jitteredDy * jitteredDy);
								// Each ball moves half the overlap along the line between the
								// centres. Example: centres 0.003 m apart with a 0.004 m diameter
								// give push = 0.5 × 0.001 / 0.003 ≈ 0.167, so each ball moves 0.0005
								// m and they end exactly one diameter apart.
								float push = 0.5F * (sBallDiameter - dist) / dist;
								ball1.mPosX = (ball1.mPosX - jitteredDx * push);
								ball1.mPosY = (ball1.mPosY - jitteredDy * push);
								ball2.mPosX = (jitteredDx * push + ball2.mPosX);
								ball2.mPosY = (ball2.mPosY + jitteredDy * push);
								moved = true;
							}
						}
						ball1.resolveCollisionWithBounds();

						j++;
					}
					pass++;
				}
			}
		}

		/**
		 * One ball integrated by Verlet steps: the current and previous positions together stand
		 * in for velocity.
		 */
		class Particle {

			private float mLastPosX;
			private float mLastPosY;
			private float mOneMinusFriction;
			private float mAccelX;
			private float mAccelY;
			float mPosX;
			float mPosY;
			final SimulationView simulationView;

			Particle(SimulationView view) {
				this.simulationView = view;
				// Each ball gets its own damping factor, spread evenly between 0.8 and 1.0, so
				// balls under the same tilt still move differently.
				this.mOneMinusFriction = 0.9F + 0.2F * ((float) Math.random() - 0.5F);
			}

			/**
			 * New position = position + damping × dTC × (position − last position) + acceleration
			 * × dT², using the acceleration stored on the previous step; the new one, −sx and −sy
			 * once the two factors cancel, applies from the next step. Example: damping 0.9, dTC
			 * 1, a 0.001 m move last step, and acceleration 2 over dT 0.02 give 0.0009 + 0.0008 =
			 * 0.0017 m.
			 */
			public void computePhysics(float sx, float sy, float dT, float dTC) {
				float dTdT = dT * dT;
				float x = this.mPosX + this.mOneMinusFriction * dTC * (this.mPosX - this.mLastPosX)
						+ this.mAccelX * dTdT;
				float y = this.mPosY + this.mOneMinusFriction * dTC * (this.mPosY - this.mLastPosY)
						+ this.mAccelY * dTdT;
				this.mLastPosX = this.mPosX;
				this.mLastPosY = this.mPosY;
				this.mPosX = x;
				this.mPosY = y;
				this.mAccelX = (-1000.0F * sx * 0.001F);
				this.mAccelY = (-1000.0F * sy * 0.001F);

			}

			/**
			 * Clamps the position to plus or minus mHorizontalBound and mVerticalBound; only the
			 * current position changes, and mLastPosX and mLastPosY are left as they were.
			 */
			public void resolveCollisionWithBounds() {
				float xmax = this.simulationView.mHorizontalBound;
				float ymax = this.simulationView.mVerticalBound;
				if (this.mPosX > xmax)
					this.mPosX = xmax;
				else if (this.mPosX < -xmax)
					this.mPosX = (-xmax);
				if (this.mPosY > ymax)
					this.mPosY = ymax;
				else if (this.mPosY < -ymax)
					this.mPosY = (-ymax);
			}
		}
	}
}
