package naveen.GuitarTouch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a lock-screen background, steps through bg1 to bg21, and saves the choice as "ownkiss" =
 * "bg3" + N, the key and form ShutterActivity reads, before showing the lock screen.
 */
public class MainActivity extends Activity {
	int backgroundIndex;
	ImageView preview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		preview = (ImageView) findViewById(R.id.preview);
		final SharedPreferences prefs = getSharedPreferences("cube2settings",
				Context.MODE_PRIVATE);
		// The lock screen's done button sends its background index - 1 as "stateId".
		if (getIntent().hasExtra("stateId")) {
			backgroundIndex = getIntent().getIntExtra("stateId", 1) + 1;
		} else {
			backgroundIndex = savedIndex(prefs.getString("ownkiss", "bg32"));
		}
		showBackground();

		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				backgroundIndex = backgroundIndex % 21 + 1;
				showBackground();
			}
		});
		findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				prefs.edit().putString("ownkiss", "bg3" + backgroundIndex).apply();
				startActivity(new Intent(MainActivity.this, ShutterActivity.class));
			}
		});
	}

	/** "bg3N" means bgN; the lock screen's default "bg32", or any other value, means bg2. */
	static int savedIndex(String key) {
		int index = 2;
		if (key.startsWith("bg3")) {
			try {
				index = Integer.parseInt(key.substring(3));
			} catch (NumberFormatException e) {
			}
		}
		return index >= 1 && index <= 21 ? index : 2;
	}

	void showBackground() {
		preview.setBackgroundResource(getResources().getIdentifier(
				"bg" + backgroundIndex, "drawable", getPackageName()));
	}
}
