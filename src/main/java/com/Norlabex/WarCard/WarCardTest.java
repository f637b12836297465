/*
 * Reads a War game file line by line and holds the parsing steps for battle lines of the form
 * "B-<number> <card> <card>". HandleLine drives them in order: FindEndBattlesIndex reads the
 * battle number into the shared inputBattle field, FindNextNonSpaceAndWhiteSpace skips blanks, and
 * FindCard parses one card. Each card result comes back in a ParserStringLine. TestWarGame opens
 * the file given to the constructor and reports whether it could be read through to the end.
 */
package com.Norlabex.WarCard;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class WarCardTest {
    String FullFilename;
	int battleIndex = 0, prevBattleIndex = 0;
    public static final Character SPACE = ' ';
    int inputBattle;

    ParserStringLine parserStringLine = new ParserStringLine();
    
    public WarCardTest (String pathAndFilename) {
    	FullFilename = pathAndFilename;
    }

	/**
	 * On success, nextIndexInString points at the kind letter, not past it. Example: in "B-12 Q-S
	 * 10-H", a call at 5 gives value 12, kind 3 and index 7.
	 */
	private ParserStringLine FindCard(String strLine,int firstIndex ) {
		int ind = firstIndex;
        Character ch1,ch2;
        int value = 0;
        ParserStringLine ret = new ParserStringLine();
        
        // The second character is read before any test, so at least two characters must follow
        // firstIndex or charAt throws.
        ch1 = strLine.charAt(ind);
        ch2 = strLine.charAt(ind + 1); 
         
        if(ch1 == 'J') {
             value =  11;
             ind++;
        }else if(ch1 == 'Q') {
             value = 12;
             ind++;
        }else if(ch1 == 'K') {
             value = 13;
             ind++;
         }else if(ch1 == 'A') {
             value = 14;
             ind++;
         }else if((ch1 == '1') && (ch2 == '0')) {
             value = 10;
             ind += 2;
         }else if((ch1 >= '2') && (ch1 <= '9')) {
             value = ch1 - '0';
             ind++;
         }else {
             	//not found
             	//only char found is not space and tab -- error
         	ret.Success = false;
         	ret.value = 0;
         	ret.nextIndexInString = ind;
        }
        // Even when no value was found, ind is still inside the line, so this check can still
        // throw only if the line ends right after the value token.
        if((value != 0) && (strLine.charAt(ind)== '-')){
           	ret.value = value;
           	switch (Character.valueOf(strLine.charAt(ind + 1))) {
	            case 'H':
	            	ret.kind =1;
	            	ret.Success = true;
	            	ret.FindHyphen = true;
	            	ret.nextIndexInString = ind + 1;
	            	break;
	            case 'D':
	            	ret.kind = 2;
	            	ret.Success = true;
	            	ret.FindHyphen = true;
            		ret.nextIndexInString = ind + 1;
	            	break;
	            case 'S':
	            	ret.kind = 3;
	            	ret.Success = true;
	            	ret.FindHyphen = true;
            		ret.nextIndexInString = ind + 1;
	            	break;
	            case 'C':
	            	ret.kind = 4;
	            	ret.Success = true;
	            	ret.FindHyphen = true;
            		ret.nextIndexInString = ind + 1;                      
	            	break;
	            // An unknown kind letter keeps the value but fails and leaves nextIndexInString at
	            // 0.
	            default:
	         	ret.kind = 0;
	        	ret.Success = false;
	        	ret.FindHyphen = true;
           } 
        }else {
	    	ret.Success = false;
	    	ret.value = 0;
	    	ret.nextIndexInString = ind;
        }
        return ret;
    }
	
    /**
     * Returns the first index at or after firstIndex that holds a non-blank character, or the line
     * length if there is none.
     */
    private int FindNextNonSpaceAndWhiteSpace(String strLine,int firstIndex) {
		int ind = firstIndex;
        Character ch1 = '0';

        while(ind < strLine.length()) {
            ch1 = strLine.charAt(ind);
            if(ch1 != SPACE && !Character.isWhitespace(ch1)) {
                break;
            }
        ind++;
        }
		return ind;
		
	}

	/**
	 * Builds inputBattle from the digits starting at index 2 and stops at a space or any other
	 * non-digit, and returns the index where it stopped. Example: "B-12 ..." gives 12 and returns
	 * 4. The line must continue past the number, or charAt throws.
	 */
	private int FindEndBattlesIndex(String strLine) {
		int ind =-1;
		int i;
		Character ch1;
		// Reset so that a number from an earlier line does not carry into this one.
		inputBattle = 0;
		for(i = 2; ;i++) {
			ch1 = strLine.charAt(i);
			if(ch1 != SPACE) {
				if(Character.isDigit(ch1)) {
	                inputBattle = inputBattle*10 + Character.digit(ch1,10);
				}else {
					break;
				}
			}else {
				break;
			}
		}
		ind = i;
		return ind;
	}
	

    /**
     * The line needs at least two characters, or charAt(1) throws.
     */
    private void HandleLine(String line) {

        Character ch1 = line.charAt(0);
        Character ch2 = line.charAt(1);
        int ind;
        
        if(ch1.equals('B')) {
            if(ch2.equals('-')) {
               ind = FindEndBattlesIndex(line);
               ind = FindNextNonSpaceAndWhiteSpace(line,ind);
               ParserStringLine firstCard = FindCard(line,ind);
               // The + 1 steps past the kind letter of the first card. In "B-12 Q-S 10-H" the
               // second card is found at index 9, giving value 10 and kind 1.
               ind = FindNextNonSpaceAndWhiteSpace(line,firstCard.nextIndexInString + 1);
               ParserStringLine secondCard = FindCard(line,ind);
            }
        }
    }
	
	

	// Reads through the game file; returns false when it cannot be opened or read
	public boolean TestWarGame(String pathAndFilename) {	
		
		
		
		// The path argument is ignored and the constructor's FullFilename is read. Any failure to
		// open or read is caught, and the result is false.
		boolean bFileRead = true;
	    String line;
	    BufferedReader myReader = null;
		File myFile;
		FileInputStream fIn;

		try{
			myFile = new File(FullFilename);
			 fIn = new FileInputStream(myFile);
			 myReader = new BufferedReader(new InputStreamReader(fIn));
			 while ((line = myReader.readLine()) != null) {
				 
				 
			 }
            bFileRead = true;
		}
		catch (Exception e){
			bFileRead = false;
		}
		finally {
			// Closing in finally releases the reader on both success and failure; an error while
			// closing is ignored and leaves the result unchanged.
			try { if (myReader != null) myReader.close(); } catch (Exception e) {}
		}

		

		return bFileRead;
	}
	
	
    /**
     * Holds the result of parsing one card. The defaults (value 0, kind 0, not successful) stand
     * for a failed parse.
     */
    class ParserStringLine {
        int value = 0;
        int kind = 0;
        boolean Success = false;
        boolean FindHyphen = false;
        int nextIndexInString = 0;
    }
    
	
	
}
