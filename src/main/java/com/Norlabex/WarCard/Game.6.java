package com.Norlabex.WarCard;
import android.support.v7.app.AppCompatActivity;
import java.util.Vector;

public class Game  extends AppCompatActivity
        implements GameState, GameEvent, GameConfig
{

  private static byte maxDeckNum=1;
  private CardsDeck playerD;
  private CardsDeck phoneD;

  private int BtWarRunIndex = 0;
  private int SaveBtRunIndex = 0;
  private int SaveWarBtRunIndex = -1;

  private byte btRemotePlayerGameMyState;
  private byte btRemoteNumberOfCardsInDeck;
  private byte btRemoteNumberOfCardsInNextDeck;
  private byte btRemoteNumberShuffling;
  private byte btRemoteCurTakeCardCnt;
  private Card phoneCardCompare;
  private boolean[] bPlayerTakeNewCardInWar;
  private boolean[] bPhoneTakeNewCardInWar;

  private int btCommStateInitShuffle = 0;
  private int btTxMaxTimeInitShuffle = 0;

  private int btReqCardInfoMsgChecksumError = 0;
  private int btReqCardInfoMsgError = 0;
  private int btResCardInfoMsgChecksumError = 0;
  private int btResCardInfoMsgError = 0;

  private int btReqCardInfoInWarMsgChecksumError = 0;
  private int btReqCardInfoInWarMsgError = 0;
  private int btResCardInfoInWarMsgChecksumError = 0;
  private int btResCardInfoInWarMsgError = 0;

  private byte btRemotePlayerGameYourState;
  private byte btRemotePlayerGameMyWarCounter;
  private byte btRemotePlayerGameYourWarCounter;

  private int btReqGameStatusMsgChecksumError = 0;
  private int btReqGameStatusMsgError = 0;
  private int btResGameStatusMsgChecksumError = 0;
  private int btResGameStatusMsgError = 0;

  private byte btRemoteCollectCardsCompletedState;

  private boolean bPlayerHasNoMoreCards;
  private boolean bPhoneHasNoMoreCards;
  private boolean bPhoneTakeNewCard;
  private boolean bPlayerTakeNewCard;
  private int maxCardsInWar;
  private boolean bCoveredCardInWar;
  private int BattlesCnt;

  private static boolean bBTRequestExit=false;

  // Player Deck Data for Bluetooth
  private Card[] playerCardsInWar;
  private Card[] playerDBCardsInWar;

  // Phone Deck Data
  private Card[] phoneCardsInWar;
  private Card[] phoneDBCardsInWar;

  private Vector<CardView> vPhoneCV;
  private Vector<CardView> vPlayerCV;

  private boolean bObtainedBtPlayerCards;
  private String strBtSyncError;

  private Object syncBluetoothCard;
  private Object syncBluetoothCardsInWar;

  // Admin Logs and Games Save
  private WarLogFile warLogFile;

  private BluetoothChatService mChatService;

  /**
   * A war index is usable only if it has a take flag and its whole group of cards fits the war
   * array. With maxCardsInWar 3 and 40 slots, index 12 needs 39 slots and passes while index 13
   * needs 42 and fails. A zero maxCardsInWar is treated as 1.
   */
  private boolean isWarIndexInRange(int warIndex, boolean[] takeFlags, Card[] cardsInWar)
  {
    if (takeFlags == null || warIndex < 0 || warIndex >= takeFlags.length)
      return false;
    // Before the war array exists, the 40 it will be created with is assumed.
    int capacity = (cardsInWar != null) ? cardsInWar.length : 40;
    return (warIndex + 1) * Math.max(this.maxCardsInWar, 1) <= capacity;
  }

  private void WriteToRemoteBluetooth(byte[] buff)
  {
    // state 3: connected to the remote device
    if(mChatService!=null &&
       mChatService.getState()== 3 &&
       !bBTRequestExit) {
      mChatService.write(buff);
    }
  }


  void getPhoneNextCardsInWar(int WarIndex)
  {
    // Each war step owns a block of maxCardsInWar slots: with 3 cards per step, war index 2 uses
    // slots 6 to 8.
    int SuccessiveWarIndexOffst = WarIndex * this.maxCardsInWar;
    CardView tmpPhoneCV = null;

    for(int i=0; i<this.maxCardsInWar; i++) {
      // An empty slot marks the phone deck as exhausted but still lets the remaining slots be
      // shown.
      if (this.phoneCardsInWar[SuccessiveWarIndexOffst + i] == null) {
        this.bPhoneHasNoMoreCards = true;
        this.bPhoneTakeNewCard = true;
      } else {
        tmpPhoneCV = new CardView();
        tmpPhoneCV.sn = this.getNextSN();
        tmpPhoneCV.value = this.phoneCardsInWar[SuccessiveWarIndexOffst + i].getCardValue();
        tmpPhoneCV.kind = this.phoneCardsInWar[SuccessiveWarIndexOffst + i].getKindOfCard();
        tmpPhoneCV.deckType = 0;
        tmpPhoneCV.locMode = 0;
        // Every card but the last of the group is drawn covered when covered cards are on; the
        // last one is compared face up.
        if (i < this.maxCardsInWar - 1) {
          if (bCoveredCardInWar)
            tmpPhoneCV.bCoveredCardInWar = true;
        }
        vPhoneCV.add(tmpPhoneCV);
        CreateGameMsgToBaordCardsView(10,
                1, tmpPhoneCV);
      }
    }
  }


  void PlayerTakeNextCardsInWar(int WarIndex)
  {
    int SuccessiveWarIndexOffst = WarIndex * this.maxCardsInWar;
    CardView tmpPlayerCV = null;

    if(this.playerCardsInWar==null)
      this.playerCardsInWar = new Card[40];

    // Draw all cards of the group first, then build their views in a second pass.
    for(int i=0; i<this.maxCardsInWar; i++) {
      this.playerCardsInWar[SuccessiveWarIndexOffst + i] = this.PlayerTakeNextCard();
      this.playerDBCardsInWar[i] = this.playerCardsInWar[SuccessiveWarIndexOffst + i];
      if (this.playerCardsInWar[SuccessiveWarIndexOffst + i]== null) {
        this.bPlayerHasNoMoreCards = true;
        this.playerCardsInWar[i] = null;
      }
    }

    for(int i=0; i<this.maxCardsInWar; i++) {
      if (this.playerCardsInWar[SuccessiveWarIndexOffst + i] != null) {
        // The no-more-cards flag is reset on each card found, so after the loop it reflects the
        // last slot of the group.
        this.bPlayerHasNoMoreCards = false;
        tmpPlayerCV = new CardView();
        tmpPlayerCV.sn = this.getNextSN();
        tmpPlayerCV.value = this.playerCardsInWar[SuccessiveWarIndexOffst + i].getCardValue();
        tmpPlayerCV.kind = this.playerCardsInWar[SuccessiveWarIndexOffst + i].getKindOfCard();
        tmpPlayerCV.deckType = 1;
        tmpPlayerCV.locMode = 0;
        if (i < this.maxCardsInWar - 1) {
          if (bCoveredCardInWar)
            tmpPlayerCV.bCoveredCardInWar = true;
        }
        this.vPlayerCV.add(tmpPlayerCV);
        CreateGameMsgToBaordCardsView(10,
                1, tmpPlayerCV);
      } else {
        this.bPlayerHasNoMoreCards = true;
        this.bPlayerTakeNewCard = true;
      }
    }
    // Marks this war index as drawn so a later request for it does not draw again.
    this.bPlayerTakeNewCardInWar[WarIndex] = true;
    this.BtWarRunIndex++;
  }


  /**
   * Handles one received message. Byte 1 selects the message; most cases check byte 0 and the
   * declared length in byte 2, and every case that reads fixed positions first checks the array is
   * long enough. Bad messages only bump an error counter and are dropped.
   */
  private synchronized void ProcessBtMessageRead(byte[] rdMsg)
  {
    int i, cs, k;
    byte loCS, hiCS, value, kind;
    int tmpRemoteRunIndex;

    // Error when There is no Message Length & No msg Data!
    if(rdMsg==null || rdMsg.length<2) {
      return;
    }

    if(bBTRequestExit)
      return;

    switch(rdMsg[1]) {
      case 51:
        if(rdMsg.length<14) {
          break;
        }
        if(rdMsg[2]!=14 || rdMsg[0]!=1) {
          btReqCardInfoMsgError++;
          break;
        }
        cs=0;
        // The checksum is the sum of every byte before the last two, added as signed bytes, stored
        // low byte then high byte. Senders in this class build it the same way.
        for(i=0; i<12; i++) {
          cs = cs + rdMsg[i];
        }
        loCS = (byte) (cs & 0xFF);
        hiCS = (byte) ((cs & 0xFF00) >> 8);
        if(loCS!= rdMsg[12] || hiCS!= rdMsg[13]) {
          btReqCardInfoMsgChecksumError++;
          break;
        }
        btRemotePlayerGameMyState = rdMsg[3];
        btRemoteNumberOfCardsInDeck = rdMsg[4];
        btRemoteNumberOfCardsInNextDeck = rdMsg[5];
        btRemoteNumberShuffling = rdMsg[6];
        btRemoteCollectCardsCompletedState = rdMsg[7];
        sendCardInfo();
        break;
      case 52:
        if(rdMsg.length<16) {
          break;
        }
        if(rdMsg[2]!=16 || rdMsg[0]!=1) {
          this.btReqGameStatusMsgError++;
          break;
        }
        cs=0;
        for(i=0; i<14; i++) {
          cs = cs + rdMsg[i];
        }
        loCS = (byte) (cs & 0xFF);
        hiCS = (byte) ((cs & 0xFF00) >> 8);
        if(loCS!= rdMsg[14] || hiCS!= rdMsg[15]) {
          this.btReqGameStatusMsgChecksumError++;
          break;
        }
        this.btRemoteCollectCardsCompletedState = rdMsg[11];
        sendResponseGameStatusMsg();
        break;
      case 53:
        boolean bValidMsg=true;
        byte NumOfDecks;
        int mumOfCards;
        String Title, Body;
        // the number of cards is read from index 4
        if(rdMsg.length<5) {
          break;
        }
        NumOfDecks = rdMsg[3];
        mumOfCards = (int) rdMsg[4];
        // Each device gets half the pack: 26 cards for one deck, 52 for two. Other deck counts are
        // not checked.
        if(NumOfDecks==1) {
          if(mumOfCards!=26)
            bValidMsg = false;
        } else if(NumOfDecks==2) {
          if(mumOfCards!=52)
            bValidMsg = false;
        }
        if(!bValidMsg) {
          Title = "Abort Game - Internal Game Error";
          Body = "Please Tap OK to exit the current Game and Restart again\n\r" +
                  "Deal out all the cards failed - Each device has a different number of cards\n\r" +
                  "Please Tap OK to exit the current Game and Restart again";
          this.handleAlertDialog(Title, Body);
          break;
        }
        // A repeat of the deal before any battle is ignored; after battles have been played it
        // raises the sync error alert, and processing goes on.
        if(bObtainedBtPlayerCards) {
          // Cards already obtained and no battle played yet: ignore the message
          if(this.BattlesCnt<=0) {
            break;
          } else {
            Title = "Abort Game - Internal Game Error";
            Body = this.strBtSyncError;
            this.handleAlertDialog(Title, Body);
          }
        }
        // Declared length is two bytes per card plus seven: 26 cards give 59.
        if(rdMsg[2]!=mumOfCards*2+7) {
          break;
        }
        if(rdMsg[0]!=5) {
          break;
        }
        // Cards start at byte 5, two bytes each, so this many bytes must be present.
        if(rdMsg.length < mumOfCards*2+5) {
          break;
        }
        playerD = null;
        playerD = new CardsDeck((byte) NumOfDecks, 104, 0);
        for(i=1;i<=mumOfCards; i++) {
          k = (i-1)*2+5;
          Card c = new Card(rdMsg[k], rdMsg[k + 1]);
          playerD.addCardToDeck(c);
        }
        if(isWarLogFileValid()) {
          this.warLogFile.AddLineToFile("Slave Device\n");
          this.saveNewPackToFile(false, this.playerD);
        }
        if(bObtainedBtPlayerCards) {
          if(this.BattlesCnt<=0) {
            break;
          } else {
            Title = "Abort Game - Internal Game Error";
            Body = this.strBtSyncError;
            this.handleAlertDialog(Title, Body);
          }
        }
        bObtainedBtPlayerCards = true;
        break;
      case 54:
        if(rdMsg.length<15) {
          break;
        }
        if(rdMsg[2]!=15 || rdMsg[0]!=1) {
          this.btReqCardInfoInWarMsgError++;
          break;
        }
        cs=0;
        for(i=0; i<13; i++) {
          cs = cs + rdMsg[i];
        }
        loCS = (byte) (cs & 0xFF);
        hiCS = (byte) ((cs & 0xFF00) >> 8);
        if(loCS!= rdMsg[13] || hiCS!= rdMsg[14]) {
          this.btReqCardInfoInWarMsgChecksumError++;
          break;
        }
        this.btRemotePlayerGameMyState = rdMsg[3];
        this.btRemoteNumberOfCardsInDeck = rdMsg[4];
        this.btRemoteNumberOfCardsInNextDeck = rdMsg[5];
        this.btRemoteNumberShuffling = rdMsg[6];
        this.btRemoteCollectCardsCompletedState = rdMsg[7];
        // Run index: byte 11 is the high byte and byte 10 the low byte.
        int tmpReqRemotePlayerRunIndex = (rdMsg[11]<<8) | rdMsg[10];
        byte curSuccessiveWarIndex = rdMsg[12];
        if(!isWarIndexInRange(curSuccessiveWarIndex, this.bPlayerTakeNewCardInWar, this.playerCardsInWar)) {
          this.btReqCardInfoInWarMsgError++;
          break;
        }
        // Cards for a war index are drawn only once; a repeated request for the same index resends
        // the cards already drawn.
        if(!this.bPlayerTakeNewCardInWar[curSuccessiveWarIndex]) {
          this.PlayerTakeNextCardsInWar(curSuccessiveWarIndex);
        }
        sendCardInfo_InWar(tmpReqRemotePlayerRunIndex, curSuccessiveWarIndex);
        break;
      case 61:
        if(rdMsg.length<15) {
          break;
        }
        if(rdMsg[2]!=15) {
          this.btResCardInfoMsgError++;
          break;
        }
        cs=0;
        for(i=0; i<13; i++) {
          cs = cs + rdMsg[i];
        }
        loCS = (byte) (cs & 0xFF);
        hiCS = (byte) ((cs & 0xFF00) >> 8);
        if(loCS!= rdMsg[13] || hiCS!= rdMsg[14]) {
          this.btResCardInfoMsgChecksumError++;
          break;
        }
        btRemotePlayerGameMyState = rdMsg[6];
        btRemoteNumberOfCardsInDeck = rdMsg[7];
        btRemoteNumberOfCardsInNextDeck = rdMsg[8];
        btRemoteNumberShuffling = rdMsg[9];
        tmpRemoteRunIndex = (rdMsg[5]<<8) | rdMsg[4];
        synchronized (syncBluetoothCard) {
          // A response carrying the run index already accepted is a repeat and is ignored, so one
          // response never yields two phone cards. The break leaves the switch and releases the
          // lock.
          if(SaveBtRunIndex==tmpRemoteRunIndex)
            break;
          // The phone card is taken only while the previous one has not been consumed yet.
          if(!bPhoneTakeNewCard) {
            if(rdMsg[11]==0x7F && rdMsg[12]==0x7F) { // Its Empty Phone Deck
              phoneCardCompare = null;
              bPhoneTakeNewCard = true;
              SaveBtRunIndex = tmpRemoteRunIndex;
            } else {
              value = rdMsg[11];
              kind = rdMsg[12];
              btRemoteCurTakeCardCnt++;
              phoneCardCompare = new Card(value, kind);
              bPhoneTakeNewCard = true;
              SaveBtRunIndex = tmpRemoteRunIndex;
            }
          }
          this.btRemoteCollectCardsCompletedState = rdMsg[10];
        }
        break;
      case 62:
        if(rdMsg.length<16) {
          break;
        }
        if(rdMsg[2]!=16) {
          this.btResGameStatusMsgError++;
          break;
        }
        if(rdMsg[0]!=4) {
          this.btResGameStatusMsgError++;
          break;
        }
        cs=0;
        for(i=0; i<14; i++) {
          cs = cs + rdMsg[i];
        }
        loCS = (byte) (cs & 0xFF);
        hiCS = (byte) ((cs & 0xFF00) >> 8);
        if(loCS!= rdMsg[14] || hiCS!= rdMsg[15]) {
          this.btResGameStatusMsgChecksumError++;
          break;
        }
        this.btRemotePlayerGameMyState = rdMsg[4];
        this.btRemotePlayerGameYourState = rdMsg[5];
        this.btRemotePlayerGameMyWarCounter = rdMsg[6];
        this.btRemotePlayerGameYourWarCounter = rdMsg[7];
        this.btRemoteNumberOfCardsInDeck = rdMsg[8];
        this.btRemoteNumberOfCardsInNextDeck = rdMsg[9];
        this.btRemoteNumberShuffling = rdMsg[10];
        this.btRemoteCollectCardsCompletedState = rdMsg[11];
        break;
      case 63:
        byte NumOfCards;
        // Half of the pack goes to the remote device: 26 cards with one deck.
        NumOfCards = (byte)(maxDeckNum*52/2);

        // Answers the shuffle request with this device's own deck.
        Card[] btc = this.phoneD.getCardsDeck();
        sendInitShuffleCardsInfo(maxDeckNum, NumOfCards, btc);
        break;
      case 64:
        if(rdMsg.length<22) {
          break;
        }
        if(rdMsg[2]!=22) {
          this.btResCardInfoInWarMsgError++;
          break;
        }
        cs=0;
        for(i=0; i<20; i++) {
          cs = cs + rdMsg[i];
        }
        loCS = (byte) (cs & 0xFF);
        hiCS = (byte) ((cs & 0xFF00) >> 8);
        if(loCS!= rdMsg[20] || hiCS!= rdMsg[21]) {
          this.btResCardInfoInWarMsgChecksumError++;
          break;
        }
        this.btRemotePlayerGameMyState = rdMsg[6];
        this.btRemoteNumberOfCardsInDeck = rdMsg[7];
        this.btRemoteNumberOfCardsInNextDeck = rdMsg[8];
        this.btRemoteNumberShuffling = rdMsg[9];
        this.btRemoteCollectCardsCompletedState = rdMsg[10];
        byte btWarIndex = rdMsg[11];
        if(!isWarIndexInRange(btWarIndex, this.bPhoneTakeNewCardInWar, this.phoneCardsInWar)) {
          this.btResCardInfoInWarMsgError++;
          break;
        }
        tmpRemoteRunIndex = (rdMsg[5]<<8) | rdMsg[4];

        // The same run index or a war index already filled is ignored, so a repeated response
        // cannot overwrite or redraw the phone cards of that war step.
        synchronized(syncBluetoothCardsInWar) {
          if (this.SaveWarBtRunIndex == tmpRemoteRunIndex)
            break;
          if(this.bPhoneTakeNewCardInWar[btWarIndex]) {
            break;
          } else {
              // Cards come as value/kind pairs from byte 12. The first is always read; the second
              // and third only when maxCardsInWar is 3 or 4, the fourth only when it is 4. Unread
              // slots keep their old content.
              int SuccessiveWarIndexOffst = btWarIndex * this.maxCardsInWar;
              if(phoneCardsInWar==null)
                phoneCardsInWar = new Card[40];
              if (rdMsg[12] == 0x7F && rdMsg[13] == 0x7F) { // Its Empty Phone Deck
                phoneCardsInWar[SuccessiveWarIndexOffst + 0] = null;
              } else {
                value = rdMsg[12];
                kind = rdMsg[13];
                btRemoteCurTakeCardCnt++;
                phoneCardsInWar[SuccessiveWarIndexOffst + 0] = new Card(value, kind);
              }
              if (this.maxCardsInWar == 3 || this.maxCardsInWar == 4) {
                if (rdMsg[14] == 0x7F && rdMsg[15] == 0x7F) { // Its Empty Phone Deck
                  phoneCardsInWar[SuccessiveWarIndexOffst + 1] = null;
                } else {
                  value = rdMsg[14];
                  kind = rdMsg[15];
                  btRemoteCurTakeCardCnt++;
                  phoneCardsInWar[SuccessiveWarIndexOffst + 1] = new Card(value, kind);
                }
                if (rdMsg[16] == 0x7F && rdMsg[17] == 0x7F) { // Its Empty Phone Deck
                  phoneCardsInWar[SuccessiveWarIndexOffst + 2] = null;
                } else {
                  value = rdMsg[16];
                  kind = rdMsg[17];
                  btRemoteCurTakeCardCnt++;
                  phoneCardsInWar[SuccessiveWarIndexOffst + 2] = new Card(value, kind);
                }
                if (this.maxCardsInWar == 4) {
                  if (rdMsg[18] == 0x7F && rdMsg[19] == 0x7F) { // Its Empty Phone Deck
                    phoneCardsInWar[SuccessiveWarIndexOffst + 3] = null;
                  } else {
                    value = rdMsg[18];
                    kind = rdMsg[19];
                    btRemoteCurTakeCardCnt++;
                    phoneCardsInWar[SuccessiveWarIndexOffst + 3] = new Card(value, kind);
                  }
                }
              }
            // The DB array holds only the current group, at indices 0 to maxCardsInWar-1.
            for(i=0; i<this.maxCardsInWar; i++) {
              phoneDBCardsInWar[i] = phoneCardsInWar[SuccessiveWarIndexOffst + i];
            }
            SaveWarBtRunIndex = tmpRemoteRunIndex;
            this.getPhoneNextCardsInWar(btWarIndex);
            this.bPhoneTakeNewCardInWar[btWarIndex] = true;
          }
        }
        break;
      default:
        break;
    }
  }



  private void sendRequestInitShufflingCmd()
  {
    // Request has no payload: type, message id 63, length 5, then checksum. The sum is 6+63+5 =
    // 74, so the checksum bytes are 74 and 0.
    byte ReqShuffleInfo[] = new byte[5];
    byte loCS;
    byte hiCS;
    int cs=0;
    ReqShuffleInfo[0]= 6;
    ReqShuffleInfo[1]= 63;
    ReqShuffleInfo[2]= 5;
    for(int i=0; i<ReqShuffleInfo.length-2; i++) {
      cs = cs + ReqShuffleInfo[i];
    }
    loCS = (byte) (cs & 0xFF);
    hiCS = (byte) ((cs & 0xFF00) >> 8);
    ReqShuffleInfo[3]=loCS;
    ReqShuffleInfo[4]=hiCS;

    WriteToRemoteBluetooth(ReqShuffleInfo);

    // State 2 and a cleared timer mark the request as sent and waiting for the cards.
    btCommStateInitShuffle = 2;
    btTxMaxTimeInitShuffle = 0;
  }



  private void sendInitShuffleCardsInfo(byte NumOfDecks, byte NumOfCards, Card[] c)
  {
    int i;
    byte loCS;
    byte hiCS;
    int cs=0;
    // Layout: five header bytes, one value/kind pair per card, two checksum bytes. 26 cards give
    // 59 bytes.
    int LenMsg = c.length*2+7;
    byte InitShuffleInfo[] = new byte[LenMsg];
    InitShuffleInfo[0] = 5;
    InitShuffleInfo[1] = 53;
    // The length must fit in one byte, as the receiver compares it with byte 2.
    InitShuffleInfo[2] = (byte) LenMsg;
    InitShuffleInfo[3] = NumOfDecks;
    InitShuffleInfo[4] = NumOfCards;
    for (i = 1; i <= c.length; i++) {
        InitShuffleInfo[(i - 1) * 2 + 5] = (byte) c[i - 1].getCardValue();
        InitShuffleInfo[(i - 1) * 2 + 5 + 1] = (byte) c[i - 1].getKindOfCard();
    }
    for (i = 0; i < InitShuffleInfo.length-2; i++) {
        cs = cs + InitShuffleInfo[i];
    }
    loCS = (byte)(cs & 0xFF);
    hiCS = (byte)((cs&0xFF00)>>8);
    InitShuffleInfo[c.length*2+5] = loCS;
    InitShuffleInfo[c.length*2+5+1] = hiCS;
    WriteToRemoteBluetooth(InitShuffleInfo);
  }

}
