/*
 * Checks navigation from the start screen: every main menu button, every opponent button of
 * PlayAgainst, the Next buttons that cycle the help pages and the help text size. After each click
 * the test reads the next started activity from the shadow. That call removes the intent from the
 * shadow's queue, so each loop pass sees only the intent its own click started. The screen-density
 * test runs under the xhdpi qualifier, and the others run under the default configuration.
 */
package com.Norlabex.WarCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** The main menu, the opponent choice, the statistics and the help. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    @Test
    public void eachMainMenuButtonOpensItsScreen() {
        WarCard menu = Robolectric.buildActivity(WarCard.class).setup().get();
        // The buttons and the screens are parallel arrays, with the i-th button expected to open
        // the i-th screen.
        int[] buttons = {R.id.btnPlay, R.id.btnStatistic, R.id.btnHelp, R.id.btnBattlesFiles, R.id.btnSettings};
        Class<?>[] screens = {PlayAgainst.class, StatisticActivity.class, GameDocument.class,
                LoadBattlesFiles.class, GameSettings.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void eachOpponentButtonStartsGameWithItsExtras() {
        PlayAgainst choice = Robolectric.buildActivity(PlayAgainst.class).setup().get();
        ((CheckBox) choice.findViewById(R.id.ckbCreateWarlogFile)).setChecked(true);
        int[] buttons = {R.id.btnPlayWithPhoneStandard, R.id.btnPlayWithBlueToothStandard,
                R.id.btnPlayWithPhoneInstant, R.id.btnPlayWithBlueToothInstant};
        // Each pair is {PLAY_AGAINST, GAME_VARIATION}: the phone buttons send 1 and the Bluetooth
        // buttons 0, while standard sends 0 and instant 1; the default of -1 would expose a
        // missing extra.
        int[][] extras = {{1, 0}, {0, 0}, {1, 1}, {0, 1}};
        for (int i = 0; i < buttons.length; i++) {
            choice.findViewById(buttons[i]).performClick();
            Intent game = shadowOf(choice).getNextStartedActivity();
            assertEquals(Game.class.getName(), game.getComponent().getClassName());
            assertEquals(extras[i][0], game.getIntExtra(Game.PLAY_AGAINST, -1));
            assertEquals(extras[i][1], game.getIntExtra(Game.GAME_VARIATION, -1));
            assertTrue(game.getBooleanExtra(Game.CREATE_WAR_LOG_FILE, false));
        }
        ((CheckBox) choice.findViewById(R.id.ckbCreateWarlogFile)).setChecked(false);
        choice.findViewById(R.id.btnPlayWithPhoneStandard).performClick();
        assertEquals(false, shadowOf(choice).getNextStartedActivity().getBooleanExtra(Game.CREATE_WAR_LOG_FILE, true));
    }

    @Test
    public void helpNextCyclesTheFourPages() {
        GameDocument help = Robolectric.buildActivity(GameDocument.class).setup().get();
        int[][] pages = {
                {R.id.about_introduction_content, R.id.btnIntroductionNextAction},
                {R.id.about_variations_content, R.id.btnVariationNextAction},
                {R.id.about_collect_cards_content, R.id.btnCollectCardsNextAction},
                {R.id.about_bluetoooth_content, R.id.btnBluetoothNextAction}};
        // The loop runs five times over four pages (page indexes 0, 1, 2, 3 and 0), so the fourth
        // page's Next must wrap back to the first page, and the fifth click leaves the variations
        // page on show, which is checked after the loop.
        for (int i = 0; i <= pages.length; i++) {
            int[] page = pages[i % pages.length];
            assertTrue(help.findViewById(page[0]) instanceof TextView);
            help.findViewById(page[1]).performClick();
        }
        assertTrue(help.findViewById(R.id.about_variations_content) instanceof TextView);
    }

    /** A normal screen of density 2 starts the text at 70% of the layout's 18sp, on every page. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void helpTextOnADenseScreenIsScaledOnceOnEachPage() {
        GameDocument help = Robolectric.buildActivity(GameDocument.class).setup().get();
        // Worked out: 18 × 2 × 0.7 = 25.2 pixels, within a tolerance of 0.5; the same size on the
        // second page shows the scaling is not applied twice.
        float size = 18 * 2 * 0.7f;
        assertEquals(size, ((TextView) help.findViewById(R.id.about_introduction_content)).getTextSize(), 0.5f);
        help.findViewById(R.id.btnIntroductionNextAction).performClick();
        assertEquals(size, ((TextView) help.findViewById(R.id.about_variations_content)).getTextSize(), 0.5f);
    }

    @Test
    public void helpTextGrowsAndShrinks() {
        GameDocument help = Robolectric.buildActivity(GameDocument.class).setup().get();
        float size = ((TextView) help.findViewById(R.id.about_introduction_content)).getTextSize();
        // One increase followed by two decreases must end below the starting size.
        help.onOptionsItemSelected(new RoboMenuItem(R.id.action_inc_text));
        float larger = ((TextView) help.findViewById(R.id.about_introduction_content)).getTextSize();
        assertTrue(larger > size);
        help.onOptionsItemSelected(new RoboMenuItem(R.id.action_dec_text));
        help.onOptionsItemSelected(new RoboMenuItem(R.id.action_dec_text));
        assertTrue(((TextView) help.findViewById(R.id.about_introduction_content)).getTextSize() < size);
    }
}
