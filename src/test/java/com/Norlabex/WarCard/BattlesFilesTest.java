/*
 * Robolectric tests of the saved battle logs. A played game's log is listed, opened as one row per
 * battle and deleted from its viewer, and the list screen copes with an empty folder and skips
 * subfolders.
 */
package com.Norlabex.WarCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BattlesFilesTest {

    @Test
    public void aGameLogOpensWithItsBattleRowsAndDeleteRemovesIt() throws IOException {
        ActivityController<Game> game = Play.startWithoutWar(true, 3);
        WarLogFile log = ReflectionHelpers.getField(game.get(), "warLogFile");
        File played = new File(log.getWarLogFilename(game.get()));
        // Three taps give three battles, so the log holds the rows B-1 to B-3.
        for (int i = 0; i < 3; i++) Play.tap(game.get(), 1);
        // The game is torn down before its file is appended to and listed.
        game.pause().stop().destroy();
        // a row as the game writes it after a shuffle: each card marked as from a new pack
        try (FileWriter row = new FileWriter(played, true)) {
            row.write("B-27           (np)6-D        (np)10-C   \n");
        }
        // the logs of the games that were dealt again before this one
        for (File other : played.getParentFile().listFiles()) {
            if (!other.equals(played)) other.delete();
        }

        LoadBattlesFiles files = Robolectric.buildActivity(LoadBattlesFiles.class).setup().get();
        // Only the played game's file is left, so the list has exactly one entry.
        assertEquals(1, files.getListAdapter().getCount());
        shadowOf(files.getListView()).performItemClick(0);
        Intent open = shadowOf(files).getNextStartedActivity();
        String path = open.getStringExtra(LoadBattlesFiles.LOAD_BATTLES_FULL_FILE_NAME);
        assertEquals(played.getPath(), path);

        // Five rows: the header, the three played battles and the appended B-27 row, whose cells
        // keep their padding.
        ListViewBattlesFile view = Robolectric.buildActivity(ListViewBattlesFile.class, open).setup().get();
        ListAdapter rows = view.getListAdapter();
        assertEquals(5, rows.getCount());
        assertEquals("No.", Play.cell(rows, 0, "Index"));
        assertEquals("B-1      ", Play.cell(rows, 1, "Index"));
        assertEquals("B-3      ", Play.cell(rows, 3, "Index"));
        assertTrue(Play.cell(rows, 1, "PhoneCard").trim().length() > 0);
        assertEquals("(np)6-D    ", Play.cell(rows, 4, "PhoneCard"));
        assertEquals("(np)10-C   ", Play.cell(rows, 4, "PlayerCard"));

        // Menu item 1 deletes the shown file and finishes the viewer; its result is passed back to
        // the list, which then finds the folder empty.
        view.onOptionsItemSelected(new RoboMenuItem(1));
        assertFalse(new File(path).exists());
        assertTrue(view.isFinishing());
        shadowOf(files).receiveResult(open, Activity.RESULT_OK, shadowOf(view).getResultIntent());
        assertEquals("No Battles files", ShadowToast.getTextOfLatestToast());
        // An empty folder still leaves one row, and that row is an empty string.
        assertEquals("", files.getListAdapter().getItem(0));
    }

    @Test
    public void anEmptyFolderShowsNoBattlesFilesAndASubfolderIsPassedOver() throws IOException {
        Robolectric.buildActivity(LoadBattlesFiles.class).setup();
        assertEquals("No Battles files", ShadowToast.getTextOfLatestToast());

        String folder = new WarLogFile().getBaseWarLogFileDir(RuntimeEnvironment.getApplication());
        // The folder path is joined directly to the names, so it ends in a separator; the
        // subfolder must not appear in the list.
        assertTrue(new File(folder + "old games").mkdirs());
        assertTrue(new File(folder + "WarLog-1.txt").createNewFile());
        LoadBattlesFiles files = Robolectric.buildActivity(LoadBattlesFiles.class).setup().get();
        assertEquals(1, files.getListAdapter().getCount());
        assertEquals("WarLog-1.txt", files.getListAdapter().getItem(0));
    }
}
