package com.Norlabex.WarCard;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Rect;
import android.support.v7.app.AppCompatActivity;
import java.util.Vector;

public class Game extends AppCompatActivity implements GameState,GameEvent,
                                                GameConfig  {
    private CardsDeck playerD;
    private CardsDeck playerND;
    private CardsDeck phoneD;
    private CardsDeck phoneND;
    private CardsDeck playerPrevD;
    private CardsDeck phonePrevD;

    private GameTimer cdTimer;

    private StraightLineMovement manualCardsMove;

    private int gameState = 0;
    private int actionCardValue = 0;
    private BoardCardsView boardCardsView;
    private boolean bPhoneHasNoMoreCards = false;
    private boolean bPlayerHasNoMoreCards = false;
    private boolean bPhoneTakeNewCard = false;
    private boolean bPlayerTakeNewCard = false;
    private boolean bPhoneNewCardCompleted = false;
    private boolean bMovedCardsByTimer;
    private boolean bScramblingSoundON = false;
    private boolean bSanityChecking;
    private boolean bTapToInitiateMovingRegularBattleCards;
    private boolean bTapToInitiateMovingWarBattleCards;
    private int movingCardAnimation;
    private int maxMoveCards;
    private int moveCardsCnt;
    private int movCardIndex; 
    private boolean bPhoneCardWIN;
    private boolean bInManualMovingCard;
    private int[] moveCardsmMnualyCnt;
    private int[] maxMoveMnualyCards;
    private Rect rectPhone;
    private Rect rectPlayer;
    private Rect rectNextPhone;
    private Rect rectNextPlayer;
    private int phoneWarCardsCounter;
    private int playerWarCardsCounter;
    private int maxCardsInWar;
    private Card [] playerCardsInWar;
    private Card [] phoneCardsInWar;
    
    private Card [] playerDBCardsInWar;
    private Card [] phoneDBCardsInWar;
    private boolean[] bPhoneScramblingInWar;
    private boolean[] bPlayerScramblingInWar;
    private int playerCurTakeCardsCnt;
    private int phoneCurTakeCardsCnt;
    private Vector<CardView> vPhoneCV;
    private Vector<CardView> vPlayerCV;
    private int [] movCardsState;

    private long startTimerExit;
    private Card playerCardCompare = null;
    private Card phoneCardCompare = null;
    private boolean[] bIsMovingCard;
    private int[] SuccessiveWarCnt;
    private boolean bPhoneScramblingPack;
    private boolean bPlayerScramblingPack;
    private CardView movingCV ;

    private byte btRemotePlayerGameMyState;
    private byte btRemoteCurTakeCardCnt = 0;
    private boolean bPhoneTakeNewCardInWar[] = null;
    private boolean bPlayerTakeNewCardInWar[] = null;
    private int BtRunIndex = 0;
    private int BtWarRunIndex = 0;
    private byte btGameWar = 0;
    
    private WarLogFile warLogFile = null ;
    private int btCommStateInitShuffle = 0;
    private int btCommStateGameStatus = 0;
    private int btTxMaxTimeInitShuffle = 0;
    private int btTxMaxTimeGameStatus = 0;
    private int btTxMaxTimeReqCardInfo = 0;
    private int btTxMaxTimeReqCardInfoInWar = 0;
    private byte BtPlayerStatus = 0;
    private static boolean bBTRemotePlayer;
    private int InitShuffleTimer = 0;
    private int MaxDelayMediaSound = 5;
    private boolean bCoveredCardInWar = false;
    private int BattlesCnt;
    private int WarInGameCnt;
    private byte WarIndex;
    int phoneVecAction;
    int playerVecAction;
    private int MasterHigherMacAddressDevice;
    private  byte collectCardsCompletedState;
    private  byte btRemoteCollectCardsCompletedState;
    private int gameSaveNextState;
    private boolean bObtainedBtPlayerCards = false;
    String[] strWarCnt;
    private boolean bInternalGameFault;
    private Object syncBluetoothCardsInWar;
    private ProgressDialog progressDialog;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothChatService mChatService;
    private boolean bFatalGameError;
    private static boolean bGameViewIsReady = false;

    /**
     * Runs one step of the game each time it is called. x and y are the touch point, tse is the
     * kind of event, and deckType is the deck touched (0 phone, 1 player). The method is
     * synchronized, so timer ticks and touch events never run a step at the same time.
     */
    private synchronized void game_FSM(int x , int y,  int tse, int deckType) {
     
        int ind = 0xff;
        int deckError = CardsDeck.GetGeneralDeckError();

        // Once a fatal error is set, every call does nothing.
        if (!bFatalGameError)
         {

        // A deck error only marks an internal fault; the current step still runs.
        if( deckError != 0 )
           bInternalGameFault = true;
        switch(gameState) {
            case 0: // wait for the game view
                if( bGameViewIsReady)
                  {
                    // Bluetooth setup runs once, on the tick where the game view first reports
                    // ready.
                    InitBluetoothRemotePhone();
                    gameState = 11;
                 }
                break;
            case 1: // set up the next battle
              WarIndex=0;
              // 0xff means there is no saved state for state 19 to resume.
              gameSaveNextState = 0xff;
              playerCurTakeCardsCnt = 0;
              phoneCurTakeCardsCnt = 0;
              btRemoteCurTakeCardCnt = 0;
              if(  !bBTRemotePlayer )
              {
				  bPlayerTakeNewCard = false;
                  bPhoneTakeNewCard = false;
                  bPhoneNewCardCompleted = false;
                  BtPlayerStatus = 0;
                  playerCardCompare = null;
                  phoneCardCompare = null;
                  gameState = 2;

                  // For a local game the shuffle sanity check runs before every battle, and the
                  // game keeps running until the user answers the dialog.
                  CardsDeck.SetTestBuffInitValue();

                  if( bSanityChecking )
                  {
                    int bInternalFault = SanityCheckAfterShufflingling();
                    if (bInternalFault != 0) {
                        bInternalGameFault = true;
                        String Title = "Abort Game - Internal Game Error";
                        String Body = "Please Tap OK to exit the current Game - Restart the game ";
                        handleAlertDialog(Title, Body);
                    }
                  }
                  // a local game goes on at once with taking the battle cards
              }

              else if( btRemotePlayerGameMyState == 2  || btRemotePlayerGameMyState == 1 )
              {
                    // This lock is also taken in the war branch of state 3. The war flags and
                    // arrays are reset while holding it.
                    synchronized(syncBluetoothCardsInWar)
                      {
              	           bPlayerTakeNewCard = false;
                           bPhoneTakeNewCard = false;
                           bPhoneNewCardCompleted = false;
                           ResetWarStateVar();
                           playerCardsInWar = null;
                           phoneCardsInWar=null;
                           gameState = 2;
                           setDeviceReady(true);
                      }
                    // Leaves the switch so the remote battle begins on the next call. A local game
                    // falls into state 2 on this same call.
                    break;
                }
              else
                   {
                    if( btCommStateGameStatus == 0)
                       sendReqGameStatusMsg();
                     else if( ++btTxMaxTimeGameStatus > 2 )
                             sendReqGameStatusMsg();
                    break;
                   }
			case 2: // take the two battle cards
                  btGameWar = 0;
                  if( !bPlayerTakeNewCard && tse == 1 && deckType == 1 )
                   {
                 		  playerCardCompare = PlayerTakeNextCard();

                          // BtRunIndex counts every battle card the player takes.
                          BtRunIndex++;
                          bPlayerTakeNewCard = true;
                             if( playerCardCompare == null )
                               {
                                   bPlayerHasNoMoreCards = true;
                                   // Running out of cards ends the step at once. Game-over code 4
                                   // is used for a remote game and 0 for a local one.
                                   if( bBTRemotePlayer )
                                       PrepareGameOver(4);
                                   else PrepareGameOver(0);
                                   return;
                               }

                        bPlayerHasNoMoreCards = false;
                        CardView tmpPlayerCV;
                        // Action 1 appends a new view with a fresh serial number. Any other action
                        // copies the last view and overwrites that last entry, so vPlayerCV must
                        // not be empty then.
                        if( playerVecAction == 1 )
                        {
                        	tmpPlayerCV = new CardView();
                        	tmpPlayerCV.sn = getNextSN();
                        }
                        else  {
                              ind = vPlayerCV.size();
                              tmpPlayerCV = new CardView();
                              tmpPlayerCV.setCardView(vPlayerCV.get(ind - 1));
                              }
                        tmpPlayerCV.value = playerCardCompare.getCardValue();
                        tmpPlayerCV.kind = playerCardCompare.getKindOfCard();
                        tmpPlayerCV.deckType = 1;
                        tmpPlayerCV.locMode = 0;

                        if( !bBTRemotePlayer ) {
                              // In a local game the taken card must also be found in the previous
                              // deck. If it is not found, the step ends after the player is marked
                              // as having taken a card but before the view is stored or sent.
                              boolean bRET = FindCardInPrevDeck(playerPrevD, playerCardCompare);
                            if( !bRET ) return;
                           }
                        if( playerVecAction == 1 ) vPlayerCV.add(tmpPlayerCV);
                        else vPlayerCV.set( (ind-1),tmpPlayerCV);

                        CreateGameMsgToBaordCardsView( 10 , playerVecAction, tmpPlayerCV );

                   }

                  if( bBTRemotePlayer )
                    {
                       // While the remote card is missing, a card-info request goes out on every
                       // tick after the first two.
                       if( !bPhoneTakeNewCard && ++btTxMaxTimeReqCardInfo > 2 )
                         {
                             sendRequestCardInfo();
                         }
                    }
                    else {
                            if( !bPhoneTakeNewCard )
                            {
                                  // HandlePhoneNewCard runs before the null check, so it is also
                                  // called when the phone deck is out of cards.
                                  phoneCardCompare = PhoneTakeNextCard();
                                  bPhoneNewCardCompleted = true;
                                  bPhoneTakeNewCard = true;
                                  HandlePhoneNewCard();
                                  if( phoneCardCompare == null )
                                  {
                                      PrepareGameOver( 1 );
                                      bPhoneHasNoMoreCards = true;
                                      return;
                                  }

                            }
                         }
                      // In a remote game bPhoneTakeNewCard is not set in this method. A card that
                      // is marked taken but not yet completed is handled here on a later tick.
                      if( bPhoneTakeNewCard )
                      {
                            if( !bPhoneNewCardCompleted )
                            {
                                 HandlePhoneNewCard();
                                 if (phoneCardCompare == null)
                                 {
                                      PrepareGameOver(1);
                                      bPhoneHasNoMoreCards = true;
                                      return;
                                 }

                            }
                            bPhoneNewCardCompleted = true;
                            collectCardsCompletedState = 0;
                     }

                    // The game moves to the compare state only after both sides have a card.
                    if( bPhoneNewCardCompleted && bPlayerTakeNewCard )
                    {
                        btGameWar = 0;
                        gameState = 3;
                        btCommStateGameStatus = 0;
                    }
                break;
            case 3: // compare the two battle cards
                    // Every pass through this state is counted, including each war round.
                    BattlesCnt++;
                    if (bPlayerHasNoMoreCards && bPhoneHasNoMoreCards)
                    {
                        UpdateWarIndexInGameOver();
                        PrepareGameOver(-1);
                    }

                    else if (bPlayerHasNoMoreCards)
                    {
                        UpdateWarIndexInGameOver();
                        if( bBTRemotePlayer )
                            PrepareGameOver(4);
                        else PrepareGameOver(0);
                         }

                    else if (bPhoneHasNoMoreCards)
                    {
                        UpdateWarIndexInGameOver();
                        PrepareGameOver(1);
                        }
                    else {
                         gameState = 6;
                         bIsMovingCard[0] = false;
                         bIsMovingCard[1] = false;
                         movCardsState[0] = 0;
                         movCardsState[1] = 0;
                         movCardIndex = 0;
                         moveCardsCnt = 0;
                         bInManualMovingCard = false;
                         ind = vPlayerCV.size();
                         // This reads the last player view, so vPlayerCV must hold at least one
                         // entry.
                         CardView tmpPlayerCV =  vPlayerCV.get(ind - 1);

                      // In a remote war the compared cards come from the war arrays, not from the
                      // cards taken in state 2.
                      if( btGameWar != 0 && bBTRemotePlayer  )
                           {
                                 // Successive wars store their cards one block after another,
                                 // maxCardsInWar cards per block, and the last card of the current
                                 // block is the one compared. With maxCardsInWar 3, WarIndex 1
                                 // reads index 2 and WarIndex 2 reads index 5.
                                 int SuccessiveWarIndexOffst = (WarIndex - 1) * maxCardsInWar;
                                 playerCardCompare = new Card(playerCardsInWar[ (maxCardsInWar + SuccessiveWarIndexOffst -1)] );
                                 phoneCardCompare = new Card(phoneCardsInWar[ (maxCardsInWar + SuccessiveWarIndexOffst -1)] );
                                 actionCardValue = playerCardCompare.CompareCards( phoneCardCompare );
                           }
                           else
                          actionCardValue = playerCardCompare.CompareCards(phoneCardCompare);

                          switch (actionCardValue)
                          {

                                  case 0: // equal cards: war
                                          // A remote war waits in state 5 for the war cards. A
                                          // local war deals them itself in state 4.
                                          if( bBTRemotePlayer )
                                              {
                                                gameState = 5;
                                                synchronized( syncBluetoothCardsInWar )
                                                {
                                                    // This runs under the lock used by the state 1
                                                    // reset. A value of 3 makes the next status retry
                                                    // send right away.
                                                    BtPlayerStatus = 0;
                           		    			    btTxMaxTimeGameStatus = 3;
                                                 }

                                              }
                                          else{
                                                 gameState = 4;
                                                 bPlayerTakeNewCard = false;
                                                 bPhoneTakeNewCard = false;

                                              }
                                              
                                              PlayGameWarSound(5);
                                              phoneWarCardsCounter = 0;
                                              playerWarCardsCounter = 0;
                                              // btGameWar is 0 only on the first tie of a battle,
                                              // which starts a new war at WarIndex 1. Each further
                                              // tie in the same battle is a successive war and
                                              // only raises WarIndex.
                                              if (btGameWar == 0)
                                               {
                                                btGameWar = 2;
                                                WarIndex = 1;
                                                WarInGameCnt++;
                                            	}
                                              else
                                              	WarIndex++;

                                              // With timed moving, the deck timer is restarted for
                                              // the war round.
                                              if( bMovedCardsByTimer )
                                                  cdTimer.setDeckTimeExpired(0, 3L, false, movingCardAnimation);
                                               // The tied battle is logged only on the first tie.
                                               // The war cards are logged in state 4 or 5.
                                               if( WarIndex == 1 )
                                                 saveBattleLineToFile(phoneCardCompare, playerCardCompare, true,
                                                                      bPhoneScramblingPack,bPlayerScramblingPack);

                                              bPhoneScramblingPack = false;
                                              bPlayerScramblingPack = false;
                                              // New arrays are made for each war round, indexed by
                                              // the war card counters from 0 to maxCardsInWar-1.
                                              phoneDBCardsInWar = new Card[maxCardsInWar];
                                              playerDBCardsInWar = new Card[maxCardsInWar];
                                              bPhoneScramblingInWar = new boolean[maxCardsInWar];
                                              bPlayerScramblingInWar = new boolean[maxCardsInWar];
                                              break;
                                  case 1: // player card wins

                                              bPhoneCardWIN = false;
                                              setRectNextWinCard(rectNextPlayer);

                                              btGameWar = 0;
                                              if( WarIndex > 0)
                                               {
                                                // Counts the war depth that decided this battle.
                                                // Every WarIndex from strWarCnt.length upward is
                                                // added to the shared slot 3.
                                                if( WarIndex < strWarCnt.length )  SuccessiveWarCnt[WarIndex-1]++;
                                                else SuccessiveWarCnt[3]++;
                                            	}
                                              if( bMovedCardsByTimer )
                                              {
                                            	// Waiting for a tap applies only to a plain battle
                                            	// (WarIndex 0) with animation 1. A war win moves its
                                            	// cards at once in state 7.
                                            	if( movingCardAnimation == 1 && bTapToInitiateMovingRegularBattleCards && WarIndex == 0 )
                                                  {
                                                     manualCardsMove = new StraightLineMovement(boardCardsView, 0, 3, 10);
                                                     cdTimer.setDeckTimeExpired(0, 3L, false, movingCardAnimation);
                                                     gameState = 18;
                                                   }
                                              else
                                              {
                                                 // Third argument 3 moves the cards toward the player
                                                 // and 2 toward the phone. The first argument 0 is
                                                 // the phone side, which moves first.
                                                 manualCardsMove = new StraightLineMovement(boardCardsView, 0, 3, 10);
                                                 cdTimer.setDeckTimeExpired(0, 3L, false, movingCardAnimation);
                                                 gameState = 7;
                                                 manualCardsMove.Start();
                                                }
                                                // Timed moving starts with the phone side, so the
                                                // count comes from vPhoneCV.
                                                maxMoveCards = vPhoneCV.size();
                                                moveCardsCnt = 0;
                                              }
                                              else {
                                                    // Manual moving keeps one counter and one limit per
                                                    // side: index 0 for the phone, index 1 for the
                                                    // player.
                                                    bInManualMovingCard = false;
                                                    moveCardsmMnualyCnt[0] = 0;
                                                    moveCardsmMnualyCnt[1] = 0;
                                                    maxMoveMnualyCards[0] = vPhoneCV.size();
                                                    maxMoveMnualyCards[1] = vPlayerCV.size();
                                                    }

                                          Reset_BothNextDecks();

                                          // Only a plain battle is logged here, because a war
                                          // battle was logged at its first tie.
                                          if( WarIndex == 0 )
                                              saveBattleLineToFile(phoneCardCompare,playerCardCompare,false,
                                                                   bPhoneScramblingPack,bPlayerScramblingPack);

                                          bPhoneScramblingPack = false;
                                          bPlayerScramblingPack = false;
                                          break;
                                  case 2: // phone card wins
                                          bPhoneCardWIN = true;
                                          setRectNextWinCard(rectNextPhone);

                                          Reset_BothNextDecks();
                                          btGameWar = 0;
                                          if( WarIndex > 0)
                                          {
                                              if( WarIndex < strWarCnt.length )  SuccessiveWarCnt[WarIndex-1]++;
                                              else SuccessiveWarCnt[3]++;
                                          }

                                          if( bMovedCardsByTimer )
                                          {
                                              if( movingCardAnimation == 1 && bTapToInitiateMovingRegularBattleCards && WarIndex == 0 )
                                              {
                                              	manualCardsMove = new StraightLineMovement(boardCardsView, 0, 2, 10);
                                                cdTimer.setDeckTimeExpired(0, 3L, false, movingCardAnimation);
                                                gameState = 18;
                                              }
                                              else
                                              {
                                                manualCardsMove = new StraightLineMovement(boardCardsView, 0, 2, 10);
                                                cdTimer.setDeckTimeExpired(0, 3L, false, movingCardAnimation);
                                                gameState = 7;
                                                manualCardsMove.Start();
                                              }
                                              maxMoveCards = vPhoneCV.size();
                                              moveCardsCnt = 0;

                                          }
                                          else {
                                              bInManualMovingCard = false;
                                              moveCardsmMnualyCnt[0] = 0;
                                              moveCardsmMnualyCnt[1] = 0;
                                              maxMoveMnualyCards[0] = vPhoneCV.size();
                                              maxMoveMnualyCards[1] = vPlayerCV.size();
                                              }
                                          if( WarIndex == 0 )
                                              saveBattleLineToFile(phoneCardCompare,playerCardCompare,false,
                                                                   bPhoneScramblingPack,bPlayerScramblingPack);

                                          bPhoneScramblingPack = false;
                                          bPlayerScramblingPack = false;

                                          break;
                          }
                          
                          // The phone view is a new CardView filled from the last entry. The
                          // player view is the vector element itself, so its rectColor changes in
                          // place.
                          ind = vPhoneCV.size();
                    	  CardView tmpPhoneCV = new CardView();;
                    	  tmpPhoneCV.setCardView(vPhoneCV.get(ind - 1));

                          // Colour 4 marks a tie. Otherwise the winning side's card gets colour 2
                          // and the losing side's card gets 3.
                          if( gameState == 4 ||
                              gameState == 5 )
                          {
                              tmpPlayerCV.rectColor = 4;
                              tmpPhoneCV.rectColor = 4;
                          }
                          else {
                                if (bPhoneCardWIN)
                                {
                                     tmpPlayerCV.rectColor = 3;
                                     tmpPhoneCV.rectColor = 2;
                                }
                                  else {
                                     tmpPlayerCV.rectColor = 2;
                                     tmpPhoneCV.rectColor = 3;
                                       }
                                } 
                                
                          CreateGameMsgToBaordCardsView( 10, playerVecAction,tmpPlayerCV );

                          // The phone card is always sent with action 2, while the player card
                          // uses playerVecAction.
                          CreateGameMsgToBaordCardsView( 10, 2 ,tmpPhoneCV  );
                         }

                    break;
           case 4: // local war: deal the war cards of both sides

                      Card c;
					    // Each tick deals at most one war card per side until maxCardsInWar cards
					    // are dealt or that side runs out.
					    if( !bPlayerTakeNewCard )
                        {
                              // When the deck is empty before taking, the next deck is shuffled
                              // in. The sound plays, and this war slot is marked for the log.
                              if( playerD.IsNoMoreCards() )
                               {
                                 playMedia_Scrambling(playerND.getNumberOfCards());
                                 bPlayerScramblingInWar[playerWarCardsCounter] = true;
                            	}
      	                      c = PlayerTakeNextCard();
                              playerDBCardsInWar[playerWarCardsCounter] = c ;
                              playerWarCardsCounter++;
                              // Only the last war card of the round becomes the card to compare.
                              if( playerWarCardsCounter == maxCardsInWar )
                                    {
                                     bPlayerTakeNewCard = true;
          	                         if( c != null )
                                                 playerCardCompare = new Card(c);
                                    }
                             if( c != null )
                             {
                                 bPlayerHasNoMoreCards = false;
                                 CardView tmpPlayerCV = new CardView();
                           		 tmpPlayerCV.sn = getNextSN();
                                 tmpPlayerCV.value = c.getCardValue();
                                 tmpPlayerCV.kind = c.getKindOfCard();
                                 tmpPlayerCV.deckType = 1;
                                 tmpPlayerCV.locMode = 0;
                                 // Every war card except the last is shown face down when covered
                                 // war cards are on.
                                 if( playerWarCardsCounter < maxCardsInWar && bCoveredCardInWar )
                                       tmpPlayerCV.bCoveredCardInWar = true;
                                 vPlayerCV.add(tmpPlayerCV);
                                 boolean bRET = FindCardInPrevDeck( playerPrevD, c );
                                 if( !bRET ) return;

                               CreateGameMsgToBaordCardsView( 10, 1 ,tmpPlayerCV  );
                             }
                             else {
                                   // With no card left, this side stops dealing, and its log slot
                                   // keeps null.
                                   bPlayerHasNoMoreCards = true;
	                               bPlayerTakeNewCard = true;
                                  }
                     }
			 	  
                    if( !bPhoneTakeNewCard )
                       {
                             if( phoneD.IsNoMoreCards() )
                            	 {
                            		playMedia_Scrambling(phoneND.getNumberOfCards());
                            		bPhoneScramblingInWar[phoneWarCardsCounter] = true;
                            	 }
                             c = PhoneTakeNextCard();
                             phoneDBCardsInWar[phoneWarCardsCounter] = c ;
                             phoneWarCardsCounter++;
                             if( phoneWarCardsCounter == maxCardsInWar )
                                    {
                                     bPhoneTakeNewCard = true;
                                    if( c != null )
                                             phoneCardCompare = new Card(c);
                                    }

                             if( c != null )
                             {
                                 CardView tmpPhoneCV = new CardView();
                      		     tmpPhoneCV.sn = getNextSN();
                                 tmpPhoneCV.value = c.getCardValue();
                                 tmpPhoneCV.kind = c.getKindOfCard();
                                 tmpPhoneCV.deckType = 0;
                        		 tmpPhoneCV.locMode = 0;
                        		 if( phoneWarCardsCounter < maxCardsInWar && bCoveredCardInWar )
                        			  tmpPhoneCV.bCoveredCardInWar = true;

                      			 if( !bBTRemotePlayer )
                                          {
                                             boolean bRET = FindCardInPrevDeck( phonePrevD, c );
											  if( !bRET ) return;
                                          }

                                 vPhoneCV.add(tmpPhoneCV);
                                 CreateGameMsgToBaordCardsView( 10, 1 ,tmpPhoneCV  );

                             }
                             else {
                                  bPhoneHasNoMoreCards = true;
	                            bPhoneTakeNewCard = true;
                             
                             }
                     }

                    // When both sides are done, each war slot is logged, and any shuffle during
                    // the war is carried into the pack flags for the next log line.
                    if( bPhoneTakeNewCard && bPlayerTakeNewCard )
                    {
		                boolean bFlagPlayerScrambling = false;
		                boolean bFlagPhoneScrambling = false;
		                    
	                    for(int i = 0 ;i < maxCardsInWar;i++ ) 
	                    {
	                    	if( bPhoneScramblingInWar[i] )
		                    	bFlagPhoneScrambling = true;
	                    	if( bPlayerScramblingInWar[i] )
	                    		bFlagPlayerScrambling = true;
	                    	saveBattleLineToFile(phoneDBCardsInWar[i],playerDBCardsInWar[i],
                                                 true, bPhoneScramblingInWar[i], bPlayerScramblingInWar[i]);

	                    }
	                    bPhoneScramblingPack = bFlagPhoneScrambling;
	                    bPlayerScramblingPack = bFlagPlayerScrambling;

          	            if( movingCardAnimation == 1 && bTapToInitiateMovingWarBattleCards )
                            gameState = 17;
                        else gameState = 3;
                    }
                    // A remote state of 9 or 10 counts the phone side as out of cards and ends the
                    // dealing.
                    if( btRemotePlayerGameMyState == 9 ||
                        btRemotePlayerGameMyState == 10    )
                    {
                   		 bPhoneHasNoMoreCards = true;

               	         gameState = 3;
                   	}
                             	
           			break;

            case 5: // remote war: wait for the war cards of both sides
                      if( bPhoneTakeNewCardInWar != null )
                       { 
                         if( !bPhoneTakeNewCardInWar[WarIndex] )
                           {
                              // The request for the remote war cards repeats on every tick after
                              // the first seven. It names the war by its zero-based index,
                              // WarIndex-1.
                              btTxMaxTimeReqCardInfoInWar++;
                              if( btTxMaxTimeReqCardInfoInWar > 7 )
                                  {
                                    sendRequestCardInfo_InWar( BtWarRunIndex , ( byte)(WarIndex-1) );
                                		}
                           }
                       }

                        boolean bFlagSave = false;

                       // The war is complete once both sides have flagged the cards for the
                       // current war, zero-based.
                       if( bPhoneTakeNewCardInWar != null && bPlayerTakeNewCardInWar != null &&
                           bPhoneTakeNewCardInWar[WarIndex-1] && bPlayerTakeNewCardInWar[WarIndex-1] )
                       {
          	              if( movingCardAnimation == 1 && bTapToInitiateMovingWarBattleCards )
                             gameState = 17;
                          else gameState = 3;
                       
                         bFlagSave = true;
                       }

                        if( btRemotePlayerGameMyState == 9 ||
                            btRemotePlayerGameMyState == 10    )
                        {
                   		 bPhoneHasNoMoreCards = true;

          	            if( movingCardAnimation == 1 && bTapToInitiateMovingWarBattleCards )
                             gameState = 17;
                          else gameState = 3;
                          bFlagSave = true;
                        }
                       // In a remote war the shuffle flags in the log are always false.
                       if( bFlagSave )
                       {
                      for(int i = 0 ;i < maxCardsInWar;i++ ) 
                       {
                       saveBattleLineToFile(phoneDBCardsInWar[i],playerDBCardsInWar[i],
                                            true,false,false);

                       }
                       }

                    break;
            case 6: // the user moves the battle cards by hand
                // The device is marked not ready while cards are being collected.
                setDeviceReady(false);
                             if( tse == 1 )
                               {
                                // A touch starts moving a side's card only when that side is idle
                                // (state 0) and no other card is being dragged.
                                if( (deckType == 0 || deckType == 1) && 
                                   movCardsState[deckType]  == 0 && !bInManualMovingCard )
                                       {
                                           movCardIndex = deckType;
                                           movCardsState[deckType] = 1;
                                           bInManualMovingCard = true;
                                           if( deckType == 0 )
                                             {
                                               setRectMovingCard(rectPhone);
                                               Phone_StartMovingCard(x,y);
                                             }
                                             else if( deckType == 1 )
                                                  {
                                                     setRectMovingCard(rectPlayer);
                                                     Player_StartMovingCard(x,y);
                                                   }
                                        }
                                 }
                            // State 4 means a side has moved all its cards. When both are done, an
                            // empty deck sends the game to the reshuffle states first. In a remote
                            // game it goes through state 19, which remembers the next state.
                            if( movCardsState[0] == 4 &&
                                movCardsState[1] == 4 )
                            {
                                // Action 2 makes the next battle reuse the last view entry.
                                phoneVecAction = 2;
                                playerVecAction = 2;
                                if( phoneD.IsNoMoreCards() || playerD.IsNoMoreCards() )
                                {
                                    if( bBTRemotePlayer )
                                        {
                                         gameSaveNextState = 13;
                                         gameState = 19;
                                        }
                                        else
                                         gameState = 13;
                                 }
                                else
                                   {
                                        // When state 1 runs on a remote game, this value makes the
                                        // first ++btTxMaxTimeGameStatus give 4, which is above 2,
                                        // so a status request goes out on the first tick without
                                        // waiting.
                                        btTxMaxTimeGameStatus = 3;
                                        if( bBTRemotePlayer ) gameState = 19;
                                           else gameState = 1;
                                    }
                            }
                
                            // Move events 1 to 3 drive the card in motion. States 1 to 3 mean that
                            // side's card is moving.
                            if( ( tse == 3 || tse == 2 || tse == 1)  && 
                              (movCardsState[movCardIndex] > 0 && movCardsState[movCardIndex] < 4)  )
                             {
                               if( IsMovingCardCompleted() )
                                 {
                                     PlayGameWarSound(2);
                                    	 
                                     Add_CardToWinNextDeck(bPhoneCardWIN, movingCV );
                                     bInManualMovingCard = false;
                                     // After the last card of a side, that side goes to state 4.
                                     // Otherwise it goes back to 0 for the next touch.
                                     moveCardsmMnualyCnt[movCardIndex]++;
                                     if( moveCardsmMnualyCnt[movCardIndex] >= maxMoveMnualyCards[movCardIndex] )
                                          movCardsState[movCardIndex] = 4;
                                        else movCardsState[movCardIndex] = 0;
                                 }
                            else {
                                    ProcessMovingCards(x, y, bIsMovingCard[movCardIndex]);
                                       bIsMovingCard[movCardIndex] = true;
                                  }

                            }
                            break;
           case 7: // timed moving of the phone side cards
                setDeviceReady(false);
                 // The timer is cancelled around each move call so a tick cannot run in the middle
                 // of it.
                 if( tse == 6 ) 
                 {
                 	 cdTimer.cancel();
                 	 Phone_ContinuesMovingCard( x, y);
                 	 cdTimer.start();
                	 break;
                 }
                 else if( tse == 5 )
                 {
        	 	 	cdTimer.cancel();
                   Phone_StartMovingCard(x, y);
        	 	   cdTimer.start();
                   break;
                 }
                else if( tse == 7 )
                 {

                   cdTimer.cancel();
                  // Event 7 means a card has arrived. It is added to the winner's next deck before
                  // the count is checked.
                  Add_CardToWinNextDeck(bPhoneCardWIN, movingCV);
                  PlayGameWarSound(2);
                  if( moveCardsCnt < maxMoveCards )
                      {
                         moveCardsCnt++;
                         if( bPhoneCardWIN )
                            {
                              manualCardsMove.UpdateStraightLineMovement(boardCardsView, 0, 2, 10);
                              manualCardsMove.Start();
                             }
                          else
                            {
                              manualCardsMove.UpdateStraightLineMovement(boardCardsView, 0, 3, 10);
                              manualCardsMove.Start();
                              }
						  cdTimer.setDeckTimeExpired(0, 3L, false, movingCardAnimation);
                          cdTimer.cancel();
                          cdTimer.start();
                        }

                      // After the phone side, the player side is moved with its own count.
                      if( moveCardsCnt == maxMoveCards )
                      {
                          gameState = 8;
                          if( bPhoneCardWIN )
                             {
                               manualCardsMove.UpdateStraightLineMovement(boardCardsView, 1, 2, 10);
                               manualCardsMove.Start();
                              }
                          else
                              {
                               manualCardsMove.UpdateStraightLineMovement(boardCardsView, 1, 3, 10);
                               manualCardsMove.Start();
                              }

                           maxMoveCards = vPlayerCV.size();
                           moveCardsCnt = 0;
                          }
                      }
                 break;
           case 8: // timed moving of the player side cards
                        setDeviceReady(false);
                    if( tse == 6 ) 
                     {
                     cdTimer.cancel();
                     Player_ContinuesMovingCard( x, y);
	        	 	 cdTimer.start();
                     break;
                     }
                 else if( tse == 5 )
	        	 {
	        	 	cdTimer.cancel();
	               Player_StartMovingCard(x, y);
	        	 	cdTimer.start();
	               break;

	        	 }
                 else if( tse == 7 )
                 {
                  cdTimer.cancel();
                  Add_CardToWinNextDeck(bPhoneCardWIN, movingCV);
                  PlayGameWarSound(2);
                  if( moveCardsCnt < maxMoveCards )
                      {
                         moveCardsCnt++;
                         if( bPhoneCardWIN )
                            {
                             manualCardsMove.UpdateStraightLineMovement(boardCardsView, 1, 2, 10);
                             manualCardsMove.Start();
                            }
                         else
                            {
                             manualCardsMove.UpdateStraightLineMovement(boardCardsView, 1, 3, 10);
                             manualCardsMove.Start();
                            }
                             cdTimer.cancel();
                             cdTimer.start();
                      }
                  // When the player side is done, the next step is the same as at the end of
                  // manual moving.
                  if( moveCardsCnt == maxMoveCards )
                      {
                          if( phoneD.IsNoMoreCards() || playerD.IsNoMoreCards() )
                              {
                                if( bBTRemotePlayer )
                                    {
                                      gameSaveNextState = 13;
                                      gameState = 19;
                                     }
                                else
                                    gameState = 13;
                              }
                            else {
                                btTxMaxTimeGameStatus = 3;
                                if( bBTRemotePlayer ) gameState = 19;
                                else gameState = 1;
                                 }
                          }
                      }
                 break;
        case 9:
                 handleGameOver();
                 break;
        case 11: // initial shuffling
                 if( !bBTRemotePlayer )
                    {
                     playMedia_Scrambling(playerD.getNumberOfCards());
                     gameState = 12;
                    }
                 else
                     if( mChatService != null && mChatService.getState() == 3 )
                     {
                         // The device marked 1 starts at once and logs its pack. The device marked
                         // 2 waits until it has the peer's cards.
                         if( MasterHigherMacAddressDevice == 1 )
                            {
                              playMedia_Scrambling(playerD.getNumberOfCards());
                              gameState = 12;
							 if(isWarLogFileValid() )
                             {
							 String str = "Master Device";
							 warLogFile.AddLineToFile(str+"\n");
							 saveNewPackToFile(false,playerD);
                             }

     		                }
                     		else if( MasterHigherMacAddressDevice == 2 )
                          		 {
                            		if( bObtainedBtPlayerCards )
                            		{
                                        playMedia_Scrambling(playerD.getNumberOfCards());
		                                setDeviceReady(true);
                                        gameState = 12;
		                            }
                            		else
                        	    	{
                                       // The first request goes out at once. Later ones go out on
                                       // every tick after the first two.
                                       if( btCommStateInitShuffle == 0)
                                          sendRequestInitShufflingCmd();
                                         else if( ++btTxMaxTimeInitShuffle > 2 )
                                              sendRequestInitShufflingCmd();
                                    }
                            	}
                }
                    break;
           case 12: // delay after the initial shuffling
                 	// The pre-increment means the game goes on after 5 ticks counted from 0.
                 	if( ( ++InitShuffleTimer ) < 5 ) 
                 	 break;
                   else {
                       btTxMaxTimeGameStatus = 3;
                  	   gameState = 1;
                  	}
                 	break;
          case 13: // reshuffle the phone deck when it is empty
                   if( !bScramblingSoundON )
                   {
                       btTxMaxTimeGameStatus = 3;
                      gameState = 1;
                   }
                   // The delay after the shuffle sound depends on the next-deck size. With 26
                   // cards it waits 5 ticks in state 14, and with 8 cards it waits 1. When the
                   // sound is off it goes straight on to the player deck.
                   if( phoneD.IsNoMoreCards() )
                   {
                       InitShuffleTimer = 0;
                       int nd = phoneND.getNumberOfCards();
                     playMedia_Scrambling(nd);
                     bPhoneScramblingPack = true;
                     MaxDelayMediaSound = ( nd > 10 )? 5 :1 ;
                       gameState =  ( !bScramblingSoundON ) ? 15 : 14;
                   }
                   else gameState =  15;
                   
                   break;
          case 14:
                 if( ++InitShuffleTimer >= MaxDelayMediaSound  )
                 {
                     gameState =  15;

                 }
                 break;
               case 15: // reshuffle the player deck when it is empty
                   if( playerD.IsNoMoreCards() )
                   {
                       InitShuffleTimer = 0;
                         int nd = playerND.getNumberOfCards();
                       playMedia_Scrambling(nd);
                       MaxDelayMediaSound = ( nd > 10 )? 5 :1 ;
                       bPlayerScramblingPack = true;
                       // Without the shuffle sound the next battle starts at once. Otherwise state
                       // 16 waits.
                       gameState =  ( !bScramblingSoundON ) ? 1 : 16;
                   }
                   else {
				          btTxMaxTimeGameStatus = 3;
                          gameState =  1;
                         }
                   
                   break;
               case 16:
                   if( ++InitShuffleTimer >= MaxDelayMediaSound  )
                   {
                       btTxMaxTimeGameStatus = 3;
                       gameState =  1;
                   }
                   break;
		case 17: // wait for a user tap
		          if( tse == 1 )
		          		gameState = 3;
		          break;
	    case 18: // wait for a user tap before the battle cards are moved
	    	if( tse == 1 )
	    	{
	    		if( bMovedCardsByTimer )
	              {
       			    cdTimer.setDeckTimeExpired( 0, 3L ,false, movingCardAnimation );
    	            manualCardsMove.Start();
                    gameState = 7;
	             }
		         else {
                   gameState =  6;
                   bIsMovingCard[0] = false;
                   bIsMovingCard[1] = false;
                   movCardsState[0] = 0;
                   movCardsState[1] = 0;
                   movCardIndex = 0;
                   moveCardsCnt = 0;
                   bInManualMovingCard = false;
                 }
	    	}
       		break;
	    case 19: // wait for the remote player to finish collecting the cards
		   // This device reports its collection done while it waits for the peer to report the
		   // same.
		   collectCardsCompletedState = 1;

            if( btRemoteCollectCardsCompletedState == 1 )
		      {
            	// The saved state is used once and then cleared. Without one, the game goes back
            	// to state 1.
            	if( gameSaveNextState != 0xff )
            	{
                    gameState = gameSaveNextState;
                    gameSaveNextState = 0xff;
            	 }

            	else gameState = 1;

			 }
		    else  if( btCommStateGameStatus == 0)
                      sendReqGameStatusMsg();
                    else if( ++btTxMaxTimeGameStatus > 2 )
                        sendReqGameStatusMsg();

		   break;
       case 20: { // stop bluetooth before exiting

                                 try {
                                         // The chat service is stopped before the adapter is
                                         // disabled. If either step throws, or the adapter is
                                         // null, the activity ends at once.
                                         if (mChatService != null ) mChatService.stop();

                                         }
                                         catch(Exception ex)
                                         {
                                           ex.printStackTrace();
                                           cdTimer.cancel();
                                           finish();
                                           break;
                                          }
                            
                                        try{

                                               if (mBluetoothAdapter == null) { cdTimer.cancel(); finish(); break;}
                                                    mBluetoothAdapter.disable();
                                               }
                                             catch (Exception e) {
                                                                  cdTimer.cancel();
                                                                  finish();
                                                                  break;
                                                                  }

                                 // The progress dialog stays up while state 21 waits for the
                                 // adapter to turn off.
                                 gameState = 21;
                                 startTimerExit = System.currentTimeMillis();
                                 progressDialog = ProgressDialog.show(this, "", "Please Wait to Close Bluetoooth ...");
                             }
                             break;

        case 21: // wait until bluetooth is off or the exit time is over
                                try {
                                    int state = mBluetoothAdapter.getState();
                                    if (state == BluetoothAdapter.STATE_OFF) {

                                        cdTimer.cancel();
                                        if( progressDialog != null )
                                        progressDialog.dismiss();
                                        finish();
                                        break;
                                    }
                                }
                                catch (Exception e) {
                                    cdTimer.cancel();
                                      if( progressDialog != null )
                                    progressDialog.dismiss();
                                    finish();
                                    break;
                                }
                                // The game exits after 4000 ms even if the adapter has not
                                // reported off.
                                if (System.currentTimeMillis() - startTimerExit > 4000) {
                                    cdTimer.cancel();
                                    if( progressDialog != null )
                                       progressDialog.dismiss();
                                    finish();
                                }

                                break;
        default:
            break;

        }
        }

   }
}
