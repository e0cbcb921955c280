/*
 * Callback with a single method that takes no arguments and returns nothing, called to signal
 * completion.
 */
package com.seltavik.mw.callback;

public interface CompletionCallback {

	void onComplete();
}
