/*
 * Options screen with two checkboxes for sound and forced jumps. It reads the stored settings on
 * create and starts a save thread on each pause.
 */
package com.belvetia.checkers.free.ui;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belvetia.checkers.free.R;
import checkers.persistence.GameSummary;
import checkers.persistence.SettingsStore;

/**
 * Sound and forced jumps, saved when the screen is left.
 */
public class OptionsScreen extends OptimeActivity implements CompoundButton.OnCheckedChangeListener {

	boolean soundOn;
	boolean jumpOn;

	private SettingsStore settingsStore;
	private CheckBox soundBox;
	private CheckBox jumpBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options_screen);
		soundBox = (CheckBox) findViewById(R.id.sound);
		jumpBox = (CheckBox) findViewById(R.id.forcedJumps);

		settingsStore = new SettingsStore(this);
		GameSummary settings = settingsStore.loadSettings();
		// loadSettings gives null before any settings are saved, so both boxes then start
		// unchecked.
		if (settings != null) {
			soundOn = settings.soundOption != 0;
			jumpOn = settings.jumpOption != 0;
		}
		soundBox.setChecked(soundOn);
		jumpBox.setChecked(jumpOn);
		soundBox.setOnCheckedChangeListener(this);
		jumpBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// Both boxes are re-read on every change, so the fields match the screen whichever box
		// fired.
		soundOn = soundBox.isChecked();
		jumpOn = jumpBox.isChecked();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause, not only on exit, and the thread is given this activity.
		new OptionsSaveThread(this, settingsStore).start();
	}
}
