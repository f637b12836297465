/*
 * Checks that a choice made on the settings screen reaches the next game. It clicks the
 * TwoCardsDecks_key preference in the settings list and then starts a standard game against the
 * phone. The game must give 52 cards to each side, which is the 104 cards of two packs split in
 * half.
 */
package com.Norlabex.WarCard;

import static org.junit.Assert.assertEquals;

import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameSettingsTest {

    @Test
    public void twoPacksChosenOnTheSettingsScreenDeal52CardsToEachSide() {
        GameSettings settings = Robolectric.buildActivity(GameSettings.class).setup().get();
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        // Every row is searched for the key, so the test does not depend on where the preference
        // sits in the list; performItemClick acts as a user's tap on that row.
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("TwoCardsDecks_key".equals(((Preference) adapter.getItem(i)).getKey())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
            }
        }

        // The game is started after the click, so it reads the changed setting.
        Game game = Play.start(Game.PLAY_AGAINST_PHONE, Game.STANDARD_GAME, false).get();

        assertEquals(52, game.getTotalPlayerCards());
        assertEquals(52, game.getTotalPhoneCards());
    }
}
