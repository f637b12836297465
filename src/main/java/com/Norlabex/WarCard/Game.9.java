package com.Norlabex.WarCard;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class Game  extends AppCompatActivity implements GameState, GameEvent,GameConfig {
    //________________________________________________________________________________________________
    //
    // Globals
    //________________________________________________________________________________________________

    private int maxMoveCards;
    //position computations move cards
    private StraightLineMovement manualCardsMove;
    // when false every timer expiry is reported as a plain timer event
    private boolean bMovedCardsByTimer;

    public enum MatchTileRetCode_e{
        IGNORE_TILE_STEP,
        START_NEW_TILE_TO_MATCH,
        TILE_MATCH,
        NO_MATCH_FOUND,
        MATCH_TILES_COMPLETED
    }

    // handlers

    private Handler gameHandler;
    private Handler warViewHandler;

    public void setGameWarViewHandler(Handler handler)
    {
        warViewHandler = handler;
    }
    public Handler getGameWarViewHandler()
    {
       return warViewHandler;
    }

    public Handler getGameHandler()
    {
        return gameHandler;
    }



    public class GameTimer extends CountDownTimer {

        long BluetoothTimer = 0;
        boolean bPeriodTimerAction = true;

        public GameTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        long timeExpired100mS = 3;
        long time100mS = 0;

        public void setTimerPeriodAction(long TimeExpired100mS, boolean bPeriodTimer)
        {
            timeExpired100mS = TimeExpired100mS;
            time100mS = 0;
            bPeriodTimerAction = bPeriodTimer;

        }
        int deckType;

        public void setDeckTimeExpired(int DeckType, long TimeExpired100mS, boolean bPeriodTimer, int movingCardAnimation)
        {
            long ted;

            // Animation 1 fires on the next tick. Otherwise one extra tick is added when several
            // cards move, e.g. TimeExpired100mS 3 with maxMoveCards 2 gives 4 ticks.
            switch(movingCardAnimation) {


                case 1:
                    ted = 1;
                    break;

                case 0:
                    if(maxMoveCards>1) {
                        ted = TimeExpired100mS + 1;
                    } else
                        ted = TimeExpired100mS;
                    break;
                default:

                    if(maxMoveCards>1) {
                        ted = TimeExpired100mS + 1;
                    } else
                        ted = TimeExpired100mS;
            }

            deckType = DeckType;

            timeExpired100mS = ted;
            // Resetting the count makes the new expiry run from zero, not from ticks already
            // counted.
            time100mS = 0;
            bPeriodTimerAction = bPeriodTimer;

        }

        @Override
        public void onFinish() {
            // Restarting on finish makes the countdown repeat, so ticks keep counting past
            // millisInFuture.
            this.start();
        }

        // events passed to game_FSM: 5 start moving, 6 moving, 7 end point reached, 8 timer
        @Override
        public void onTick(long millisUntilFinished) {
           Point p;

            // Counts ticks. An event fires only once the count reaches timeExpired100mS.
            time100mS++;
            if(time100mS >= timeExpired100mS)
            {
                // Cancelling stops the countdown after this event. CountDownTimer does not call
                // onFinish on cancel, so ticks resume only when the timer is started again.
                this.cancel();
                time100mS = 0;

                if(bMovedCardsByTimer== false) {
                     game_FSM(0,0,8, deckType);
                }else if( bPeriodTimerAction == false) {
                    if(manualCardsMove==null){
                        game_FSM(0,0,8, deckType);
                    } else{

                    p = manualCardsMove.getNextPointOnLine();

                    // No further point on the line is reported as a timer event.
                    if (p == null) {
                        game_FSM(0,0,8, deckType);
                    } else {
                        int tse;
                        // The first-move check comes before the end-point check, so a first step
                        // that also ends the line reports 5.
                        if(manualCardsMove.IsFirstMove())
                            tse =5;
                        else if( manualCardsMove.IsReachedEndPoint())
                            tse = 7;
                        else
                            tse =6;

                        game_FSM(p.x, p.y, tse, deckType);
                    }
                }
            }
                else
                    game_FSM(0,0,8,deckType);
            }
        }

    }

}
