package com.belvetia.checkers.free.ui;

import android.app.Activity;
import android.os.Bundle;

import com.belvetia.checkers.free.R;
import checkers.persistence.SettingsStore;

/**
 * Launcher: shows the splash, writes the default settings on first run and hands over to
 * LaunchHandler after the splash delay.
 */
public class LaunchScreen extends Activity {

	public static String packageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch_screen);
		packageName = getPackageName();

		new DefaultSettingsThread(this, new SettingsStore(this)).start();
		new LaunchHandler(this).sendEmptyMessageDelayed(0, 2000);
	}
}
