/*
 * Moves a point in equal steps along a straight line between two positions, taken either from deck
 * locations on a BoardCardsView or from given coordinates. A caller sets up the line, calls Start,
 * then calls getNextPointOnLine once per step. Each call advances one step, IsReachedEndPoint
 * turns true after maxStep calls, and from then on the end point is returned again each time.
 */
package com.Norlabex.WarCard;

import android.graphics.Point;

public class StraightLineMovement {
	float m, b, x1,x2,y1,y2;
	int stepNum, maxStep, baseMoveX,baseMoveY;
	boolean bStarted, ErrorStraightLine;
	
	  /**
	   * If either deck location is null, only ErrorStraightLine is set and the coordinates and
	   * step fields keep their default values.
	   */
	  public StraightLineMovement(BoardCardsView v,int srcDeckType, int desDeckType, int MaxStep) {
		  Point srcP = v.GetDeckLoction(srcDeckType);
		  Point desP = v.GetDeckLoction(desDeckType);
		  if((srcP == null) || (desP == null)) {
			  ErrorStraightLine = true;
			  return;
		  }
		  x1 = srcP.x;
		  y1 = srcP.y;
		  x2 = desP.x;
		  y2 = desP.y;
		  maxStep = MaxStep;
		  stepNum = 0;
		  bStarted = false;
		  // The slope is computed only when the two x values differ; the vertical branch of
		  // getNextPointOnLine does not read it.
		  if((x1 - x2) != 0) {
			  // not vertical line
			  m = (y1 - y2)/(x1 - x2);  
		  }

	  }
	  public StraightLineMovement(float X1, float Y1, float X2, float Y2, int MaxStep) {
		  x1 = X1;
		  x2 = X2;
		  y1 = Y1;
		  y2 = Y2;
		  maxStep = MaxStep;
		  stepNum = 0;
		  bStarted = false;
		  if((x1 - x2) != 0) {
			  // not vertical line
			  m = (y1 - y2)/(x1 - x2);  
		  }

	  }
	  
	  /**
	   * Reuses this object for a new pair of decks and rewinds it: stepNum goes back to 0 and
	   * bStarted to false, so Start must be called again. On a null location the previous line is
	   * kept and only the error flag is set.
	   */
	  public void UpdateStraightLineMovement(BoardCardsView v,int srcDeckType, int desDeckType, int MaxStep) {
		  Point srcP = v.GetDeckLoction(srcDeckType);
		  Point desP = v.GetDeckLoction(desDeckType);
		  if((srcP == null) || (desP ==  null)) {
			  ErrorStraightLine = true;
			  return;
		  }
		  x1 = srcP.x;
		  y1 = srcP.y;
		  x2 = desP.x;
		  y2 = desP.y;
		  maxStep = MaxStep;
		  stepNum = 0;
		  bStarted = false;
		  if((x1 - x2) != 0) {
			  // not vertical line
			  m = (y1 - y2)/(x1 - x2);  
		  }

	  }
	  
	  /**
	   * Clamping at maxStep makes every later call give the end point.
	   */
	  public void setNextStep() {
		  stepNum++;
		  if(stepNum >= maxStep) {
			  stepNum = maxStep;
		  }
	  }
	  
	public boolean IsFirstMove() {
		return (stepNum == 1);		
	}

	  public boolean IsReachedEndPoint() {

		return (stepNum >= maxStep);
	  }
	  
	  public void Start() {
		  bStarted = true;
	  }

	  /**
	   * Returns null until Start is called. Example: from (0,0) to (100,50) with maxStep 10, the
	   * first call gives step 1, x = 10, y = 0 + 0.5*10 = 5; the tenth and every later call give
	   * (100,50).
	   */
	  public Point getNextPointOnLine() {
		  if(bStarted == false) {
			  // Action was not started
			  return null;
		  }else {
			  Point p = new Point();
			  setNextStep();
			  if(x1 == x2) {
				  //Vertical Line
				p.y = (int) (y1 + (y2 - y1)*(((float)stepNum)/maxStep));
				p.x = (int) x1;
			  }else if(y1 == y2) {
				  // horizontal Line 
				  p.y = (int) y1;
				  p.x = (int) (x1 + (x2 - x1)*(((float)stepNum)/maxStep));
			  }else {
				// y = mx + b
				float tmpX = x1 + (x2 - x1)*(((float)stepNum)/maxStep);
				p.x = (int) tmpX;
				float tmpY = y1 + m*(tmpX - x1);
				p.y = (int) tmpY;
			  }
				

			  	return p;
		  } 
	  }

}
