package com.Norlabex.WarCard;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void standard() throws Exception {
        Game game = Play.start(Game.PLAY_AGAINST_PHONE, Game.STANDARD_GAME, true).get();
        for (int i = 0; i < 1500; i++) {
            Play.tap(game, 1);
            int wars = ReflectionHelpers.getField(game, "WarInGameCnt");
            if (i % 50 == 0 || game.getGameState() >= 9) System.out.println(i + " state " + game.getGameState() + " totals " + game.getTotalPhoneCards() + "/" + game.getTotalPlayerCards() + " decks " + game.getNumberOfCardDeck(0)+","+game.getNumberOfCardDeck(2)+" "+game.getNumberOfCardDeck(1)+","+game.getNumberOfCardDeck(3) + " rounds " + game.getRoundNoOfScramblingDeck(0) + "/" + game.getRoundNoOfScramblingDeck(1) + " wars " + wars + " err " + CardsDeck.GetGeneralDeckError() + " " + org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
            if (shadowOf(game).getNextStartedActivity() != null) { System.out.println("gameover at " + i); break; }
        }
    }
}
