/*
 * Single-method action that MainActivity runs when its row is clicked.
 */
package com.calnovik.CorpApp;

public interface IMainFunAction {
	public void trigger();
}
