package com.Norlabex.WarCard;

import android.support.v7.app.AppCompatActivity;
import java.util.Vector;

public class Game extends AppCompatActivity implements GameState, GameEvent, GameConfig
{
	// General parameters
	private int BtRunIndex = 0;
	private byte BtHiByteRand;
	private byte BtLoByteRand;
	private int gameState;
	private Object syncBluetoothCard;

	private static boolean bBTRemotePlayer;

	private CardsDeck phonePrevD;

	private Vector<CardView> vPhoneCV;
	private Card[] playerCardsInWar;
	private Card phoneCardCompare;
	private Card playerCardCompare;

	// Game parameters
	private byte btRemotePlayerGameMyState;
	private byte btRemotePlayerGameYourState;
	private byte btRemotePlayerGameYourWarCounter;

	private int btCommStateGameStatus = 0;
	private int btTxMaxTimeGameStatus = 0;
	private int btTxMaxTimeReqCardInfo = 0;
	private int btTxMaxTimeReqCardInfoInWar = 0;

	private byte BtPlayerStatus = 0;
	private byte collectCardsCompletedState;
	private byte btGameWar = 0;

	private boolean bPhoneHasNoMoreCards;

	private boolean bPlayerTakeNewCard;
	private boolean bPhoneTakeNewCard;

	private int maxCardsInWar;

	private byte WarIndex;

	private int[] SuccessiveWarCnt;

	String strWarCnt[];

	int phoneVecAction;

	/**
	 * Sends this player's current card to the remote phone, but only while bPlayerTakeNewCard is
	 * set; otherwise nothing is written.
	 */
	private synchronized void sendCardInfo() {
		byte cardInfo[] = new byte[15];
		byte Value;
		byte Kind;
		boolean bReady = false;

		Value = 127;
		Kind = 127;

		// The flag and card are read together under this lock so the card matches the flag. The
		// message itself is built outside the lock.
		synchronized (syncBluetoothCard) {
			if (bPlayerTakeNewCard) {
				bReady = true;
				if (playerCardCompare == null) {
					// 127 in both value and kind means no card; the in-war message uses the same
					// marker.
					Value = 127;
					Kind = 127;
				} else {
					Value = (byte) playerCardCompare.getCardValue();
					Kind = (byte) playerCardCompare.getKindOfCard();
				}
			}
		}

		if (bReady) {
			byte loRunIndex;
			byte hiRunIndex;
			cardInfo[0] = 2;
			cardInfo[1] = 61;
			// Byte 2 holds the full message length including the two checksum bytes. It matches
			// the array size in every message here: 15, 16, 14, 15 and 22.
			cardInfo[2] = 15;
			BtPlayerStatus = btGameWar;
			// Bits 1-2 carry the low two bits of btGameWar and bit 0 is the phone-takes-card flag.
			// For example, btGameWar 3 with the flag set gives 0x07.
			BtPlayerStatus = (byte) ((btGameWar & 0x03) << 1);
			if (bPhoneTakeNewCard)
				BtPlayerStatus = (byte) (BtPlayerStatus | 0x01);
			cardInfo[3] = BtPlayerStatus;
			loRunIndex = (byte) (BtRunIndex & 0x00ff);
			// Only the low 16 bits of the run index are sent. For example, 0x1234 goes out as 0x34
			// then 0x12.
			hiRunIndex = (byte) ((BtRunIndex & 0xff00) >> 8);
			cardInfo[4] = loRunIndex;
			cardInfo[5] = (byte) hiRunIndex;
			cardInfo[6] = (byte) gameState;
			cardInfo[7] = (byte) getNumberOfCardDeck(1);
			cardInfo[8] = (byte) getNumberOfCardDeck(3);
			cardInfo[9] = (byte) getRoundNoOfScramblingDeck(1);
			cardInfo[10] = collectCardsCompletedState;
			cardInfo[11] = Value;
			cardInfo[12] = Kind;
			// The checksum is the sum of the bytes before it, taken as signed Java bytes, stored
			// low byte first. A negative sum is sent as bits 0-15 of its two's complement.
			int cs = 0;
			for (int i = 0; i < 13; i++) {
				cs += cardInfo[i];
			}
			byte loCS = (byte) (cs & 0x00ff);
			byte hiCS = (byte) ((0xff00 & cs) >> 8);
			cardInfo[13] = loCS;
			cardInfo[14] = hiCS;
			WriteToRemoteBluetooth(cardInfo);
		}

	}  //sendCardInfo

	/**
	 * This restarts the status exchange: state 2 is set and the reply timer count is reset after
	 * the write.
	 */
	private synchronized void sendReqGameStatusMsg() {
		byte ReqGameStatusMsg[] = new byte[16];
		byte status = 0;
		ReqGameStatusMsg[0] = 1;
		ReqGameStatusMsg[1] = (byte) 52;
		ReqGameStatusMsg[2] = (byte) 16;
		if (bPhoneTakeNewCard)
			status = (byte) (status | (byte) 0x01 | 0x10);
		ReqGameStatusMsg[3] = status;
		ReqGameStatusMsg[4] = (byte) gameState;
		ReqGameStatusMsg[5] = (byte) btRemotePlayerGameMyState;
		ReqGameStatusMsg[6] = WarIndex;
		ReqGameStatusMsg[7] = btRemotePlayerGameYourWarCounter;
		ReqGameStatusMsg[8] = (byte) getNumberOfCardDeck(1);
		ReqGameStatusMsg[9] = (byte) getNumberOfCardDeck(3);
		ReqGameStatusMsg[10] = (byte) getRoundNoOfScramblingDeck(1);
		ReqGameStatusMsg[11] = collectCardsCompletedState;
		ReqGameStatusMsg[12] = BtLoByteRand;
		ReqGameStatusMsg[13] = BtHiByteRand;
		int cs = 0;
		for (int i = 0; i < 14; i++) {
			cs += ReqGameStatusMsg[i];
		}
		byte loCS = (byte) (cs & 0x00ff);
		byte hiCS = (byte) ((0xff00 & cs) >> 8);
		ReqGameStatusMsg[14] = loCS;
		ReqGameStatusMsg[15] = hiCS;

		WriteToRemoteBluetooth(ReqGameStatusMsg);
		btCommStateGameStatus = 2;
		btTxMaxTimeGameStatus = 0;
	}  //sendReqGameStatusMsg

	/**
	 * Unlike the request, this leaves btTxMaxTimeGameStatus unchanged.
	 */
	private synchronized void sendResponseGameStatusMsg() {
		byte ResGameStatusMsg[] = new byte[16];
		byte status = 0;
		ResGameStatusMsg[0] = 4;
		ResGameStatusMsg[1] = (byte) 62;
		ResGameStatusMsg[2] = (byte) 16;
		if (bPhoneTakeNewCard)
			status = (byte) (status | (byte) 0x01 | 0x10);
		ResGameStatusMsg[3] = status;
		ResGameStatusMsg[4] = (byte) gameState;
		ResGameStatusMsg[5] = (byte) btRemotePlayerGameYourState;
		ResGameStatusMsg[6] = WarIndex;
		ResGameStatusMsg[7] = btRemotePlayerGameYourWarCounter;
		ResGameStatusMsg[8] = (byte) getNumberOfCardDeck(1);
		ResGameStatusMsg[9] = (byte) getNumberOfCardDeck(3);
		ResGameStatusMsg[10] = (byte) getRoundNoOfScramblingDeck(1);
		ResGameStatusMsg[11] = collectCardsCompletedState;
		ResGameStatusMsg[12] = BtLoByteRand;
		ResGameStatusMsg[13] = BtHiByteRand;
		int cs = 0;
		for (int i = 0; i < 14; i++) {
			cs += ResGameStatusMsg[i];
		}
		byte loCS = (byte) (cs & 0x00ff);
		byte hiCS = (byte) ((0xff00 & cs) >> 8);
		ResGameStatusMsg[14] = loCS;
		ResGameStatusMsg[15] = hiCS;

		WriteToRemoteBluetooth(ResGameStatusMsg);
		btCommStateGameStatus = 2;
	}  //sendResponseGameStatusMsg

	private synchronized void sendRequestCardInfo() {
		byte ReqCardInfo[] = new byte[14];
		ReqCardInfo[0] = 1;
		ReqCardInfo[1] = (byte) 51;
		ReqCardInfo[2] = (byte) 14;
		ReqCardInfo[3] = (byte) gameState;
		ReqCardInfo[4] = (byte) getNumberOfCardDeck(1);
		ReqCardInfo[5] = (byte) getNumberOfCardDeck(3);
		ReqCardInfo[6] = (byte) getRoundNoOfScramblingDeck(1);
		ReqCardInfo[7] = collectCardsCompletedState;
		ReqCardInfo[8] = BtLoByteRand;
		ReqCardInfo[9] = BtHiByteRand;
		byte loRunIndex = (byte) (BtRunIndex & 0x00ff);
		byte hiRunIndex = (byte) ((BtRunIndex & 0xff00) >> 8);
		ReqCardInfo[10] = loRunIndex;
		ReqCardInfo[11] = hiRunIndex;
		int cs = 0;
		for (int i = 0; i < 12; i++) {
			cs += ReqCardInfo[i];
		}
		byte loCS = (byte) (cs & 0x00ff);
		byte hiCS = (byte) ((0xff00 & cs) >> 8);
		ReqCardInfo[12] = loCS;
		ReqCardInfo[13] = hiCS;

		WriteToRemoteBluetooth(ReqCardInfo);
		btTxMaxTimeReqCardInfo = 0;
	}  //sendRequestCardInfo

	private synchronized void sendRequestCardInfo_InWar(int WarRunIndex, byte WarSuccessiveIndex) {
		byte ReqCardInfoInWar[] = new byte[15];
		ReqCardInfoInWar[0] = 1;
		ReqCardInfoInWar[1] = (byte) 54;
		ReqCardInfoInWar[2] = (byte) 15;
		ReqCardInfoInWar[3] = (byte) gameState;
		ReqCardInfoInWar[4] = (byte) getNumberOfCardDeck(1);
		ReqCardInfoInWar[5] = (byte) getNumberOfCardDeck(3);
		ReqCardInfoInWar[6] = (byte) getRoundNoOfScramblingDeck(1);
		ReqCardInfoInWar[7] = collectCardsCompletedState;
		ReqCardInfoInWar[8] = BtLoByteRand;
		ReqCardInfoInWar[9] = BtHiByteRand;
		byte loRunIndex = (byte) (WarRunIndex & 0x00ff);
		byte hiRunIndex = (byte) ((0xff00 & WarRunIndex) >> 8);
		ReqCardInfoInWar[10] = loRunIndex;
		ReqCardInfoInWar[11] = hiRunIndex;
		ReqCardInfoInWar[12] = WarSuccessiveIndex;
		int cs = 0;
		for (int i = 0; i < 13; i++) {
			cs += ReqCardInfoInWar[i];
		}
		byte loCS = (byte) (cs & 0x00ff);
		byte hiCS = (byte) ((0xff00 & cs) >> 8);
		ReqCardInfoInWar[13] = loCS;
		ReqCardInfoInWar[14] = hiCS;

		WriteToRemoteBluetooth(ReqCardInfoInWar);
		btTxMaxTimeReqCardInfoInWar = 0;
	}  //sendRequestCardInfo_InWar

	private synchronized void sendCardInfo_InWar(int WarRunIndex, byte successiveWarIndex) {
		byte cardInfoInWar[] = new byte[22];
		byte[] Value;
		byte[] Kind;
		byte loRunIndex;
		byte hiRunIndex;

		cardInfoInWar[0] = 2;
		cardInfoInWar[1] = 64;
		cardInfoInWar[2] = 22;
		BtPlayerStatus = btGameWar;
		BtPlayerStatus = (byte) ((btGameWar & 0x03) << 1);

		Value = new byte[maxCardsInWar];
		Kind = new byte[maxCardsInWar];
		// The war cards are kept in groups of maxCardsInWar per successive war. For example, index
		// 2 with 3 cards reads slots 6-8, so the array needs at least offset + maxCardsInWar
		// entries.
		int successiveWarOffset = successiveWarIndex * maxCardsInWar;

		for (int i = 0; i < maxCardsInWar; i++) {
			if ((playerCardsInWar == null) || (playerCardsInWar[successiveWarOffset + i] == null)) {
				Value[i] = 127;
				Kind[i] = 127;
			} else {
				Value[i] = (byte) playerCardsInWar[successiveWarOffset + i].getCardValue();
				Kind[i] = (byte) playerCardsInWar[successiveWarOffset + i].getKindOfCard();
			}
		}
		cardInfoInWar[3] = BtPlayerStatus;

		loRunIndex = (byte) (WarRunIndex & 0x00ff);
		hiRunIndex = (byte) ((0xff00 & WarRunIndex) >> 8);
		cardInfoInWar[4] = loRunIndex;
		cardInfoInWar[5] = (byte) hiRunIndex;
		cardInfoInWar[6] = (byte) gameState;
		cardInfoInWar[7] = (byte) getNumberOfCardDeck(1);
		cardInfoInWar[8] = (byte) getNumberOfCardDeck(3);
		cardInfoInWar[9] = (byte) getRoundNoOfScramblingDeck(1);
		cardInfoInWar[10] = collectCardsCompletedState;
		cardInfoInWar[11] = successiveWarIndex;
		cardInfoInWar[12] = Value[0];
		cardInfoInWar[13] = Kind[0];
		// Only 3 or 4 cards fill the extra slots; any other count sends just the first card.
		// maxCardsInWar must be at least 1 or Value[0] throws.
		if ((maxCardsInWar == 3) || (maxCardsInWar == 4)) {
			cardInfoInWar[14] = Value[1];
			cardInfoInWar[15] = Kind[1];
			cardInfoInWar[16] = Value[2];
			cardInfoInWar[17] = Kind[2];
			if (maxCardsInWar == 4) {
				cardInfoInWar[18] = Value[3];
				cardInfoInWar[19] = Kind[3];
			} else {
				// Unused slots are sent as 0, while a missing card in a used slot is sent as 127.
				cardInfoInWar[18] = 0;
				cardInfoInWar[19] = 0;
			}
		} else {
			cardInfoInWar[14] = 0;
			cardInfoInWar[15] = 0;
			cardInfoInWar[16] = 0;
			cardInfoInWar[17] = 0;
			cardInfoInWar[18] = 0;
			cardInfoInWar[19] = 0;
		}

		int cs = 0;
		for (int i = 0; i < 20; i++) {
			cs += cardInfoInWar[i];
		}
		byte loCS = (byte) (cs & 0x00ff);
		byte hiCS = (byte) ((0xff00 & cs) >> 8);
		cardInfoInWar[20] = loCS;
		cardInfoInWar[21] = hiCS;

		WriteToRemoteBluetooth(cardInfoInWar);
	} //sendCardInfo_InWar

	private void HandlePhoneNewCard() {

		// With no phone card, the views and the board are left untouched.
		if (phoneCardCompare != null) {
			bPhoneHasNoMoreCards = false;
			CardView tmpPhoneCV;
			// Action 1 appends a view with a new serial number. Any other action replaces the last
			// view, copying it first so its other fields are kept; that needs vPhoneCV to be
			// non-empty.
			if (phoneVecAction == 1) {
				tmpPhoneCV = new CardView();
				tmpPhoneCV.sn = getNextSN();
			} else {
				// Replace the last card view with a copy of it
				int ind = vPhoneCV.size();
				tmpPhoneCV = new CardView();
				tmpPhoneCV.setCardView(vPhoneCV.get(ind - 1));
			}
			tmpPhoneCV.value = phoneCardCompare.getCardValue();
			tmpPhoneCV.kind = phoneCardCompare.getKindOfCard();
			tmpPhoneCV.deckType = 0;
			tmpPhoneCV.locMode = 0;
			// Against a Bluetooth player the previous deck is not searched.
			if (!bBTRemotePlayer) {
				FindCardInPrevDeck(phonePrevD, phoneCardCompare);
			}
			if (phoneVecAction == 1) {
				vPhoneCV.add(tmpPhoneCV);
			} else {
				int ind = vPhoneCV.size();
				vPhoneCV.set(ind - 1, tmpPhoneCV);
			}
			CreateGameMsgToBaordCardsView(10, phoneVecAction, tmpPhoneCV);
		}
	} //HandlePhoneNewCard

	private void UpdateWarIndexInGameOver() {
		// War n is counted in slot n-1. Indexes at or past strWarCnt.length all go into slot 3, so
		// SuccessiveWarCnt needs at least four entries.
		if (WarIndex > 0) {
			if (WarIndex < strWarCnt.length)
				SuccessiveWarCnt[WarIndex-1] += 1;
			else
				SuccessiveWarCnt[3] += 1;
		}
	} //UpdateWarIndexInGameOver

}
