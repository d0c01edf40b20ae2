/*
 * Main menu that sends the options button to OptionsScreen and either player button to
 * PlayerSettingsScreen with the matching game mode. When started with the Splash extra 0, it posts
 * a message to MainMenuHandler instead of waiting for a click, and startGame opens the board on
 * the stored settings. boardIntent gathers every board extra and is shared with
 * PlayerSettingsScreen.
 */
package com.belvetia.checkers.free.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvetia.checkers.free.R;
import checkers.persistence.GameSummary;
import checkers.persistence.SettingsStore;

/**
 * Main menu. Started with Splash 0 (a saved game exists) it resumes that game at once.
 */
public class Main_menu_screen extends OptimeActivity implements View.OnClickListener {

	private int playerType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu_screen);
		findViewById(R.id.onePlayer).setOnClickListener(this);
		findViewById(R.id.twoPlayers).setOnClickListener(this);
		findViewById(R.id.options).setOnClickListener(this);

		// Defaults to 0 when the extra is absent, and is passed on as Game_mode when a saved game
		// is resumed.
		playerType = getIntent().getIntExtra("PlayerType", 0);
		// The default of 1 means only an explicit 0 skips the menu.
		if (getIntent().getIntExtra("Splash", 1) == 0) {
			new MainMenuHandler(this).sendEmptyMessage(0);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.options) {
			startActivity(new Intent(this, OptionsScreen.class));
			return;
		}
		Intent settings = new Intent(this, PlayerSettingsScreen.class);
		// Any button other than onePlayer that reaches here is taken as two players.
		settings.putExtra("PlayerType", v.getId() == R.id.onePlayer
				? GameBoardViewController.MODE_HUMAN_VS_COMPUTER : GameBoardViewController.MODE_HUMAN_VS_HUMAN);
		startActivity(settings);
	}

	/** Resumes the saved game with the stored settings. */
	public void startGame() {
		GameSummary settings = new SettingsStore(this).loadSettings();
		startActivity(boardIntent(this, playerType, settings.player1Name, settings.player2Name,
				settings.gameLevel, settings.firstMove, settings, 0));
	}

	/** Every extra the game board reads; sound and jumps come from the stored options. */
	static Intent boardIntent(Context context, int mode, String player1Name, String player2Name,
			int searchTime, int firstMove, GameSummary settings, int newGame) {
		Intent board = new Intent(context, GameBoardViewController.class);
		board.putExtra("Game_mode", mode);
		board.putExtra("player1Name", player1Name);
		board.putExtra("player2Name", player2Name);
		// Concatenated into a String, so the board must read searchTime as a string extra.
		board.putExtra("searchTime", "" + searchTime);
		board.putExtra("firstmove", firstMove);
		board.putExtra("Sound", settings.soundOption);
		board.putExtra("Jump", settings.jumpOption);
		board.putExtra("newGame", newGame);
		return board;
	}
}
