package com.belvetia.checkers.free.ui;

/**
 * Callbacks from the game dialogs back to the controller.
 */
public interface PlayerListener {
    void onResultDismissed();

    /**
     * answer is true for the yes or OK button, false for the other.
     */
    void onDrawAnswer(boolean answer);

    void onExitConfirmed();

    void onExitCancelled();

    void onJumpAcknowledged();

    void onExtraMoveAnswer(boolean answer);
}
