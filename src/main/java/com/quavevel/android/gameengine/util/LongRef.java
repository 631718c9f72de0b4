/*
 * A mutable long held in ObjectRef. Each operation reads the value cast to Long and replaces it
 * with a new boxed Long.
 */
package com.quavevel.android.gameengine.util;

public class LongRef extends ObjectRef
{
    public LongRef(String s) {
        super(Long.parseLong(s));
    }
	public LongRef(Long obj) {
		super(obj);
	}

	public void add(long add) {
		setRef(new Long(((Long) getRef()).longValue() + add));
	}

	public void sub(long sub) {
		setRef(new Long(((Long) getRef()).longValue() - sub));
	}
	
	public void inc() {
		setRef(new Long(((Long) getRef()).longValue() + 1));
	}
	
	/**
	 * The multiplication is done in double, then truncated toward zero: 7 * 0.5 gives 3.
	 */
	public void multi(float multi) {
		setRef(new Long((long)((double) ((Long) getRef()).longValue() * multi)));
	}
	
	public long longValue() {
		return ((Long) getRef()).longValue();
	}
}
