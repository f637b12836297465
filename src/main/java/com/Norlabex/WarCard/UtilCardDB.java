/*
 * Builds display strings for cards and card indexes from byte fields. Bits of act select a war
 * marker, a "(np)" prefix and the special None and BT cards.
 */
package com.Norlabex.WarCard;

public class UtilCardDB {

	public final static String[] StrKind = { "H", "D", "S", "C" };
	public final static String[] strVal = { "2-", "3-", "4-", "5-", "6-", "7-",
			"8-", "9-", "10-", "J-", "Q-", "K-", "A-" };

	/**
	 * Example: index 5 with act 1 gives "5-w".
	 */
	public static String getIndex(int Index, byte act) {
		String strIndex = Integer.toString(Index);
		// bit 0 marks a war card
		if ((act & 1) == 1) {
			strIndex += "-w";
		}
		return strIndex;
	}

	public static String getEmptyCard() {
		return "";
	}

	public static String getCard(boolean bPhone, byte Value, byte Kind, byte act) {
		byte Scrambling_mask_bit;
		String strCard = "";
		
		// The prefix bit is 2 on the phone side and 4 otherwise.
		if(bPhone)
			Scrambling_mask_bit = 2;
		else
			Scrambling_mask_bit = 4;
		String Scrambling = ((act & Scrambling_mask_bit) == Scrambling_mask_bit) ? "(np)"
				: "";
		// If the low seven bits are all set, the result is None; if they equal 126, it is BT. Both
		// patterns contain bits 2 and 4, so these two cards always carry the "(np)" prefix.
		if ((act & 0x7f) == 127) {
			strCard = Scrambling + "None";

		} else if ((act & 0x7e) == 126) {
			strCard = Scrambling + "BT";
		} else {
			// Example: Value 12 and Kind 3 give "Q-S". Values outside 2..14 or kinds outside 1..4
			// leave the empty string.
			if (Kind > 0 && Kind < 5) {
				if (Value > 1) {
					if (Value < 15) {
						strCard = Scrambling + strVal[Value - 2]
								+ StrKind[Kind - 1];
					}
				}
			}
		}
		return strCard;

	}

}
