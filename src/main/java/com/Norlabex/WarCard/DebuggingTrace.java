/*
 * Keeps a rolling log of DebugItem records, capped at 500. Once the log is full, each insert drops
 * the oldest entry and adds one to the static BaseBattlesOffset. The getters copy one field from
 * every entry into a new array, so index i of each array refers to the same entry. The constructor
 * resets BaseBattlesOffset and DebugItem.itemCount; both are static, so they are shared by every
 * instance and reset whenever a new trace is built.
 */
package com.Norlabex.WarCard;

import java.util.Vector;

public class DebuggingTrace {

	static final int MAX_DEBUG_ITEM=500;
	
	/**
	 * Counts the entries dropped from the front since the last construction. ClearDebuggingTrace
	 * does not reset it.
	 */
	public static int BaseBattlesOffset=0;

	private Vector<DebugItem>  debugTrace = new Vector<DebugItem>();

	public DebuggingTrace(){
		BaseBattlesOffset=0;
		DebugItem.itemCount=0;
	}
	
	public void ClearDebuggingTrace(){
		debugTrace.clear();
	}

	/**
	 * Always appends at the end, so entries stay in insertion order with the oldest at index 0.
	 */
	public void InsertItem(DebugItem dbItem){
		int ind;
		
		ind = debugTrace.size();
		if (ind < MAX_DEBUG_ITEM) {
			debugTrace.add(ind, dbItem); 
		}
		else {
			// For example, with 500 entries stored, inserting another removes entry 0 and appends
			// the new one. The size stays 500 and the offset goes up by one.
			debugTrace.remove(0);
			ind = debugTrace.size();
			debugTrace.add(ind, dbItem);
			BaseBattlesOffset++;
		}
	}

	/**
	 * Returns a new array of the same objects. Changing a returned item changes the logged entry.
	 */
	public DebugItem[] GetDebugItems(){
		DebugItem[] dbgItems = new DebugItem[debugTrace.size()];

		for (int i=0; i< debugTrace.size();i++){
			dbgItems[i] = debugTrace.get(i);
		}
		return dbgItems;
	}

	public byte[] getPhoneCardValue() {

		byte[] value = new byte[debugTrace.size()];

		// Walking backwards fills the same slots a forward loop would. An empty log gives a
		// zero-length array.
		for (int i=debugTrace.size()-1; i>= 0 ;i--){
			value[i] = debugTrace.get(i).PhoneValue;
		}
		return value;
	}

	public byte[] getPhoneCardKind() {

		byte[] kind = new byte[debugTrace.size()];

		for (int i=debugTrace.size()-1; i>= 0 ;i--){
			kind[i] = debugTrace.get(i).PhoneKind;
		}
		return kind;
	}

	public byte[] getPlayerCardValue() {

		byte[] value = new byte[debugTrace.size()];

		for (int i=debugTrace.size()-1; i>= 0 ;i--){
			value[i] = debugTrace.get(i).PlayerValue;
		}
		return value;
	}

	public byte[] getPlayerCardKind() {

		byte[] kind = new byte[debugTrace.size()];

		for (int i=debugTrace.size()-1; i>= 0 ;i--){
			kind[i] = debugTrace.get(i).PlayerKind;
		}
		return kind;
	}

	public byte[] getCardAction() {

		byte[] kind = new byte[debugTrace.size()];

		for (int i=debugTrace.size()-1; i>= 0 ;i--){
			kind[i] = debugTrace.get(i).Action;
		}
		return kind;
	}

	public int[] getCardIndex() {

		int[] Index = new int[debugTrace.size()];

		for (int i=debugTrace.size()-1; i>= 0 ;i--){
			Index[i] = debugTrace.get(i).Index;
		}
		return Index;
	}
	
	public static int  GetBaseBattlesOffset(){
		return BaseBattlesOffset;
	}

}
