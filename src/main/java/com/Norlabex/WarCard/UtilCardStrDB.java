/*
 * Converts between card text and Card objects. Value tokens such as "Q-" and kind letters H, D, S,
 * C parse to numbers, and a Card is rendered back as value text plus kind letter. strVal and
 * StrKind are indexed by value minus 2 and kind minus 1, in the same order that getValue and
 * getKind use. So "Q-" with "S" gives Card(12, 3), which renders again as "Q-S".
 */
package com.Norlabex.WarCard;

public class UtilCardStrDB {

	public final static String[] StrKind = { "H", "D", "S", "C" };
	public final static String[] strVal = { "2-", "3-", "4-", "5-", "6-", "7-",
			"8-", "9-", "10-", "J-", "Q-", "K-", "A-" };

	/**
	 * "2-" to "9-", "10-" and "J-", "Q-", "K-" and "A-" (11 to 14) are recognised. Any other
	 * string returns 0.
	 */
	public int getValue(String strValue) {
		int value = 0; 
        Character ch1,ch2,ch3;
        
        switch(strValue.length()) {
            case 2:
                ch1 = strValue.charAt(0);
                ch2 = strValue.charAt(1);
                if((ch2) == '-'){
                    if(ch1 == 'J') {
                        value =  11;
                    }else if(ch1 == 'Q') {
                        value = 12;
                    }else if(ch1 == 'K') {
                        value = 13;
                    }else if(ch1 == 'A') {
                        value = 14;
                    }else if(ch1 >= '2' && ch1 <= '9') {
                        // Subtracting '0' turns the digit character into its number, for example
                        // '7' gives 7.
                        value = ch1 - '0';
                    }                       
                }
                break;
 
            case 3:
                ch1 = strValue.charAt(0);
                ch2 = strValue.charAt(1);
                ch3 = strValue.charAt(2);
                if((ch1 == '1') && (ch2 == '0') && (ch3 == '-')) {
                    value =  10;
                }
                break;
            
            default:
                break;    
        }
		return value;
	}

	public int getKind(String strKind) {
		int kind = 0;
        // Only the first character counts, and an empty string makes charAt throw.
        Character ch1 = strKind.charAt(0);
         
        switch (ch1) {
            case 'H':
                kind = 1;
                break;
            case 'D':
                kind = 2;
                break;
            case 'S':
                kind = 3;
                break;
            case 'C':
                kind = 4;
                break;
            default:
                kind = 0;
        }
		return kind;
	}

	/**
	 * A value or kind of 0 from a token that is not recognised is passed to Card unchanged.
	 */
	public Card getCard(String strVal, String strKind) {
		int value = getValue(strVal);
		int kind = getKind(strKind);
		Card c = new Card(value, kind);
		return c;
	}

	/**
	 * Example: index 3 with bWar true gives "3-w".
	 */
	public static String getStrIndex(int Index, boolean bWar) {
		String strIndex = Integer.toString(Index);
		if (bWar) {
			strIndex += "-w";
		}
		return strIndex;
	}

	public static String getEmptyCard() {
		return "";
	}



	public static String getCard(boolean bScrambling, Card c) {
		String Scrambling = (bScrambling) ? "(np)" : "";
		String strCard;
		// A null card gives "None" with the prefix, while an illegal card gives an error text
		// without it. Example: value 10, kind 1 with the prefix gives "(np)10-H".
		if(c == null) {
			strCard = Scrambling + "None";
		}else {
			int Kind = c.getKindOfCard();
			int Value = c.getCardValue();
			if (Kind > 0 && Kind < 5) {
				if (Value > 1) {
					if (Value < 15) {
						strCard = Scrambling + strVal[Value - 2] + StrKind[Kind - 1];
					}else {
						strCard = "Error - illegal Card";
					}
				}else {
					strCard = "Error - illegal Card";
				}
			}else {
				strCard = "Error - illegal Card";
			}
		}
		return strCard;
	}

}
