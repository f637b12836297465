/*
 * Opens the battle-history, deck, options and stop screens directly with hand-built intents and
 * checks what they show or return. Rows of the list screens are maps from column name to text,
 * read through Play.cell, with row 0 as a header row. Battle history comes from a DebuggingTrace,
 * whose parallel arrays of values, kinds and actions travel as separate extras together with a
 * battle offset.
 */
package com.Norlabex.WarCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens that an intent opens with their data: battle history, one deck, options, stop. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Test
    public void battleHistoryListsForwardAndBackward() {
        DebuggingTrace trace = new DebuggingTrace();
        // The second and third items have their first flag set, and their rows are listed with a
        // "-w" index; the second item's player card is also shown with the "(np)" prefix.
        trace.InsertItem(new DebugItem(new Card(14, 1), new Card(3, 4), false, false, false));
        trace.InsertItem(new DebugItem(new Card(9, 2), new Card(9, 3), true, false, true));
        // A null phone card is allowed here, and the row is still counted.
        trace.InsertItem(new DebugItem(null, new Card(12, 2), true, false, false));
        // A battle offset of 20 makes the first item's index 21.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListDebugCards.class)
                .putExtra(GameState.GAME_LIST_BASE_BATTLES_OFFSET, 20)
                .putExtra(GameState.GAME_LIST_DEBUG_PHONE_CARDS_VAL, trace.getPhoneCardValue())
                .putExtra(GameState.GAME_LIST_DEBUG_PHONE_CARDS_KIND, trace.getPhoneCardKind())
                .putExtra(GameState.GAME_LIST_DEBUG_PLAYER_CARDS_VAL, trace.getPlayerCardValue())
                .putExtra(GameState.GAME_LIST_DEBUG_PLAYER_CARDS_KIND, trace.getPlayerCardKind())
                .putExtra(GameState.GAME_LIST_DEBUG_CARDS_ACTION, trace.getCardAction());
        ListDebugCards list = Robolectric.buildActivity(ListDebugCards.class, intent).setup().get();
        ListAdapter rows = list.getListAdapter();
        // The list has four rows: the header plus the three items.
        assertEquals(4, rows.getCount());
        assertEquals("21", Play.cell(rows, 1, "Index"));
        assertEquals("A-H", Play.cell(rows, 1, "PhoneCard"));
        assertEquals("3-C", Play.cell(rows, 1, "PlayerCard"));
        assertEquals("22-w", Play.cell(rows, 2, "Index"));
        assertEquals("(np)9-S", Play.cell(rows, 2, "PlayerCard"));

        // Menu item 2 reverses the order: the header stays in row 0, the newest item, 23-w, moves
        // to row 1 and 21 moves to row 3; menu item 1 restores the forward order.
        assertTrue(shadowOf(list).clickMenuItem(2));
        rows = list.getListAdapter();
        assertEquals(4, rows.getCount());
        assertEquals("Number", Play.cell(rows, 0, "Index"));
        assertEquals("23-w", Play.cell(rows, 1, "Index"));
        assertEquals("21", Play.cell(rows, 3, "Index"));
        assertTrue(shadowOf(list).clickMenuItem(1));
        assertEquals("21", Play.cell(list.getListAdapter(), 1, "Index"));
    }

    @Test
    public void oneDeckListsItsCardsUnderItsTitle() {
        // Deck type 3 gives the title "Next Player Deck". The value and kind arrays are parallel,
        // so value 12 with kind 1 becomes "HEARTS Queen" and value 2 with kind 4 becomes "CLUBS
        // 2", each numbered from 1 below the title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListCardsInDeck.class)
                .putExtra(GameState.GAME_LIST_CARDS_DECK_TYPE, (byte) 3)
                .putExtra(GameState.GAME_LIST_CARDS_DECK_VAL, new byte[] {12, 2})
                .putExtra(GameState.GAME_LIST_CARDS_DECK_KIND, new byte[] {1, 4});
        ListCardsInDeck deck = Robolectric.buildActivity(ListCardsInDeck.class, intent).setup().get();
        ListAdapter rows = deck.getListAdapter();
        assertEquals(3, rows.getCount());
        assertEquals("Next Player Deck", rows.getItem(0));
        assertEquals("1)    HEARTS   Queen", rows.getItem(1));
        assertEquals("2)    CLUBS   2", rows.getItem(2));
    }

    @Test
    public void optionMenuReturnsItsTwoBoxesOnBack() {
        // The boxes start from these two extras, and pressing back returns RESULT_OK with the
        // boxes' current states under the same keys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameOptionMenu.class)
                .putExtra(Game.MENU_OPTION_MOVE_CARD_AUTO, true)
                .putExtra(Game.MENU_OPTION_MOVE_CARD_SOUND_ON, false);
        GameOptionMenu options = Robolectric.buildActivity(GameOptionMenu.class, intent).setup().get();
        CheckBox auto = options.findViewById(R.id.cbx_MenuOptionMoveCards);
        assertTrue(auto.isChecked());
        ((CheckBox) options.findViewById(R.id.cbx_MenuOptionMoveCardSound)).setChecked(true);
        auto.setChecked(false);
        options.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
        Intent result = shadowOf(options).getResultIntent();
        // Each default is the opposite of the expected value, so a missing extra fails the
        // assertion.
        assertEquals(false, result.getBooleanExtra(Game.MENU_OPTION_MOVE_CARD_AUTO, true));
        assertEquals(true, result.getBooleanExtra(Game.MENU_OPTION_MOVE_CARD_SOUND_ON, false));
        // The screen finishes itself on back, so the caller gets its result at once.
        assertTrue(options.isFinishing());
    }

    @Test
    public void stopGameShowsItsLayout() {
        StopGame stop = Robolectric.buildActivity(StopGame.class).setup().get();
        // The first child of the content view is the inflated layout, and the layout's first child
        // is the title text.
        ViewGroup layout = (ViewGroup) ((ViewGroup) stop.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("The game has stopped", ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
