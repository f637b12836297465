/*
 * Tests the model classes the game rests on, run under Robolectric for an application context:
 * dealing and shuffling packs, deck inspection, comparing cards, converting cards to and from
 * text, statistics, war log files, straight-line card movement, the debugging trace and replaying
 * a game file. Before each test, the shared static pack count is set to 1 and the static deck
 * error is cleared. Both are static, so a value left by one test would otherwise carry into the
 * next.
 */
package com.Norlabex.WarCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The rules that the game rests on: the packs, the cards, the texts, the statistics, the log. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void onePack() {
        // maxDeckNum is private and static, so it is set by reflection to one pack.
        ReflectionHelpers.setStaticField(Game.class, "maxDeckNum", (byte) 1);
        CardsDeck.DeckError = 0;
    }

    /**
     * Checks that every card's value is between 2 and 14 and its kind between 1 and 4, then counts
     * each "value/kind" pair; for example, the queen of kind 1 is counted under "12/1".
     */
    private static Map<String, Integer> count(CardsDeck deck) {
        Map<String, Integer> counts = new HashMap<>();
        for (Card c : deck.getCardsDeck()) {
            assertTrue(c.getCardValue() >= 2 && c.getCardValue() <= 14);
            assertTrue(c.getKindOfCard() >= 1 && c.getKindOfCard() <= 4);
            counts.merge(c.getCardValue() + "/" + c.getKindOfCard(), 1, Integer::sum);
        }
        return counts;
    }

    @Test
    public void aShuffledDealHoldsEachCardOnceAndTwoPacksTwice() {
        // One pack must give 52 distinct pairs once each, and two packs the same 52 pairs twice
        // each.
        Map<String, Integer> one = count(new CardsDeck((byte) 1));
        assertEquals(52, one.size());
        assertTrue(one.values().stream().allMatch(n -> n == 1));
        Map<String, Integer> two = count(new CardsDeck((byte) 2));
        assertEquals(52, two.size());
        assertTrue(two.values().stream().allMatch(n -> n == 2));
    }

    @Test
    public void theDealAndTheReshuffleMoveTheBottomCardToo() {
        boolean dealMoved = false;
        boolean reshuffleMoved = false;
        // A deck made with these arguments starts empty, as the other tests show by counting only
        // the cards they add; here it holds 2, 3 and 4 of kind 1.
        CardsDeck three = new CardsDeck((byte) 1, 104, 0);
        for (int value = 2; value <= 4; value++) three.addCardToDeck(new Card(value, 1));
        for (int i = 0; i < 50; i++) {
            // Over 50 tries, a fresh deal must at least once put something other than 52 at index
            // 51, and a reshuffle must at least once move the 4 away from index 2.
            dealMoved |= new CardsDeck((byte) 1).getCardsIdentFromValueKind()[51] != 52;
            assertTrue(three.scrambleCardsDeckInHumanWay());
            reshuffleMoved |= three.getCardsDeck()[2].getCardValue() != 4;
        }
        assertTrue(dealMoved);
        assertTrue(reshuffleMoved);
    }

    @Test
    public void inspectDeckFindsAMissingCardAnAceStoredLowAndAStrangeKind() {
        CardsDeck full = new CardsDeck((byte) 1);
        // The inspection buffer is reset before each check; a full pack must inspect as 0, and a
        // pack with one card taken must inspect as a negative value.
        CardsDeck.SetTestBuffInitValue();
        assertTrue(CardsDeck.InspectCardsDeckSanityCheck(full));
        assertEquals(0, CardsDeck.InspectDeck());

        CardsDeck.SetTestBuffInitValue();
        CardsDeck short1 = new CardsDeck(full);
        Card first = short1.takeNextCardInDeck();
        CardsDeck.InspectCardsDeckSanityCheck(short1);
        assertTrue(CardsDeck.InspectDeck() < 0);

        CardsDeck.SetTestBuffInitValue();
        // An ace stored with value 1 instead of 14 gives DECK_ERROR_SPADE_SPARE_NOT_0.
        CardsDeck lowAce = new CardsDeck((byte) 1, 104, 0);
        lowAce.addCardToDeck(new Card(1, Card.SPADE));
        CardsDeck.InspectCardsDeckSanityCheck(lowAce);
        assertEquals(CardsDeck.DECK_ERROR_SPADE_SPARE_NOT_0, CardsDeck.InspectDeck());

        // The check fails on a card of value 15 and kind 5; the error is read from the general
        // deck error, with no call to InspectDeck.
        CardsDeck joker = new CardsDeck((byte) 1, 104, 0);
        joker.addCardToDeck(new Card(first));
        joker.addCardToDeck(new Card(15, 5));
        assertFalse(CardsDeck.InspectCardsDeckSanityCheck(joker));
        assertEquals(CardsDeck.DECK_ERROR_InspectCardsDeckSanityCheck_01, CardsDeck.GetGeneralDeckError());
    }

    @Test
    public void takeNextCardGivesThePackInOrderAndSwapDecksMovesTheNextPackIn() {
        CardsDeck pack = new CardsDeck((byte) 1, 104, 0);
        pack.addCardToDeck(new Card(4, 1));
        CardsDeck next = new CardsDeck((byte) 1, 104, 0);
        next.addCardToDeck(new Card(9, 2));
        next.addCardToDeck(new Card(14, 3));

        assertEquals(4, pack.takeNextCardInDeck().getCardValue());
        // Taking from an empty pack returns null instead of throwing, and the pack then reports no
        // more cards.
        assertNull(pack.takeNextCardInDeck());
        assertTrue(pack.IsNoMoreCards());

        // SwapDecks moves the two cards of next into pack, leaves next empty and sets the round
        // number to 1; the cards then come out in the order they were added.
        pack.SwapDecks(next);
        assertEquals(2, pack.getNumberOfCards());
        assertEquals(1, pack.getRoundNo());
        assertEquals(0, next.getNumberOfCards());
        assertTrue(next.IsNoMoreCards());
        assertEquals(9, pack.takeNextCardInDeck().getCardValue());
        assertEquals(14, pack.takeNextCardInDeck().getCardValue());
        assertEquals(1, pack.getCardIndexInDeck());
    }

    @Test
    public void theHigherCardWinsAndTheAceIsHigh() {
        // Value 1 and value 14 both act as the ace: 1 beats the king (13), and 1 against 14 is
        // equal.
        assertEquals(ActionCardValue.GREATER_CARDS_VALUE, new Card(1, 1).CompareCards(new Card(13, 2)));
        assertEquals(ActionCardValue.SMALLER_CARDS_VALUE, new Card(13, 2).CompareCards(new Card(1, 3)));
        assertEquals(ActionCardValue.EQUAL_CARDS_VALUE, new Card(1, 4).CompareCards(new Card(14, 1)));
        assertEquals(ActionCardValue.SMALLER_CARDS_VALUE, new Card(2, 4).CompareCards(new Card(3, 4)));
    }

    @Test
    public void cardTextsAreWrittenAndReadBack() {
        UtilCardStrDB db = new UtilCardStrDB();
        // The first argument adds the "(np)" prefix, a null card gives "None", and value 15 or
        // kind 0 is illegal. Kinds map 1 to H, 2 to D, 3 to S and 4 to C.
        assertEquals("Q-H", UtilCardStrDB.getCard(false, new Card(12, 1)));
        assertEquals("(np)10-S", UtilCardStrDB.getCard(true, new Card(10, 3)));
        assertEquals("None", UtilCardStrDB.getCard(false, null));
        assertEquals("Error - illegal Card", UtilCardStrDB.getCard(true, new Card(15, 2)));
        assertEquals("Error - illegal Card", UtilCardStrDB.getCard(false, new Card(5, 0)));
        assertEquals("7-w", UtilCardStrDB.getStrIndex(7, true));
        assertEquals(12, db.getValue("Q-"));
        assertEquals(10, db.getValue("10-"));
        assertEquals(7, db.getValue("7-"));
        assertEquals(2, db.getValue("2-"));
        // Reading "1-" gives 0, because an ace is read only from "A-", which gives 14.
        assertEquals(0, db.getValue("1-"));
        assertEquals(4, db.getKind("C"));
        assertEquals(0, db.getKind("X"));
        Card c = db.getCard("A-", "D");
        assertEquals(14, c.getCardValue());
        assertEquals(2, c.getKindOfCard());
    }

    @Test
    public void statisticsKeepTotalsMeansMaximaAndMinima() {
        // After two games of 3725 and 25 seconds, the average is 3750 / 2 = 1875 seconds, shown as
        // 0:31:15, and 3725 seconds is shown as 1:2:5, without padding. The battle average is (100
        // + 50) / 2 = 75.0 and the war average (6 + 2) / 2 = 4.0. A result of 1 counts as a player
        // win and 4 as neither a win nor a tie.
        GameStatistic statistic = new GameStatistic(GameStatistic.BLUETOOTH_WAR_GAME);
        assertTrue(statistic.getStatistic(context).contains("Total Games: 0\nTotal Player Wons:\n"));
        statistic.UpdateGameStatistic(context, 1, 3725, 100, 6, 2, 1, 0);
        statistic.UpdateGameStatistic(context, 4, 25, 50, 2, 0, 0, 3);
        String text = statistic.getStatistic(context);
        assertTrue(text.startsWith("\n    Bluetooth War Game Statistic Summary\nTotal Games: 2\n"));
        assertTrue(text.contains("Total Player Wons: 1 (50% )\nTotal Games Tie: 0\n"));
        assertTrue(text.contains("Avg Time: 0:31:15\nMax Time: 1:2:5\nMin Time: 0:0:25\n"));
        assertTrue(text.contains("Avg Battles per Game: 75.0\nMax Battles per Game: 100\nMin Battles per Game: 50\n"));
        assertTrue(text.contains("Avg Wars per Game: 4.0\nMax Wars per Game: 6\nMin Wars per Game: 2\n"));
        assertTrue(text.contains("Max Higher Triple Wars per Game: 3\nMin Higher Triple Wars per Game: 0\n"));
        // Statistics for the standard game still show 0 games after the Bluetooth updates, so each
        // game kind is counted on its own.
        assertTrue(new GameStatistic(GameStatistic.STANDARD_WAR_GAME).getStatistic(context).contains("Total Games: 0\n"));
        // A result of -1 counts as a tie, so one win in three games is shown as 33%.
        statistic.UpdateGameStatistic(context, -1, 25, 50, 2, 0, 0, 3);
        assertTrue(statistic.getStatistic(context).contains("Total Player Wons: 1 (33% )\nTotal Games Tie: 1\n"));
    }

    @Test
    public void warLogFilesAreDatedAndNumberedAndHoldTheirLines() throws Exception {
        WarLogFile log = new WarLogFile();
        // A new log is named WarLog- followed by 8 digits, an underscore and 6 digits, in the base
        // folder; a line written before close is the whole file afterwards.
        assertEquals(WarLogFile.WAR_LOG_FILE_OK, log.CreateWarLogFile(context));
        assertEquals(WarLogFile.WAR_LOG_FILE_STATUS_OK, log.status());
        String first = log.getWarLogFilename(context);
        assertTrue(first.startsWith(log.getBaseWarLogFileDir(context) + "WarLog-"));
        assertTrue(first.matches(".*/WarLog-\\d{8}_\\d{6}\\.txt"));
        log.AddLineToFile("B-1    \n");
        assertEquals(WarLogFile.WAR_LOG_FILE_OK, log.close());
        assertEquals("B-1    \n", new String(Files.readAllBytes(new File(first).toPath())));

        // Follow-on files insert -1, -2 and so on before ".txt", and each one is created on disk.
        log.CreateMoreWarLogFile(context);
        assertEquals(first.replace(".txt", "-1.txt"), log.getWarLogFilename(context));
        log.close();
        log.CreateMoreWarLogFile(context);
        assertEquals(first.replace(".txt", "-2.txt"), log.getWarLogFilename(context));
        assertTrue(new File(first.replace(".txt", "-2.txt")).exists());
        assertEquals("Error to Create War Log File", log.getWarLogFileErrorReport(WarLogFile.WAR_LOG_FILE_CREATE_ERROR));

        assertEquals("Error to Close Log File", log.getWarLogFileErrorReport(WarLogFile.WAR_LOG_CLOSE_FILE_ERROR));
        log.close();

        // a follow-on file that can't be opened, as a folder stands under its name
        assertTrue(new File(first.replace(".txt", "-3.txt")).mkdir());
        // When the next follow-on name is a folder, the writer cannot be opened, and the log's
        // status stays not OK.
        assertEquals(WarLogFile.WAR_LOG_FILE_OUT_WRITER_CREATED_FAIL, log.CreateMoreWarLogFile(context));
        assertFalse(log.status() == WarLogFile.WAR_LOG_FILE_STATUS_OK);

        // A log given a name but never opened still closes with OK, yet its status reports a
        // missing writer; adding a line without opening fails, and a path in a missing folder
        // cannot be opened.
        WarLogFile unopened = new WarLogFile("x.txt");
        assertEquals(WarLogFile.WAR_LOG_FILE_OK, unopened.close());
        assertEquals(WarLogFile.WAR_LOG_FILE_OUT_WRITER_IS_NULL_STATUS_FAIL, unopened.status());
        WarLogFile notOpened = new WarLogFile();
        assertEquals(WarLogFile.WAR_LOG_FILE_OUT_WRITER_IS_NULL_FAIL, notOpened.AddLineToFile("B-1    \n"));
        assertFalse(notOpened.status() == WarLogFile.WAR_LOG_FILE_STATUS_OK);
        WarLogFile noFolder = new WarLogFile("no folder/x.txt");
        assertEquals(WarLogFile.WAR_LOG_FILE_OUT_WRITER_CREATED_FAIL, noFolder.OpenWarLogFile(context));
    }

    @Test
    public void aCardMovesAlongAStraightLineInEqualSteps() {
        // The line from (0,0) to (100,50) in 10 steps moves (10,5) per step and returns null
        // before Start; the tenth call reaches the end point, and later calls stay there. Going
        // straight down by 80 in 4 steps moves 20 per step.
        StraightLineMovement line = new StraightLineMovement(0, 0, 100, 50, 10);
        assertNull(line.getNextPointOnLine());
        line.Start();
        assertEquals(new Point(10, 5), line.getNextPointOnLine());
        assertTrue(line.IsFirstMove());
        for (int i = 2; i < 10; i++) {
            line.getNextPointOnLine();
        }
        assertFalse(line.IsReachedEndPoint());
        assertEquals(new Point(100, 50), line.getNextPointOnLine());
        assertTrue(line.IsReachedEndPoint());
        assertEquals(new Point(100, 50), line.getNextPointOnLine());

        StraightLineMovement down = new StraightLineMovement(20, 0, 20, 80, 4);
        down.Start();
        assertEquals(new Point(20, 20), down.getNextPointOnLine());
    }

    @Test
    public void debuggingTraceDropsItsOldestItemPast500() {
        DebuggingTrace trace = new DebuggingTrace();
        // A 501st item pushes out the first one, so the base offset becomes 1 and the indexes run
        // from 2 to 501. The oldest item kept is i = 1, with phone value 2 + 1 % 13 = 3 and action
        // 0, since only item 0 had its flag set.
        for (int i = 0; i < 501; i++) {
            trace.InsertItem(new DebugItem(new Card(2 + i % 13, 1), new Card(2, 3), i == 0, false, false));
        }
        assertEquals(500, trace.GetDebugItems().length);
        assertEquals(1, DebuggingTrace.GetBaseBattlesOffset());
        assertEquals(3, trace.getPhoneCardValue()[0]);
        assertEquals(0, trace.getCardAction()[0]);
        assertEquals(500, trace.getPlayerCardKind().length);
        assertEquals(2, trace.getCardIndex()[0]);
        assertEquals(501, trace.getCardIndex()[499]);
    }

    @Test
    public void testWarGameReadsAGameFile() throws Exception {
        // The temporary file holds a single battle line, which TestWarGame must read and accept.
        File game = File.createTempFile("WarLog", ".txt");
        Files.write(game.toPath(), "B-1          Q-H            3-C\n".getBytes());
        assertTrue(new WarCardTest(game.getPath()).TestWarGame(game.getPath()));
    }
}
