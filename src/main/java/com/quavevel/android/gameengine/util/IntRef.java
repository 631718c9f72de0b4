/*
 * A mutable int held in ObjectRef. Each change reads the value cast to Integer, computes the new
 * value, and stores a new boxed Integer with setRef.
 */
package com.quavevel.android.gameengine.util;

public class IntRef extends ObjectRef
{
	public IntRef(String s) {
		super(Integer.parseInt(s));
	}

	public IntRef(Integer obj) {
		super(obj);
	}

	public void add(int add) {
		setRef(new Integer(((Integer) getRef()).intValue() + add));
	}

	public void sub(int sub) {
		setRef(new Integer(((Integer) getRef()).intValue() - sub));
	}
	
	/**
	 * The check is made before subtracting, so the result can still fall below the limit: value 3,
	 * limit 2 and sub 5 give -2.
	 */
	public void sub(int sub, int limit) {
	    if (((Integer) getRef()).intValue() > limit)
	        sub(sub);
	}
	
	public void inc() {
		setRef(new Integer(((Integer) getRef()).intValue() + 1));
	}
	
	/**
	 * The product is truncated toward zero: 7 * 0.5 gives 3.
	 */
	public void multi(float multi) {
		setRef(new Integer((int) (((Integer) getRef()).intValue() * multi)));
	}
	
	public int intValue() {
		return ((Integer) getRef()).intValue();
	}
}
