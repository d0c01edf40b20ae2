/*
 * Collects names, level and first mover for a new game, prefilled from the stored settings.
 * Pressing start copies the widgets into package-visible fields, starts a save thread and posts to
 * a handler. startGame then opens the board with newGame 1 and closes this screen.
 */
package com.belvetia.checkers.free.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.belvetia.checkers.free.R;
import checkers.persistence.GameSummary;
import checkers.persistence.SettingsStore;

/**
 * Names, level and first mover for a new game. Levels 1 to 5 are stored as 10 to 50; first move
 * 0 is player 1, 1 player 2 and 2 alternates.
 */
public class PlayerSettingsScreen extends OptimeActivity implements View.OnClickListener {

	SettingsStore settingsStore;
	String player1Name;
	String player2Name;
	int searchTime = 50;
	int firstMove;
	int playerType;
	int newGame;

	private GameSummary settings;
	private EditText player1Field;
	private EditText player2Field;
	private Spinner levelSpinner;
	private Spinner firstMoveSpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_settings_screen);
		player1Field = (EditText) findViewById(R.id.player1Name);
		player2Field = (EditText) findViewById(R.id.player2Name);
		levelSpinner = (Spinner) findViewById(R.id.level);
		firstMoveSpinner = (Spinner) findViewById(R.id.firstMove);
		findViewById(R.id.start).setOnClickListener(this);

		playerType = getIntent().getIntExtra("PlayerType", GameBoardViewController.MODE_HUMAN_VS_COMPUTER);
		settingsStore = new SettingsStore(this);
		settings = settingsStore.loadSettings();
		// With nothing saved, level 50 and sound on are the defaults, and the names stay null.
		if (settings == null) {
			settings = new GameSummary();
			settings.gameLevel = 50;
			settings.soundOption = 1;
		}
		player1Field.setText(settings.player1Name);
		player2Field.setText(settings.player2Name);
		// Maps the stored level to a spinner position clamped to 0..4: 50 gives 4, 0 gives -1 and
		// so 0, and 70 gives 6 and so 4.
		levelSpinner.setSelection(Math.max(0, Math.min(4, settings.gameLevel / 10 - 1)));
		firstMoveSpinner.setSelection(settings.firstMove);
	}

	@Override
	public void onClick(View v) {
		player1Name = nameOf(player1Field);
		player2Name = nameOf(player2Field);
		// Maps the position back to a stored level: position 2 gives 30.
		searchTime = (levelSpinner.getSelectedItemPosition() + 1) * 10;
		firstMove = firstMoveSpinner.getSelectedItemPosition();
		newGame = 1;
		// All fields are set before the thread and handler start, so both see the new values.
		new PlayerSettingsSaveThread(this).start();
		new PlayerSettingsHandler(this).sendEmptyMessage(0);
	}

	private String nameOf(EditText field) {
		String name = field.getText().toString().trim();
		// A blank or whitespace-only name falls back to the field's hint text.
		return name.length() > 0 ? name : field.getHint().toString();
	}

	/** Opens the board on a new game with the chosen settings. */
	public void startGame() {
		startActivity(Main_menu_screen.boardIntent(this, playerType, player1Name, player2Name,
				searchTime, firstMove, settings, 1));
		// Removes this screen, so going back from the board does not return here.
		finish();
	}
}
