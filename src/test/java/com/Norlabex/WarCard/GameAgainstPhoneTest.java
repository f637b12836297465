/*
 * Robolectric tests of a game against the phone, driven through the Play helper. They cover one
 * tapped battle and its timer, whole instant games that end in the GameOver screen with restart
 * and exit, the GameOver texts, the Back abort dialog and the war log file. Packs 0 and 1 are the
 * phone's and the player's packs, and 2 and 3 are their Next Packs, as the winner checks show.
 */
package com.Norlabex.WarCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameAgainstPhoneTest {

    @Test
    public void tapPlaysOneBattleAndTheTimerMovesTheCardsToTheWinner() {
        // Before the first tap the phone has already laid a card, so its pack holds 25 and the
        // state is 2, waiting for the player.
        Game game = Play.startWithoutWar(false, 1).get();
        Card player = ((CardsDeck) ReflectionHelpers.getField(game, "playerD")).getCardsDeck()[0];
        Card phone = ReflectionHelpers.getField(game, "phoneCardCompare");
        assertEquals(2, game.getGameState());
        assertEquals(25, game.getNumberOfCardDeck(0));

        Play.tap(game, 1);
        Play.idle(5);

        // No war is dealt, so the values differ. For example, player 9 against phone 4 picks pack
        // 3, and 5 - 3 = 2 names the loser's empty Next Pack.
        int winnerNextPack = player.getCardValue() > phone.getCardValue() ? 3 : 2;
        assertEquals(2, game.getNumberOfCardDeck(winnerNextPack));
        assertEquals(0, game.getNumberOfCardDeck(5 - winnerNextPack));
        // the phone lays its next card at once; the player's waits for the next tap
        assertEquals(24, game.getNumberOfCardDeck(0));
        assertEquals(25, game.getNumberOfCardDeck(1));
        assertEquals(2, game.getGameState());
    }

    /** The phone won (0), the player won (1) or a tie (-1), as the packs left say. */
    private static boolean resultFitsThePacks(int result, Game game) {
        // A side is out when its pack and its Next Pack are both empty. A tie needs both sides
        // out, and any other result, such as the 99 default, fails.
        boolean playerOut = game.getNumberOfCardDeck(1) + game.getNumberOfCardDeck(3) == 0;
        boolean phoneOut = game.getNumberOfCardDeck(0) + game.getNumberOfCardDeck(2) == 0;
        return result == 0 ? playerOut : result == 1 ? phoneOut : result == -1 && playerOut && phoneOut;
    }

    private static GameOver showGameOver(Intent gameOver) {
        return Robolectric.buildActivity(GameOver.class, gameOver).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void instantGameEndsInGameOverWhoseRestartDealsAgainAndExitEndsTheGame() {
        // The statistic is read after each game; its Total Games line counts the finished instant
        // games.
        GameStatistic instant = new GameStatistic(GameStatistic.INSTANT_WAR_GAME);
        Game game = Play.start(Game.PLAY_AGAINST_PHONE, Game.INSTANT_GAME, false).get();

        Intent gameOver = Play.playToEnd(game);
        assertEquals(GameOver.class.getName(), gameOver.getComponent().getClassName());
        assertTrue(resultFitsThePacks(gameOver.getIntExtra(GameState.GAME_RESULT, 99), game));
        int battles = gameOver.getIntExtra(GameState.GAME_BATTLES, 0);
        assertTrue(battles > 0);
        assertTrue(instant.getStatistic(RuntimeEnvironment.getApplication()).contains("Total Games: 1\n"));

        GameOver over = showGameOver(gameOver);
        assertEquals("Battles: " + battles, text(over, R.id.txtGameOverBattles));
        over.findViewById(R.id.btnRestart).performClick();
        // Restart sends back 10, and the game deals again: 26 cards each, with empty Next Packs.
        assertEquals(10, shadowOf(over).getResultIntent().getIntExtra(GameOver.EXTRA_GAME_OVER, 0));
        shadowOf(game).receiveResult(gameOver, Activity.RESULT_OK, shadowOf(over).getResultIntent());
        Play.idle(3);
        assertEquals(2, game.getGameState());
        assertEquals(26, game.getTotalPlayerCards());
        assertEquals(26, game.getTotalPhoneCards());
        assertEquals(0, game.getNumberOfCardDeck(3));

        gameOver = Play.playToEnd(game);
        assertTrue(instant.getStatistic(RuntimeEnvironment.getApplication()).contains("Total Games: 2\n"));
        over = showGameOver(gameOver);
        over.findViewById(R.id.btnExitGame).performClick();
        // Exit sends back 30, and the game then finishes.
        assertEquals(30, shadowOf(over).getResultIntent().getIntExtra(GameOver.EXTRA_GAME_OVER, 0));
        shadowOf(game).receiveResult(gameOver, Activity.RESULT_OK, shadowOf(over).getResultIntent());
        assertTrue(game.isFinishing());
    }

    @Test
    public void gameOverShowsTheResultAndTheCounts() {
        // Result 4 is a win by the remote Bluetooth player. Each result has its own headline,
        // while the counts are shown as passed in.
        int[] results = {-1, 0, 1, 4};
        String[] words = {"Tie - No side WON!", "Phone WON!", "Congratulation YOU WON!", "Remote Bluetooth Player WON!"};
        for (int i = 0; i < results.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameOver.class)
                    .putExtra(GameState.GAME_RESULT, results[i]).putExtra(GameState.GAME_TIME, "0:3:7")
                    .putExtra(GameState.GAME_BATTLES, 120).putExtra(GameState.GAME_TOTAL_WARS, 9)
                    .putExtra(GameState.GAME_WARS, 6).putExtra(GameState.GAME_DOUBLE_WARS, 2)
                    .putExtra(GameState.GAME_TRIPLE_WARS, 1).putExtra(GameState.GAME_QUADRUPLE, 0);
            GameOver over = showGameOver(intent);
            assertEquals(words[i], text(over, R.id.txtGameOver));
            assertEquals("Time: 0:3:7", text(over, R.id.txtGameOverTime));
            assertEquals("Total Wars: 9", text(over, R.id.txtGameOverTotalWars));
            assertEquals("Double Wars: 2", text(over, R.id.txtGameOverDoubleWars));
            assertEquals("Quadruple or Higher Wars: 0", text(over, R.id.txtGameOverQuadrupleWars));
        }
    }

    @Test
    public void backAsksToAbortAndYesEndsTheGame() {
        Game game = Play.start(Game.PLAY_AGAINST_PHONE, Game.STANDARD_GAME, false).get();
        // Back is consumed and only asks; the game ends only after the positive button.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog abort = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Abort Game", shadowOf(abort).getTitle());
        assertFalse(game.isFinishing());
        abort.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Play.idle(1);
        assertTrue(game.isFinishing());
    }

    @Test
    public void warLogFileHoldsThePacksTheBattlesTheSummaryAndTheStatistics() throws Exception {
        ActivityController<Game> controller = Play.start(Game.PLAY_AGAINST_PHONE, Game.INSTANT_GAME, true);
        Game game = controller.get();
        WarLogFile log = ReflectionHelpers.getField(game, "warLogFile");
        String path = log.getWarLogFilename(game);
        Play.playToEnd(game);
        // The log is read only after the activity is destroyed, so the test sees the file as the
        // game leaves it.
        controller.pause().stop().destroy();

        String text = new String(Files.readAllBytes(Paths.get(path)));
        // The file opens with the header of both packs and their rows numbered from 1. Battle rows
        // B-1 onward follow, then the game summary and the statistics summary with this first game
        // counted.
        assertTrue(text.startsWith("    Phone Pack       Player Pack\n1        "));
        assertTrue(text.contains("\nB-1"));
        assertTrue(text.contains("\nB-2"));
        assertTrue(text.contains(" The Current Instant War Game summary\n"));
        assertTrue(text.contains("\nBattles: "));
        assertTrue(text.contains("War Game Statistic Summary\n--------------------------\nTotal Games: 1\n"));
    }
}
