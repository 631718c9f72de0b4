/*
 * An unchecked exception carrying a `Type` that says whether a save file was rejected as old or as
 * invalid.
 */
package com.quavevel.android.gameengine.game.exception;

public class SaveGameException extends RuntimeException {
	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = -8197089882779869394L;
	private Type type;
	
	public SaveGameException(Type type) {
		this.type = type;
	}
	
	public Type getType() { return type; }
	
	public enum Type {
		OLD_FILE,
		INVALID_FILE
	}
}
