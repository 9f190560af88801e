/*
 * Receives the index chosen in a class notes picker through DialogHelper's IndexCallback.
 */
package com.syrovio.app;

import com.syrovio.app.dialog.DialogHelper;

class ClassNotesPickListener implements DialogHelper.IndexCallback{
	final ClassNotesActivity activity;
	ClassNotesPickListener(ClassNotesActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSelect(int index) {
		
		
	}

}
