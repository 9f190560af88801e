/*
 * Callback that receives a single boolean holding the new state.
 */
package com.syrovio.app.dialog;

public interface BooleanCallback {
    public void onChanged(boolean nextState);
}
