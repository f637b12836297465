/*
 * Exercises the in-game options menu of a standard game against the phone. Every test starts
 * through Play.startWithoutWar, so the first two battles end without a war and the game states
 * after a tap can be predicted. Each test clicks menu items through the Robolectric shadow and
 * then reads what followed: the next started activity, the latest alert dialog, the visibility or
 * title of menu items, or private fields reached with ReflectionHelpers. Play.tap and Play.idle
 * run the board and the main looper between clicks, and the asserted states depend on the looper
 * having run for those seconds.
 */
package com.Norlabex.WarCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.view.Menu;
import android.widget.ListAdapter;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The in-game menu (menu main_game) of a game against the phone. */
@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {

    /**
     * Deals fresh games until the first two battles have no war; the flag decides whether a war
     * log file is created, and the email test needs it both ways.
     */
    private static Game game(boolean warLogFile) {
        return Play.startWithoutWar(warLogFile, 2).get();
    }

    @Test
    public void helpOpensTheGameDocument() {
        Game game = game(false);
        shadowOf(game).clickMenuItem(R.id.action_game_help);
        Intent help = shadowOf(game).getNextStartedActivity();
        assertEquals(GameDocument.class.getName(), help.getComponent().getClassName());
        // The default of 0 makes a missing GAME_DOCUMENY_KIND extra fail, because the help item is
        // expected to send 2.
        assertEquals(2, help.getIntExtra(GameDocument.GAME_DOCUMENY_KIND, 0));
    }

    @Test
    public void emailWithoutAWarLogWarnsAndWithOneSendsItsTextAndGoesOnInANewFile() throws Exception {
        Game game = game(false);
        shadowOf(game).clickMenuItem(R.id.action_email);
        // With no war log file, the email item shows this warning dialog and starts no activity.
        assertEquals("Warning", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains("Mark the Check Box 'Create War Log File'"));

        game = game(true);
        // One tap on deck type 1, the player's pack, plays a battle, so the log has lines before
        // it is sent.
        Play.tap(game, 1);
        WarLogFile log = ReflectionHelpers.getField(game, "warLogFile");
        // The path is read before emailing, because after the email the log goes on in a new file
        // whose name ends in "-1.txt", as the last assertion checks.
        String path = log.getWarLogFilename(game);
        shadowOf(game).clickMenuItem(R.id.action_email);
        // The email intent arrives wrapped in a chooser, and the inner intent is its EXTRA_INTENT.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        // The body must equal the whole file on disk, and the file starts with the two-column
        // header line.
        assertEquals(new String(Files.readAllBytes(Paths.get(path))), body);
        assertTrue(body.startsWith("    Phone Pack       Player Pack\n"));
        assertTrue(log.getWarLogFilename(game).endsWith("-1.txt"));
    }

    @Test
    public void togglesFlipTheirGroupsAndTheGame() {
        Game game = game(false);
        // The menu and the sound pool are private, so they are read by field name and would break
        // if those fields were renamed.
        Menu menu = ReflectionHelpers.getField(game, "mMenu");
        SoundPool sounds = ReflectionHelpers.getField(ReflectionHelpers.getField(game, "mSoundManager"), "mSoundPool");

        // the item itself, as the action bar hands it on, changes its title
        game.onOptionsItemSelected(menu.findItem(R.id.action_sound));
        // The title change is the only visible sign of muting; the battle that follows must then
        // play no drag sound, which is the opposite of what
        // theGameMovesTheCardsWithSoundUntilTheUserDoes asserts.
        assertEquals("Sound Muted", menu.findItem(R.id.action_sound).getTitle());
        Play.tap(game, 1);
        Play.idle(3);
        assertEquals(2, game.getGameState());
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.dragcard8_ogg));

        // Each toggle is a pair of items, and after a click only the item that turns it back is
        // visible.
        shadowOf(game).clickMenuItem(R.id.action_user_move_cards);
        assertTrue(menu.findItem(R.id.action_game_move_cards).isVisible());
        assertFalse(menu.findItem(R.id.action_user_move_cards).isVisible());
        Play.tap(game, 1);
        Play.idle(3);
        // the cards wait for the user to drag them
        assertEquals(6, game.getGameState());

        // The animation-speed and tap-to-move pairs follow the same pattern: the clicked item
        // hides and its partner shows.
        shadowOf(game).clickMenuItem(R.id.action_fast_anim_moving_card);
        assertTrue(menu.findItem(R.id.action_normal_anim_moving_card).isVisible());
        assertFalse(menu.findItem(R.id.action_fast_anim_moving_card).isVisible());
        shadowOf(game).clickMenuItem(R.id.action_tap_to_move_regular_cards);
        assertTrue(menu.findItem(R.id.action_no_tap_to_move_regular_cards).isVisible());
        assertFalse(menu.findItem(R.id.action_tap_to_move_regular_cards).isVisible());
        shadowOf(game).clickMenuItem(R.id.action_no_tap_to_move_cards_in_war);
        assertTrue(menu.findItem(R.id.action_tap_to_move_cards_in_war).isVisible());
        assertFalse(menu.findItem(R.id.action_no_tap_to_move_cards_in_war).isVisible());
    }

    @Test
    public void theGameMovesTheCardsWithSoundUntilTheUserDoes() {
        // With default settings the game moves the cards itself, so three seconds after a tap it
        // reaches state 2 and has played dragcard8_ogg.
        Game game = game(false);
        SoundPool sounds = ReflectionHelpers.getField(ReflectionHelpers.getField(game, "mSoundManager"), "mSoundPool");
        Play.tap(game, 1);
        Play.idle(3);
        assertEquals(2, game.getGameState());
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.dragcard8_ogg));
    }

    @Test
    public void gameInformationShowsTheCounts() {
        Game game = game(false);
        Play.tap(game, 1);
        Play.idle(3);
        // After exactly one battle the message starts with a battle count of 1; its lines are
        // separated by "\n\r".
        shadowOf(game).clickMenuItem(R.id.action_game_info);
        assertEquals("Game Information", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Battles:        1\n\rTotal Wars:     "));
    }

    @Test
    public void newPacksListOpensWithBothPacks() {
        Game game = game(false);
        shadowOf(game).clickMenuItem(R.id.action_new_pack);
        Intent packs = shadowOf(game).getNextStartedActivity();
        assertEquals(ListNewPacks.class.getName(), packs.getComponent().getClassName());
        // Each side's 26 cards are passed as byte arrays, and the phone's current position is 0 at
        // the start; the default of -1 would expose a missing extra.
        assertEquals(26, packs.getByteArrayExtra(GameState.GAME_LIST_DEBUG_NEW_PHONE_CARDS_VAL).length);
        assertEquals(26, packs.getByteArrayExtra(GameState.GAME_LIST_DEBUG_NEW_PLAYER_CARDS_KIND).length);
        assertEquals(0, packs.getIntExtra(GameState.GAME_LIST_DEBUG_NEW_CURRENT_POSITION_PHONE_CARD, -1));

        ListAdapter rows = Robolectric.buildActivity(ListNewPacks.class, packs).setup().get().getListAdapter();
        // The list shows 27 rows, one more than the 26 cards of a side, and the first card is in
        // row 1.
        assertEquals(27, rows.getCount());
        Card onTable = ReflectionHelpers.getField(game, "phoneCardCompare");
        // Only the phone card on the table is marked with angle brackets; the next phone row and
        // the player's first row are not marked.
        assertEquals("<" + UtilCardStrDB.getCard(false, onTable) + ">", Play.cell(rows, 1, "PhoneCard"));
        assertFalse(Play.cell(rows, 2, "PhoneCard").startsWith("<"));
        assertFalse(Play.cell(rows, 1, "PlayerCard").startsWith("<"));
    }
}
