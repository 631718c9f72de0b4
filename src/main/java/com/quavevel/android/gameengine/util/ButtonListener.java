/*
 * Callback that receives a button press as a ButtonEvent naming the button.
 */
package com.quavevel.android.gameengine.util;

public interface ButtonListener
{
	void onPress(ButtonEvent e);
}
