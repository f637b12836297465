package com.Norlabex.WarCard;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class Game extends AppCompatActivity implements 
GameState, GameEvent, GameConfig
{
	MediaPlayer mp;
	private int movCardIndex;       // index of card which move - phone=0, player=1
	private int phoneCurTakeCardsCnt, playerCurTakeCardsCnt; // number of cards player took (in current deck since last shuffling of deck)
	private int phoneTotalCards, playerTotalCards;       // total number of cards of phone and player 
	private int indexBattles;      // battle number
	private int gameState;         // current state of the game

	private ProgressDialog progressDialog; 

	private Vector<CardView> vPhoneCV;    // vector of phone cards view in war card game (for GUI view) 
	private Vector<CardView> vPlayerCV;   // vector of player cards view in war card game

	private boolean bDoShuffle;   // true: do scrambling of the pack
	private CardsDeck playerD, playerPrevD, playerND;  //player deck, prev-current player deck, next player deck
	private CardsDeck phoneD, phonePrevD, phoneND;     //phone deck, prev-current phone deck, next phone deck
	private int maxCardsInWar;

	private int CardSN;                   // card  serial number : increment by each new card
	private CardsDeck dbPlayerPrevD;      // for debug : last player deck
	private CardsDeck dbPhonePrevD;       // for debug : last phone deck
	private static boolean bBTRemotePlayer;	    // true: game against a remote Bluetooth player
	private BoardCardsView boardCardsView;
	private WarLogFile warLogFile;

	// Game Statistics
	private int BattlesCnt;               // current battle number
	private int WarInGameCnt;             // total merged wars
	private int []SuccessiveWarCnt;       // counter for kind of war - e.g. double wars = SuccessiveWarCnt[1];   
	
	private String gameOver_TotalTime;
	private long gameOver_longDurationGame;
	private int gameOver_DeckTypeWin;
	private boolean gameOver_bUserResponseToSaveFile;
	
	int phoneVecAction, playerVecAction;
	private CardView movingCV;
	
	private int getNextSN ()
	{
		// Pre-increment: with CardSN at its default 0, the first serial number handed out is 1.
		return ++CardSN;
	}
	
	int  SanityCheckAfterShufflingling ()
	{
		// Returns 0 when all four decks pass and CardsDeck.InspectDeck returns 0, and
		// CardsDeck.DeckError otherwise. All four checks run before any result is tested.
		int result = 0;
		
		boolean bValidPlayerD = CardsDeck.InspectCardsDeckSanityCheck (playerD);
		boolean bValidPlayerND = CardsDeck.InspectCardsDeckSanityCheck (playerND);
		boolean bValidPhoneD = CardsDeck.InspectCardsDeckSanityCheck (phoneD);
		boolean bValidPhoneND = CardsDeck.InspectCardsDeckSanityCheck (phoneND);
		if (bValidPhoneD == false)
		{
			result = CardsDeck.DeckError;
		}
		else if (bValidPhoneND == false)
		{
			result = CardsDeck.DeckError;
		}
		else if (bValidPlayerD == false)
		{
			result = CardsDeck.DeckError;
		}
		else if (bValidPlayerND == false)
		{
			result = CardsDeck.DeckError;
		}
		else
		{
			int res = CardsDeck.InspectDeck ();
			if (res != 0)
			{
				result = CardsDeck.DeckError;
			}
		}
		
		return result;
	}
	
	//============================
	// create the first covered card of the phone and player decks
	// and paint them on the board
	//===========================
	public boolean TakeInitCards ()
	{
		boolean bRet = true;
		CardView tmpPhoneCV = new CardView (0, 0);
		tmpPhoneCV.value = 0;
		tmpPhoneCV.kind = 0;
		tmpPhoneCV.deckType = 0;
		tmpPhoneCV.locMode = 0;
		tmpPhoneCV.rectColor = 0;
		tmpPhoneCV.sn = getNextSN ();
		vPhoneCV.add (tmpPhoneCV);
		// Draw card on Game GUI bitmap - deck first card 
		CreateGameMsgToBaordCardsView (10,  1, tmpPhoneCV);
		
		CardView tmpPlayerCV = new CardView (0, 0);
		tmpPlayerCV.value = 0;
		tmpPlayerCV.kind = 0;
		tmpPlayerCV.deckType = 1;
		tmpPlayerCV.locMode = 0;
		tmpPhoneCV.rectColor = 0;
		tmpPlayerCV.sn = getNextSN ();
		vPlayerCV.add (tmpPlayerCV);
		// Draw card on Game GUI bitmap - deck first card 
		CreateGameMsgToBaordCardsView (10,  1, tmpPlayerCV);
		// Once the two covered deck cards are sent, both vector actions are set to 2.
		phoneVecAction = 2;
		playerVecAction = 2;
			
		return bRet;
	}
	
	private void ProcessMovingCards (int x, int y, boolean bMovingCard)
	{
		// movCardIndex 0 moves the phone card. Any other value moves the player card.
		if (movCardIndex == 0) {
			Phone_ContinuesMovingCard (x, y);
		}
		else { // player moving card 
			Player_ContinuesMovingCard (x, y);
		}
	}
	
	
	private Card PlayerTakeNextCard ()
	{
		Card c = playerD.takeNextCardInDeck ();
		if (c == null)
		{
			// go to next player active deck 
			if (playerND.getNumberOfCards () == 0)
			{
				return c;
			}
			LogCardsDeck (3, playerND);
			if (bBTRemotePlayer == false) {
				// Inspected only in a local game. A failed inspection shows the alert, but the
				// deck switch below still goes ahead.
				boolean bValid = InspectPrevDeckValidity (playerPrevD);
				if (bValid == false) {
					String Title = "Abort Game - Internal Game Error";
					String Body = "Please Tap OK to exit the current Game\n\r" +
							"Internal Error occurs in method <<InspectPrevDeckValidity(playerPrevD)>> \n\r" +
							"I will appreciate if you notify me about improper behavior of the Game by my e-mail = player.support@mail.example\n\r" +
							"Restart the game ";
					handleAlertDialog (Title, Body);
				}
			}
			// The copy is made before SwapDecks and the shuffle, so playerPrevD keeps the next
			// deck as it was handed over. The next switch inspects that copy.
			playerPrevD = new CardsDeck (playerND);
			playerD.SwapDecks (playerND);
			if (bDoShuffle == true)
			{
                // scramble the deck
                if (playerD.scrambleCardsDeckInHumanWay () == false) {
                    // Internal error scramble deck failed 
                    String Title = "Abort Game - Internal Game Error";
                    String Body = "Please Tap OK to exit the current Game\n\r" +
                            "Internal Error occurs in method <<scrambleCardsDeck(PlayerD> \n\r" +
                            "I will appreciate if you notify me about improper behavior of the Game by my e-mail = player.support@mail.example\n\r" +
                            "Restart the game ";
                    handleAlertDialog (Title, Body);
                }
			}
			LogCardsDeck (1, playerD);
			saveNewPackToFile (false, playerD);			// for debug
			// The debug copy is taken after the shuffle, so it holds the deck in its playing
			// order.
			dbPlayerPrevD = new CardsDeck (playerD);    
		
			// Second take, from the deck just swapped in. Null if that deck gives no card.
			c = playerD.takeNextCardInDeck ();
			if (c == null)
			{
				return c;
			}
		}

		if (mp != null) {
			mp.release(); 
		}
		// Counts cards taken from the current deck since the last switch. Add_CardToWinNextDeck
		// lowers it when a taken card is moved to a next deck.
		playerCurTakeCardsCnt++;
		// Total is the two deck counts plus the cards taken since the last deck switch, e.g. 10 +
		// 4 + 2 = 16.
		playerTotalCards = getNumberOfCardDeck (1) + getNumberOfCardDeck (3) + playerCurTakeCardsCnt;
		return c;
	}
	
	private Card PhoneTakeNextCard () 
	{
		Card c = phoneD.takeNextCardInDeck ();
		if (c == null)
		{
			// go to next phone active deck
			if (phoneND.getNumberOfCards() == 0)
			{
				return c;
			}
			LogCardsDeck (2, phoneND);
			if (bBTRemotePlayer == false) {
				boolean bValid = InspectPrevDeckValidity (phonePrevD);
				if (bValid == false) {
					String Title = "Abort Game - Internal Game Error";
					String Body = "Please Tap OK to exit the current Game\n\r" +
							"Internal Error occurs in method <<InspectPrevDeckValidity(phonePrevD>> \n\r" +
							"I will appreciate if you notify me about improper behavior of the Game by my e-mail = player.support@mail.example\n\r" +
							"Restart the game ";
					handleAlertDialog (Title, Body);
				}
			}
			// Same order as on the player side: copy first, then swap, then shuffle.
			phonePrevD = new CardsDeck (phoneND);
			phoneD.SwapDecks (phoneND);
			if (bDoShuffle == true)
			{
                if (phoneD.scrambleCardsDeckInHumanWay () == false) {
                    // Internal error scramble deck failed
                    String Title = "Abort Game - Internal Game Error";
                    String Body = "Please Tap OK to exit the current Game\n\r" +
                            "Internal Error occurs in method <<scrambleCardsDeck(PhoneD> \n\r" +
                            "I will appreciate if you notify me about improper behavior of the Game by my e-mail = player.support@mail.example\n\r" +
                            "Restart the game ";
                    handleAlertDialog (Title, Body);
                }
			}
			LogCardsDeck (0, phoneD);
			saveNewPackToFile (true, phoneD);			// for debug
			dbPhonePrevD = new CardsDeck (phoneD);      // for debug

			c = phoneD.takeNextCardInDeck ();
			if (c == null)
			{
				return c;
			}
		}
		if (mp != null) {
			mp.release(); 
		}
		phoneCurTakeCardsCnt++;
		phoneTotalCards = getNumberOfCardDeck (0) + getNumberOfCardDeck (2) + phoneCurTakeCardsCnt;
		return c;
	} // PhoneTakeNextCard
	
	private void CreateGameMsgToBaordCardsView (int What, int VectAction, CardView cv)
	{
		// A new Message is made on each call, since a sent Message belongs to the handler's queue
		// and must not be reused.
		Message messageToViewWar = new Message();
		Bundle messageData = new Bundle();
		messageToViewWar.what = What;
		// This also writes the action into the caller's CardView, so the view object and the
		// message carry the same value.
		cv.vectorAction = VectAction;
		messageData.putInt ("SN", cv.sn);
		messageData.putInt ("x", cv.x);
		messageData.putInt ("y", cv.y);
		messageData.putInt ("Kind", cv.kind);
		messageData.putInt ("Value", cv.value);
		messageData.putInt ("RectColor", cv.rectColor);
		messageData.putInt ("DeckType", cv.deckType);
		messageData.putInt ("LocMode", cv.locMode);
		messageData.putBoolean ("CoveredCardInWar", cv.bCoveredCardInWar);
		messageData.putInt ("VectorAction", cv.vectorAction);
		messageToViewWar.setData(messageData);
		getGameWarViewHandler().sendMessage(messageToViewWar);
	}
	
	private void Reset_BothNextDecks ()
	{
		CardView ncv = new CardView ();
		// reset both next decks
		CreateGameMsgToBaordCardsView (10, 6, ncv);
	}
	
	private void Add_CardToWinNextDeck (boolean bPhoneWin, CardView cv)
	{
		CardView ncv = new CardView ();
		if (bPhoneWin == true) {
			ncv.sn = movingCV.sn;
			ncv.deckType = 5;
			CreateGameMsgToBaordCardsView (10, 3, ncv);
			boolean bRemove = false;
			// When maxCardsInWar is 1, a card that came from the loser's deck (deck type 1 here)
			// is not added to the winner's next deck. Only the message for the moving card is
			// sent.
			if ((maxCardsInWar == 1) && (cv.deckType == 1)) {
				bRemove = true;
			}
			ncv.value = cv.value;
			ncv.kind = cv.kind;
			ncv.deckType = 2;
			ncv.locMode = 0;
			ncv.rectColor = 5;
			ncv.bCoveredCardInWar = cv.bCoveredCardInWar;   // keep original value  
			if (bRemove == false)
			{
				Card newCard = new Card (cv.value, cv.kind);
				phoneND.addCardToDeck (newCard);
				// The added card gets a fresh serial number, distinct from the moving card's.
				ncv.sn = getNextSN ();
				CreateGameMsgToBaordCardsView (10,  1, ncv);
			}
		}
		else {
			ncv.sn = movingCV.sn;
			ncv.deckType = 5;
			CreateGameMsgToBaordCardsView (10, 3, ncv);
			boolean bRemove = false;
			// Same rule for a player win: a card from the phone deck (type 0) is not added when
			// maxCardsInWar is 1.
			if ((maxCardsInWar == 1) && (cv.deckType == 0)) {
				bRemove = true;
			}
			ncv.value = cv.value;
			ncv.kind = cv.kind;
			ncv.deckType = 3;
			ncv.locMode = 0;
			ncv.rectColor = 5;
			ncv.bCoveredCardInWar = cv.bCoveredCardInWar;   // keep original value  
			if (bRemove == false)
			{
				Card newCard = new Card (cv.value, cv.kind);
				playerND.addCardToDeck (newCard);
				ncv.sn = getNextSN ();
				CreateGameMsgToBaordCardsView (10,  1, ncv);
			}
		}
		// The taken counter of the side the card came from goes down, not the winner's, and it
		// never drops below 0. Deck types other than 0 and 1 leave both counters unchanged.
		if (cv.deckType == 0)
		{
			if (phoneCurTakeCardsCnt > 0) {
				phoneCurTakeCardsCnt--;
			}
			else {
				phoneCurTakeCardsCnt = 0;
			}
		}
		else if (cv.deckType == 1)
		{
			if (playerCurTakeCardsCnt > 0) {
				playerCurTakeCardsCnt--;
			}
			else {
				playerCurTakeCardsCnt = 0;
			}
		}
		// Both totals are recomputed because a card moved between sides. Example: deck counts of
		// 10 and 4 with 2 cards taken give a total of 16.
		phoneTotalCards = getNumberOfCardDeck (0) + getNumberOfCardDeck (2) + phoneCurTakeCardsCnt;
		playerTotalCards = getNumberOfCardDeck (1) + getNumberOfCardDeck (3) + playerCurTakeCardsCnt;
	}
	
	// save current cards pack (Phone or Player)  into a war log file
	private synchronized void saveNewPackToFile (boolean bPhone, CardsDeck pack)
	{
		if (isWarLogFileValid ()) {

			Card []c = pack.getCardsDeck();
			String title;

			if (bPhone) {
				title = "Phone Pack";
			}
			else {
				title = "Player Pack";
			}

			String str1 = " Cards : " + Integer.toString (c.length) + " Scrambling: " + Integer.toString (pack.getRoundNo ());
			warLogFile.AddLineToFile(title+str1+"\n");

			for (int index=0;index<c.length;index++) {
				String strIndex = Integer.toString (index+1); 

				String strCard = UtilCardStrDB.getCard (false, c[index]);
				warLogFile.AddLineToFile( strIndex+ "    " + strCard + "\n");
			}
		}
	}
	
	// save the current battle information to a war log file
	private synchronized void saveBattleLineToFile (Card phoneC, Card playerC, boolean bWar, boolean bPhoneScrambling, boolean bPlayerScrambling)
	{
		if (isWarLogFileValid ()) {
			String strIND = UtilCardStrDB.getStrIndex (indexBattles,bWar);
			// strIND must be at most 9 characters. A longer one makes padLen negative and
			// substring throws. Example: a 4-character index gets 5 spaces.
			int padLen = 9 - strIND.length (); 
			strIND += "              ".substring(0, padLen); 

			String strPhone = UtilCardStrDB.getCard (bPhoneScrambling, phoneC);
			// Card strings are padded to 11 characters the same way and must not be longer than
			// 11.
			padLen = 11 - strPhone.length ();
			strPhone += "              ".substring(0, padLen); 

			String strPlayer = UtilCardStrDB.getCard (bPlayerScrambling, playerC);
			padLen = 11 - strPlayer.length ();
			strPlayer += "              ".substring(0, padLen); 

			warLogFile.AddLineToFile("B-"+strIND+"    " + strPhone + "    " + strPlayer + "\n");  

			// indexBattles advances only when a line is written.
			indexBattles++;
		}
	}
	
	// save two current packed (phone, player) to a war log file
	private synchronized void savePhoneAndPlayerPacksToFile ()
	{
		if (isWarLogFileValid ()) {

			Card []PhoneCards = phoneD.getCardsDeck();
			Card []PlayerCards = playerD.getCardsDeck();

			String title = "    Phone Pack       Player Pack";
			warLogFile.AddLineToFile(title+"\n");

			// The loop runs over the phone pack length and uses the same index into the player
			// pack, so the player pack must be at least as long.
			for (int index=0;index<PhoneCards.length;index++) {
				String strIndex = Integer.toString (index+1); 

				String strPhoneCards = UtilCardStrDB.getCard (false, PhoneCards[index]);         
				String strPlayerCards = UtilCardStrDB.getCard (false, PlayerCards[index]);         

				warLogFile.AddLineToFile (strIndex+ "        " + strPhoneCards + "                     " + strPlayerCards + "\n");
			}
		}
	}
	
	// send the text of the war log file by e-mail
	private void sendEmailOfWarLogFile ()
	{
		String FullFilename = warLogFile.getWarLogFilename (getApplicationContext ());
		String recipients[] = {""};		 			    // edit it

		String subject = "War Card Game Log Battles";   // edit it
		String body = "";
		if (warLogFile != null) {
			// The log file is closed before it is read back. CreateMoreWarLogFile at the end runs
			// after this close.
			warLogFile.close ();
		}
		try {

			File myFile = new File (FullFilename);
			FileInputStream fIn = new FileInputStream(myFile);
			BufferedReader myReader = new BufferedReader(    new InputStreamReader (fIn));
			String aDataRow;
			while ((aDataRow = myReader.readLine()) != null) {
				body += aDataRow + "\n";
			}

			fIn.close ();
		}
		catch (Exception e)
		{
			// A failed read only shows a toast. The email still goes out with whatever text was
			// read.
			Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		Intent email = new Intent (Intent.ACTION_SEND, Uri.parse ("mailto:"));
		email.setType ("message/rfc822");
		email.putExtra (Intent.EXTRA_EMAIL, recipients);
		email.putExtra (Intent.EXTRA_SUBJECT, subject);
		email.putExtra (Intent.EXTRA_TEXT, body);
		try {
			// the user can choose the email client
			startActivity (Intent.createChooser (email, "Choose an email client from..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText (this, "No email client installed.", Toast.LENGTH_LONG).show ();
		}
		// Create more War Log File
		warLogFile.CreateMoreWarLogFile (getApplicationContext());
	}
	
	// load recent game files into the current phone
	// management of files by the new activity
	private void LoadBattlesToFiles ()
	{
		Intent loadBattlesIntent = new Intent(this, LoadBattlesFiles.class);
		startActivityForResult(loadBattlesIntent, 0);
	}
	
	//
	// last pack of the player; the phone pack is left empty
	// for debug
	private void DisplayNewPackOfCardsBTConfig ()
	{
		// convert new pack of player to byte array
		// let the phone pack empty
		byte []PlayerValue = dbPlayerPrevD.getCardsValue();		
		byte []PlayerKind = dbPlayerPrevD.getCardsKind();		
		// The phone arrays hold a single entry of 126 instead of being empty.
		byte []PhoneValue = new byte[1];	
		byte []PhoneKind = new byte[1];
		PhoneValue[0] = 126;
		PhoneKind[0] = 126;
		Intent listNewPacks = new Intent(this, ListNewPacks.class);
		listNewPacks.putExtra ("GAME_LIST_DEBUG_NEW_PHONE_CARDS_VAL", PhoneValue);
		listNewPacks.putExtra ("GAME_LIST_DEBUG_NEW_PHONE_CARDS_KIND", PhoneKind);
		listNewPacks.putExtra ("GAME_LIST_DEBUG_NEW_PLAYER_CARDS_VAL", PlayerValue);
		listNewPacks.putExtra ("GAME_LIST_DEBUG_NEW_PLAYER_CARDS_KIND", PlayerKind);
		startActivityForResult(listNewPacks, 0);
	}
	// 
	// compare current pack of phone and player to their oroginal decks
	// 
	private void DisplayNewPackOfCards ()
	{
		// convert new packs of phone and player to byte array
		byte []PhoneValue = dbPhonePrevD.getCardsValue();		
		byte []PhoneKind = dbPhonePrevD.getCardsKind();		

		byte []PlayerValue = dbPlayerPrevD.getCardsValue();		
		byte []PlayerKind = dbPlayerPrevD.getCardsKind();		
		Intent listNewPacks = new Intent(this, ListNewPacks.class);
		listNewPacks.putExtra ("GAME_LIST_DEBUG_NEW_CURRENT_POSITION_PHONE_CARD", phoneD.getCardIndexInDeck ());
		listNewPacks.putExtra ("GAME_LIST_DEBUG_NEW_CURRENT_POSITION_PLAYER_CARD", playerD.getCardIndexInDeck ());

		listNewPacks.putExtra ("GAME_LIST_DEBUG_NEW_PHONE_CARDS_VAL", PhoneValue);
		listNewPacks.putExtra ("GAME_LIST_DEBUG_NEW_PHONE_CARDS_KIND", PhoneKind);
		listNewPacks.putExtra ("GAME_LIST_DEBUG_NEW_PLAYER_CARDS_VAL", PlayerValue);
		listNewPacks.putExtra ("GAME_LIST_DEBUG_NEW_PLAYER_CARDS_KIND", PlayerKind);
		startActivityForResult(listNewPacks, 0);
	}
	
	private void PrepareGameOver (int DeckTypeWin)
	{
		// prepare data for GameOver Activity
		gameOver_TotalTime = boardCardsView.getWCG_Time ();  
		gameOver_longDurationGame = boardCardsView.getDurationgame ();
		gameOver_DeckTypeWin = DeckTypeWin;
		gameOver_bUserResponseToSaveFile = false;
		// State 9 is the state handleGameOver waits for.
		gameState = 9;
	}
	
	private void handleGameOver ()
	{
		// Only state 9, set by PrepareGameOver, starts GameOver. Moving to state 10 afterwards
		// keeps the statistics from being stored twice.
		if (gameState == 9) {
			// Statistic kind is 0 for a local game and 1 for Bluetooth, plus 2 when maxCardsInWar
			// is 1 (2 local, 3 Bluetooth).
			if (bBTRemotePlayer) {
				if (this.maxCardsInWar == 1) {
					DoGameStatistic (3);
				}
				else {
					DoGameStatistic (1);
				}
			}
			else {
				if (this.maxCardsInWar == 1) {
					DoGameStatistic (2);
				}
				else {
					DoGameStatistic (0);
				}
			}
			//
			// start the GameOver activity with the winner (Phone or Player = gameOver_DeckTypeWin) and the game results
			// 
			Intent gameOverIdent = new Intent (this, GameOver.class);
			gameOverIdent.putExtra ("GAME_WAR_CARDS_RESULT", gameOver_DeckTypeWin);
			gameOverIdent.putExtra ("GAME_TIME", gameOver_TotalTime);
			gameOverIdent.putExtra ("GAME_BATTLES", BattlesCnt);
			gameOverIdent.putExtra ("GAME_TOTAL_WARS", WarInGameCnt);
			gameOverIdent.putExtra ("GAME_WARS", SuccessiveWarCnt[0]);
			gameOverIdent.putExtra ("GAME_DOUBLE_WARS", SuccessiveWarCnt[1]);
			gameOverIdent.putExtra ("GAME_TRIPLE_WARS", SuccessiveWarCnt[2]);
			gameOverIdent.putExtra ("GAME_QUADRUPLE", SuccessiveWarCnt[3]);
			startActivityForResult(gameOverIdent,888); 
			gameState = 10;
		}
	}
	// 
	// Game Statistic - store results of the current game in file
	//
	private void DoGameStatistic (int kind)
	{
		// Kinds 4 and above store nothing.
		if (kind < 4) {
			// update the current game in a summery file
			GameStatistic gameStatistic = new GameStatistic (kind);
			if (warLogFile != null) {
				// The game log file is updated before the shared statistics and the war log file
				// after them. With no log file, only the shared statistics are updated.
				gameStatistic.updateCurrentGameLogFile  (warLogFile,
						gameOver_DeckTypeWin,
						gameOver_longDurationGame,
						this.BattlesCnt,
						SuccessiveWarCnt[0],
						SuccessiveWarCnt[1],
						SuccessiveWarCnt[2],
						SuccessiveWarCnt[3]);
			}
			gameStatistic.UpdateGameStatistic (getApplicationContext(),
					gameOver_DeckTypeWin,
					gameOver_longDurationGame,
					this.BattlesCnt,
					SuccessiveWarCnt[0],
					SuccessiveWarCnt[1],
					SuccessiveWarCnt[2],
					SuccessiveWarCnt[3]);
			if (warLogFile != null) {
				gameStatistic.updateWarLogFile ( getApplicationContext(),warLogFile); 
			}
		}
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)  
	{
		//
		// active by 
		// startActivityForResult()
		// the game over result is handled only when it returns RESULT_OK
		//
		if (resultCode == RESULT_OK || requestCode != 888) {
        switch (requestCode) {

		case 888:
			Bundle bundle = data.getExtras();
			if(bundle != null){
				int retCode = bundle.getInt ("EXTRA_GAME_OVER", 0);
				// Only 10 restarts. 20, 30 and any other code all go back to opponent selection in
				// a Bluetooth game and finish the activity otherwise.
				switch (retCode) {
				case 10:
					// restart game
					RestartGame ();
					break;
				case 20:
					if (bBTRemotePlayer) {
						// display select opponent option screen  
						gameState = 20;
					}
					else {
						// stop testing game
						finish ();
					}
					break;
				case 30:
					if (bBTRemotePlayer) {
						// display select opponent option screen  
						gameState = 20;
					}
					else {
						// stop testing game
						finish ();
					}
					break;

				default:
					if (bBTRemotePlayer) {
						// display select opponent option screen  
						gameState = 20;
					}
					else {
						// stop testing game
						finish ();
					}
					break;
				}
			}
			break;
		case 9: // Ask the user to select Bluetooth device 
			// When DeviceListActivity returns with a device to connect
			if (resultCode == RESULT_OK) {
				// connectDevice gets true for request 9 and false for request 10.
				connectDevice (data, true);
			}
			break;
		case 10:	
			if (resultCode == RESULT_OK) {
				connectDevice (data, false);
			}
			break;
		case 11:
			// When the request to enable Bluetooth returns
			if (resultCode == RESULT_OK) {
				// Bluetooth is now enabled, so set up a game session
                if (progressDialog != null) {
                    progressDialog.dismiss ();
                    progressDialog = null;
                }
				setupBTGame();
			} else {
                if (progressDialog != null) {
                    progressDialog.dismiss ();
                    progressDialog = null;
                }
				if (bBTRemotePlayer) {
					// cancel Bluetooth game and display select opponent option screen  
					gameState = 20;
				}
				else {
					// stop testing game
					finish ();
				}
			}
			break;
		default:
			break;
		} 
		}
	}
	
}
