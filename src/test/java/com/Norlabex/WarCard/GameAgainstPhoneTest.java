package com.Norlabex.WarCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameAgainstPhoneTest {

    @Test
    public void tapPlaysOneBattleAndTheTimerMovesTheCardsToTheWinner() {
        Game game;
        Card player, phone;
        do {
            game = Play.start(Game.PLAY_AGAINST_PHONE, Game.STANDARD_GAME, false).get();
            player = Play.top(game, "playerD");
            phone = ReflectionHelpers.getField(game, "phoneCardCompare");
        } while (player.getCardValue() == phone.getCardValue());
        assertEquals(2, game.getGameState());
        assertEquals(25, game.getNumberOfCardDeck(0));

        Play.tap(game, 1);
        Play.idle(5);

        int winnerNextPack = player.getCardValue() > phone.getCardValue() ? 3 : 2;
        assertEquals(2, game.getNumberOfCardDeck(winnerNextPack));
        assertEquals(0, game.getNumberOfCardDeck(5 - winnerNextPack));
        // the phone lays its next card at once; the player's waits for the next tap
        assertEquals(24, game.getNumberOfCardDeck(0));
        assertEquals(25, game.getNumberOfCardDeck(1));
        assertEquals(2, game.getGameState());
    }

    @Test
    public void instantGamePlayedByTapsEndsInGameOverAndItsStatistics() {
        GameStatistic instant = new GameStatistic(GameStatistic.INSTANT_WAR_GAME);
        Game game = Play.start(Game.PLAY_AGAINST_PHONE, Game.INSTANT_GAME, false).get();

        Intent gameOver = Play.playToEnd(game);

        assertEquals(GameOver.class.getName(), gameOver.getComponent().getClassName());
        int result = gameOver.getIntExtra(GameState.GAME_RESULT, 99);
        boolean playerOut = game.getNumberOfCardDeck(1) + game.getNumberOfCardDeck(3) == 0;
        boolean phoneOut = game.getNumberOfCardDeck(0) + game.getNumberOfCardDeck(2) == 0;
        int winner = playerOut ? (phoneOut ? -1 : 0) : 1;
        assertEquals(winner, result);
        assertTrue(gameOver.getIntExtra(GameState.GAME_BATTLES, 0) > 0);
        assertTrue(instant.getStatistic(RuntimeEnvironment.getApplication()).contains("Total Games: 1\n"));
    }
}
