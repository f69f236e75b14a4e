/*
 * Sends game events to the tracking methods on ApplicationLoader. The enums turn into short
 * lowercase labels through toString. The activity's Application must be an ApplicationLoader, or
 * the cast fails.
 */
package com.norvinor.corners.util;

import android.app.Activity;

import com.norvinor.corners.ApplicationLoader;

public class Analytics {

    public static void logEventWithDetails(Activity activity, GameEvent event, Difficulty difficulty, PlayerColor playerColor, long value) {
        // Throws ClassCastException if the app's Application class is anything else.
        ApplicationLoader app = (ApplicationLoader) activity.getApplication();
        // Argument order is event, difficulty, player colour, then the numeric value, such as a
        // move count.
        app.trackEventWithValue(event.toString(), difficulty.toString(), playerColor.toString(), value);
    }

    public static void logEvent(Activity activity, GameEvent event, Difficulty difficulty) {
        ApplicationLoader app = (ApplicationLoader) activity.getApplication();
        // This variant sends no player colour and no value.
        app.trackEvent(event.toString(), difficulty.toString());
    }


    public static enum GameEvent {
        SETTINGS("setting"),
        WIN("win"),
        LOSE("lose"),
        LOW_MEMORY("low_memory"),
        TWO_PLAYERS_END("two_players_end"),
        BOUGHT("bought"),
        BUY_BUTTON_CLICKED("buy_button_clicked");

        private String label;

        GameEvent(String label) {
            this.label = label;
        }

        /**
         * The tracked string is the label, so WIN is sent as "win" and not as the constant's name.
         */
        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Besides levels, this also holds BLACK and WHITE. BoardView sends those in this slot for
     * two-player games, where there is no level.
     */
    public static enum Difficulty {
        EASY("easy"), NORMAL("normal"),
        HARD("hard"),
        BLACK("black"), WHITE("white"),
        WHO_CARES("who_cares");

        private String label;

        Difficulty(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    public static enum PlayerColor {
        BLACK("black"),
        WHITE("white");

        private String label;

        PlayerColor(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

}
