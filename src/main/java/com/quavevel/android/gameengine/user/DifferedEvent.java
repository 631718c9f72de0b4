package com.quavevel.android.gameengine.user;

import java.util.Objects;

/**
 * An event queued on a TreeRoot and acted on in a later tick: an id and an optional object.
 */
public class DifferedEvent
{
	private int id;
	private Object object;

	public DifferedEvent(int id) {
		this(id, null);
	}

	public DifferedEvent(int id, Object object) {
		this.id = id;
		this.object = object;
	}

	public int getId() {
		return id;
	}

	public Object getObject() {
		return object;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DifferedEvent))
			return false;
		DifferedEvent e = (DifferedEvent) o;
		return id == e.id && Objects.equals(object, e.object);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, object);
	}
}
