/*
 * Plays a Bluetooth game against a scripted peer over Robolectric's shadow socket, and checks
 * dealing, framing errors and a war step beyond the packs. Every message is a type byte, an
 * opcode, a total length and its fields, closed by a two-byte checksum. msg builds these messages
 * and send feeds them one per read. pump splits the game's output back into whole messages by
 * their length byte and holds a partial tail in pending. await then takes the first collected
 * message with the wanted opcode, so tests wait on the game without fixed timing.
 */
package com.Norlabex.WarCard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The test plays the other phone: it reads the bytes that Game sends over the shadow socket and
 * answers with messages built as Game builds its own.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothGameTest {

    /**
     * The peer's address; it is the only bonded device, so it is row 0 of the paired list.
     */
    static final String OTHER = "AA:BB:CC:DD:EE:FF";

    BluetoothAdapter adapter;
    BluetoothDevice other;
    InputStream fromGame;
    OutputStream toGame;
    InputStream gameReads;
    /**
     * Bytes of a message the game has written only in part so far.
     */
    final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    final List<byte[]> received = new ArrayList<>();

    /** Type, opcode and length, then the fields; the two checksum bytes are added. */
    static byte[] msg(int... fields) {
        // The caller gives the length byte, so a test can send a frame whose length is wrong. The
        // checksum adds the fields as signed bytes and stores the low byte first; for example,
        // msg(6, 63, 5) sums to 74 and gives 6, 63, 5, 74, 0.
        byte[] m = new byte[fields.length + 2];
        int cs = 0;
        for (int i = 0; i < fields.length; i++) {
            m[i] = (byte) fields[i];
            cs += m[i];
        }
        m[fields.length] = (byte) (cs & 0xFF);
        m[fields.length + 1] = (byte) ((cs & 0xFF00) >> 8);
        return m;
    }

    @Before
    public void pairedAdapterOn() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        other = adapter.getRemoteDevice(OTHER);
        shadowOf(adapter).setBondedDevices(Collections.singleton(other));
    }

    /** Starts a Bluetooth game, picks the other phone in the device list and connects. */
    Game connect(String myAddress) throws Exception {
        shadowOf(adapter).setAddress(myAddress);
        Game game = Play.start(Game.PLAY_AGAINST_BLUETOOTH, Game.STANDARD_GAME, false).get();
        // the device list, and the request to make this phone discoverable
        ShadowActivity.IntentForResult discoverable = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, discoverable.intent.getAction());
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(DeviceListActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(9, pick.requestCode);

        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, pick.intent).setup().get();
        shadowOf((ListView) list.findViewById(R.id.paired_devices)).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The device list's result goes back to the game as if the user had picked the peer.
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());

        // The test keeps this shadow socket's streams: the sink holds what is written to it and
        // the feeder supplies what is read from it.
        BluetoothSocket socket = other.createRfcommSocketToServiceRecord(UUID.randomUUID());
        fromGame = shadowOf(socket).getOutputStreamSink();
        toGame = shadowOf(socket).getInputStreamFeeder();
        gameReads = socket.getInputStream();
        return game;
    }

    /** Writes one message and waits until the game's link has read it, so each is one read. */
    void send(byte[] m) throws Exception {
        toGame.write(m);
        toGame.flush();
        // available drops to 0 once the game's read thread has taken the bytes; the extra pause
        // lets that read finish before the next message is written.
        while (gameReads.available() > 0) {
            Thread.sleep(5);
        }
        Thread.sleep(20);
    }

    /** Lets the game run a while and collects the whole messages it wrote. */
    void pump() throws Exception {
        Thread.sleep(50);
        Play.idle(1);
        byte[] chunk = new byte[fromGame.available()];
        fromGame.read(chunk);
        pending.write(chunk);
        byte[] all = pending.toByteArray();
        int at = 0;
        // A message is taken only when at least three bytes, and so its length byte, are present
        // and all its bytes have arrived. For example, 17 bytes that start with a 14-byte message
        // yield that message and keep 3 bytes for the next pump.
        while (all.length - at >= 3 && all.length - at >= (all[at + 2] & 0xFF)) {
            byte[] m = new byte[all[at + 2] & 0xFF];
            System.arraycopy(all, at, m, 0, m.length);
            received.add(m);
            at += m.length;
        }
        pending.reset();
        pending.write(all, at, all.length - at);
    }

    /** Pumps until the game wrote a message with the opcode, and returns it. */
    byte[] await(int opcode) throws Exception {
        for (int i = 0; i < 30; i++) {
            for (byte[] m : received) {
                // Other messages stay in received for later awaits; returning right after remove
                // keeps the loop from iterating over a changed list.
                if (m[1] == opcode) {
                    received.remove(m);
                    return m;
                }
            }
            pump();
        }
        throw new AssertionError("no message " + opcode);
    }

    void awaitState(Game game, int state) throws Exception {
        for (int i = 0; i < 30 && game.getGameState() != state; i++) {
            pump();
        }
        assertEquals(state, game.getGameState());
    }

    /** Pumps until the battle's cards are in this player's Next Pack and the next battle waits. */
    void awaitPlayerNextPack(Game game, int cards) throws Exception {
        for (int i = 0; i < 30 && game.getNumberOfCardDeck(3) != cards; i++) {
            pump();
        }
        assertEquals(cards, game.getNumberOfCardDeck(3));
        awaitState(game, 2);
    }

    /** The other phone's status answer: it is in state 2 and has collected its cards. */
    void answerStatus() throws Exception {
        await(52);
        // The status reply: type 4, opcode 62 and length 16, which is fourteen fields plus the
        // checksum.
        send(msg(4, 62, 16, 0, 2, 2, 0, 0, 26, 0, 0, 1, 0, 0));
    }

    /**
     * This phone's 26 cards in pack order, as value and suit pairs; the test's own comments use
     * suit 1 for H, 2 for D and 3 for S.
     */
    static final int[][] DEAL = {
            {5, 1}, {7, 2}, {2, 3}, {3, 3}, {4, 3}, {12, 1}, {9, 4}, {10, 4}, {11, 4}, {13, 4},
            {14, 4}, {2, 1}, {3, 1}, {4, 1}, {6, 1}, {8, 1}, {9, 1}, {10, 1}, {11, 1}, {13, 1},
            {14, 1}, {2, 2}, {3, 2}, {4, 2}, {5, 2}, {6, 2}};

    @Test
    public void gameOverBluetoothDealsPlaysABattleAndAWarAndBackClosesBluetooth() throws Exception {
        Game game = connect("00:11:22:33:44:55");

        // the other phone has the higher address and deals: this phone asks for its cards
        await(63);
        // Opcode 53 with total length 59: five header fields, 52 card bytes and two checksum
        // bytes. Field 4 gives the count of 26 cards.
        int[] deal = new int[5 + 52];
        deal[0] = 5; deal[1] = 53; deal[2] = 59; deal[3] = 1; deal[4] = 26;
        for (int i = 0; i < 26; i++) {
            deal[5 + 2 * i] = DEAL[i][0];
            deal[6 + 2 * i] = DEAL[i][1];
        }
        send(msg(deal));
        answerStatus();
        awaitState(game, 2);

        // battle: the other phone asks for this phone's 5-H and answers with its 3-S
        Play.tap(game, 1);
        received.clear();
        send(msg(1, 51, 14, 2, 25, 0, 0, 1, 0, 0, 1, 0));
        // The card's value and suit sit at bytes 11 and 12 of the card message.
        byte[] card = await(61);
        assertEquals(5, card[11]);
        assertEquals(1, card[12]);
        assertTrue(await(51).length == 14);
        send(msg(2, 61, 15, 0, 1, 0, 2, 25, 0, 0, 1, 3, 3));
        // 5 beats 3, so both cards go to this phone, leaving two in its Next Pack.
        awaitPlayerNextPack(game, 2);

        // war: this phone's 7-D against the other phone's 7-S, then four cards each
        Play.tap(game, 1);
        received.clear();
        send(msg(1, 51, 14, 2, 24, 0, 0, 1, 0, 0, 2, 0));
        assertEquals(7, await(61)[11]);
        send(msg(2, 61, 15, 0, 2, 0, 2, 24, 0, 0, 1, 7, 3));
        awaitState(game, 5);
        assertEquals("War", game.getWarIndex());
        // Byte 12 of the war request is the war step, 0 for the first step.
        assertEquals(0, await(54)[12]);
        send(msg(2, 64, 22, 0, 1, 0, 5, 20, 0, 0, 1, 0, 2, 2, 3, 2, 4, 2, 5, 3));
        // the other phone's war cards are in: they are asked for no more while the game waits
        received.clear();
        for (int i = 0; i < 5; i++) pump();
        assertTrue(received.stream().noneMatch(m -> m[1] == 54));
        send(msg(1, 54, 15, 5, 20, 0, 0, 1, 0, 0, 1, 0, 0));
        byte[] war = await(64);
        // After the two sevens, the deal gives 2-S, 3-S, 4-S and 12-H, sent as value and suit
        // pairs in bytes 12 to 19.
        assertArrayEquals(new byte[] {2, 3, 3, 3, 4, 3, 12, 1}, Arrays.copyOfRange(war, 12, 20));
        awaitState(game, 17);
        Play.tap(game, 1);
        answerStatus();
        // Two cards from the first battle, plus the two sevens and four war cards from each side:
        // 2 + 10 = 12.
        awaitPlayerNextPack(game, 12);

        // back: abort, close Bluetooth and end the game
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog abort = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        abort.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Play.idle(2);
        // Aborting a Bluetooth game turns the adapter off.
        assertFalse(adapter.isEnabled());
        assertTrue(game.isFinishing());
    }

    @Test
    public void aWarStepPastTheEndOfThePacksKeepsTheEarlierStepsCards() throws Exception {
        // This phone has the higher address, so it is the side that answers deal requests.
        Game game = connect("FF:FF:FF:FF:FF:FF");
        pump();
        // Only the first war step's four cards are planted, and the packs are replaced before the
        // peer asks for the next step.
        Card[] inWar = new Card[40];
        for (int i = 0; i < 4; i++) inWar[i] = new Card(2 + i, 1);
        ReflectionHelpers.setField(game, "playerCardsInWar", inWar);
        ReflectionHelpers.setField(game, "playerDBCardsInWar", new Card[4]);
        ReflectionHelpers.setField(game, "playerD", new CardsDeck((byte) 1, 104, 0));
        ReflectionHelpers.setField(game, "playerND", new CardsDeck((byte) 1, 104, 0));
        // the other phone asks for the cards of the second war step, which this phone has not
        send(msg(1, 54, 15, 5, 20, 0, 0, 1, 0, 0, 1, 0, 1));
        // The reply carries 127 in the step byte, and the first step's cards are left as they
        // were.
        assertEquals(127, await(64)[12]);
        for (int i = 0; i < 4; i++) assertEquals(2 + i, inWar[i].getCardValue());
    }

    @Test
    public void theHigherAddressDealsWhenAsked() throws Exception {
        connect("FF:FF:FF:FF:FF:FF");
        pump();
        // The deal request is the bare five-byte frame: type 6, opcode 63, length 5.
        send(msg(6, 63, 5));
        byte[] deal = await(53);
        assertEquals(59, deal[2]);
        assertEquals(26, deal[4]);
    }

    @Test
    public void aBadLengthOrChecksumCountsAnErrorAndTheMessageIsDropped() throws Exception {
        Game game = connect("FF:FF:FF:FF:FF:FF");
        pump();
        byte[] card = msg(2, 61, 15, 0, 1, 0, 0, 25, 0, 0, 0, 9, 3);
        // Raises the high checksum byte, byte 14 of this 15-byte frame, so only the checksum is
        // wrong.
        card[14]++;
        send(card);
        // Twelve fields make 14 bytes, but the length byte says 13, so this frame fails as a frame
        // error.
        send(msg(1, 51, 13, 2, 25, 0, 0, 1, 0, 0, 1, 0));
        pump();
        // Neither frame was acted on, so no phone card is set.
        assertNull(ReflectionHelpers.getField(game, "phoneCardCompare"));
        shadowOf(game).clickMenuItem(R.id.action_game_info);
        String info = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(info.contains("RES Card CS Error          1\n"));
        assertTrue(info.contains("General Frame Error        1\n"));
        assertTrue(info.contains("Remote Bluetooth Device Name - Unknown\n"));

        // With the checksum restored, the same card is accepted, with value 9 from byte 11.
        card[14]--;
        send(card);
        pump();
        assertEquals(9, ((Card) ReflectionHelpers.getField(game, "phoneCardCompare")).getCardValue());
    }

    @Test
    public void bluetoothOffAsksToTurnItOn() {
        shadowOf(adapter).setEnabled(false);
        Game game = Play.start(Game.PLAY_AGAINST_BLUETOOTH, Game.STANDARD_GAME, false).get();
        ShadowActivity.IntentForResult enable = shadowOf(game).getNextStartedActivityForResult();
        assertNotNull(enable);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
    }
}
