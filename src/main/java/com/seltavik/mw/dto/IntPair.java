/*
 * Pair of ints with getters only; the no-argument constructor leaves both at zero.
 */
package com.seltavik.mw.dto;

public class IntPair {

	int first;
	int second;
	
	public IntPair(int v1 , int v2) {
		first = v1;
		second = v2;
	}
	
	public IntPair() {
		//Do nothing here.
	}

	public int getFirst() {
		return first;
	}

	public int getSecond() {
		return second;
	}
	
	
}
