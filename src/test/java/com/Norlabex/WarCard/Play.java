/*
 * Provides the helpers the game tests share. start builds the same intent that PlayAgainst sends,
 * sets up a Game and lets the main looper run. tap and playToEnd then drive the board, while idle
 * advances the looper so that the game's timed work runs. startWithoutWar repeats whole deals
 * until the first battles have no war, and cell reads one column of a list row.
 */
package com.Norlabex.WarCard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.time.Duration;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives a Game as a user does: starts it with PlayAgainst's extras, taps its packs on the
 * board and lets the main looper, and so the game's timer, run.
 */
class Play {

    static ActivityController<Game> start(int playAgainst, int variation, boolean warLogFile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Game.class);
        // The keys are written as plain strings, so they have to match the names under which Game
        // reads its extras.
        intent.putExtra("PLAY_AGAINST", playAgainst);
        intent.putExtra("GAME_VARIATION", variation);
        intent.putExtra("CREATE_WAR_LOG_FILE", warLogFile);
        ActivityController<Game> controller = Robolectric.buildActivity(Game.class, intent).setup();
        // Three seconds of looper time let the game's startup work run before the caller looks at
        // its fields.
        idle(3);
        return controller;
    }

    static void idle(int seconds) {
        // idleFor moves the looper's clock forward and runs everything that falls due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static BoardCardsView board(Game game) {
        // The board is assumed to be the first child of the content view; the cast fails if the
        // layout changes.
        return (BoardCardsView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Touches the middle of a deck's card on the board and lifts the finger. */
    static void tap(Game game, int deckType) {
        BoardCardsView board = board(game);
        Point p = board.GetDeckLoction(deckType);
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same time and point make a tap; the 10-pixel offset moves the
        // point away from the deck's location corner.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x + 10, p.y + 10, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x + 10, p.y + 10, 0));
        // Two seconds of looper time let the battle that the tap starts play out.
        idle(2);
    }

    /**
     * A standard game against the phone whose first battles end without a war: games are dealt
     * until the phone's card on the table and the next cards of both packs differ in value.
     */
    static ActivityController<Game> startWithoutWar(boolean warLogFile, int battles) {
        // Every pass deals a new game. Battle 1 compares the phone card already on the table with
        // player[0], so the phone's pack is one card ahead: battle i+1 compares phone[i-1] with
        // player[i]. With battles = 2, the checks are onTable against player[0] and phone[0]
        // against player[1].
        while (true) {
            ActivityController<Game> controller = start(Game.PLAY_AGAINST_PHONE, Game.STANDARD_GAME, warLogFile);
            Game game = controller.get();
            Card[] player = ((CardsDeck) ReflectionHelpers.getField(game, "playerD")).getCardsDeck();
            Card[] phone = ((CardsDeck) ReflectionHelpers.getField(game, "phoneD")).getCardsDeck();
            Card onTable = ReflectionHelpers.getField(game, "phoneCardCompare");
            boolean war = onTable.getCardValue() == player[0].getCardValue();
            for (int i = 1; i < battles; i++) {
                war |= phone[i - 1].getCardValue() == player[i].getCardValue();
            }
            if (!war) {
                return controller;
            }
            // A rejected game is torn down before the next deal, so the activities do not pile up.
            controller.pause().stop().destroy();
        }
    }

    /** One cell of a list of rows of three columns. */
    static String cell(ListAdapter rows, int row, String column) {
        // Each row is a Map from column name to value, and toString turns the value into the text
        // shown.
        return ((Map<?, ?>) rows.getItem(row)).get(column).toString();
    }

    /** Taps the player's pack until the game is over and GameOver is started. */
    static Intent playToEnd(Game game) {
        Intent gameOver = null;
        // At most 2000 taps, so a game that never ends returns null rather than looping forever;
        // the first started activity of any kind ends the loop.
        for (int i = 0; i < 2000 && gameOver == null; i++) {
            tap(game, 1);
            gameOver = shadowOf(game).getNextStartedActivity();
        }
        return gameOver;
    }
}
