/*
 * Compile-time boolean flags, all false. Code guarded by them can be dropped by the compiler.
 */
package com.Norlabex.WarCard;

public interface GameDebug {

	public final static boolean bDebugGame=false;

	public final static boolean bDebugBluetoothMsg=false;

	public final static boolean bDebugTakeCard=false;
	
	public  final static boolean bDebugDeckCards=false;

}
