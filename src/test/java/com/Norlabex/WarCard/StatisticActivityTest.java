/*
 * Checks the statistics screen against games written through GameStatistic. Before each test, one
 * finished game per kind is stored and only then is StatisticActivity built, so every test starts
 * from a screen showing one game of each kind. Tests drive the menu by calling
 * onOptionsItemSelected with fake items. They then read results either from the screen text or
 * straight from the stored records through games().
 */
package com.Norlabex.WarCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StatisticActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StatisticActivity screen;

    /** One finished game of each kind, stored as Game stores it. */
    @Before
    public void oneGameOfEachKind() {
        for (int kind = 0; kind < GameStatistic.MAX_GAME_STATISTICS_KIND; kind++) {
            // The third argument is 80 + kind, so only kind 2 stores 82, and the later check for
            // 82 ties the shown maximum to that kind's record.
            new GameStatistic(kind).UpdateGameStatistic(context, 1, 300, 80 + kind, 5, 1, 0, 0);
        }
        screen = Robolectric.buildActivity(StatisticActivity.class).setup().get();
    }

    private String text() {
        return ((TextView) screen.findViewById(R.id.statistic)).getText().toString();
    }

    private static int games(Context context, int kind) {
        String s = new GameStatistic(kind).getStatistic(context);
        // Takes the text between the label and the next newline; 13 is the length of "Total Games:
        // ", so "Total Games: 1\n" yields "1".
        return Integer.parseInt(s.substring(s.indexOf("Total Games: ") + 13, s.indexOf('\n', s.indexOf("Total Games: "))));
    }

    @Test
    public void eachKindShowsItsGamesAndTheTextGrows() {
        assertTrue(text().contains("    War Game Statistic Summary\nTotal Games: 1\n"));
        assertTrue(text().contains("    Bluetooth War Game Statistic Summary\nTotal Games: 1\n"));
        assertTrue(text().contains("    Instant War Game Statistic Summary\nTotal Games: 1\n"));
        assertTrue(text().contains("    Instant Bluetooth War Game Statistic Summary\nTotal Games: 1\n"));
        assertTrue(text().contains("Max Battles per Game: 82\n"));
        float size = ((TextView) screen.findViewById(R.id.statistic)).getTextSize();
        // Growth is checked against the size read just before the menu action, not as a fixed
        // value, so it holds at any density.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_inc_text));
        assertTrue(((TextView) screen.findViewById(R.id.statistic)).getTextSize() > size);
    }

    /** A normal screen of density 2 shows the layout's 16sp at 70%. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void theTextOnADenseScreenIsScaledOnce() {
        // At density 2, 16sp is 32px, and 70% of that is 22.4; the 0.5 tolerance allows for
        // rounding but rejects a second 70% scaling, which would give 15.68.
        assertEquals(16 * 2 * 0.7f, ((TextView) screen.findViewById(R.id.statistic)).getTextSize(), 0.5f);
    }

    @Test
    public void resetAsksAndClearsTheStandardAndBluetoothGames() {
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_discard_file));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reset Statistical Game", shadowOf(ask).getTitle());
        // Nothing has changed while the dialog is only showing; the count drops only after the
        // positive button is pressed.
        assertEquals(1, games(context, 0));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Play.idle(1);
        // The reset clears kinds 0 and 1 only; kinds 2 and 3 keep the game stored before the test.
        assertEquals(0, games(context, 0));
        assertEquals(0, games(context, 1));
        assertEquals(1, games(context, 2));
        assertEquals(1, games(context, 3));
        // The screen text is rebuilt after the reset and begins with a newline before the first
        // summary.
        assertTrue(text().startsWith("\n    War Game Statistic Summary\nTotal Games: 0\n"));
    }

    @Test
    public void clearOneKindLeavesTheOther() {
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_clear_game_statistic));
        // Each clear item empties its kind at once, with no dialog, since the count is zero right
        // after the call.
        assertEquals(0, games(context, 0));
        assertEquals(1, games(context, 1));
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_clear_bt_game_statistic));
        assertEquals(0, games(context, 1));
        assertEquals(1, games(context, 2));
        assertTrue(text().contains("    Bluetooth War Game Statistic Summary\nTotal Games: 0\n"));
    }
}
