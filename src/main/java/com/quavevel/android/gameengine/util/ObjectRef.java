package com.quavevel.android.gameengine.util;

/**
 * A mutable holder. Nodes that show an ObjectRef follow every change made through setRef.
 */
public class ObjectRef
{
	private Object ref;

	public ObjectRef(Object ref) {
		this.ref = ref;
	}

	public Object getRef() {
		return ref;
	}

	public void setRef(Object ref) {
		this.ref = ref;
	}

	public String toString() {
		return String.valueOf(ref);
	}
}
