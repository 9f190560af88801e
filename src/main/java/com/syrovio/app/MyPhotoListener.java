/*
 * Starts avatar selection from a two-option picker and gets the result back through
 * onActivityResult request codes.
 */
package com.syrovio.app;

import android.content.Intent;
import android.provider.MediaStore;

import com.syrovio.app.dialog.DialogHelper;
import com.syrovio.app.handler.AppStorage;

class MyPhotoListener implements DialogHelper.IndexCallback{
	final MyInfoActivity activity;
	MyPhotoListener(MyInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSelect(int index) {
		switch (index) {
		// Index 0 opens the camera, which writes to AppStorage's avatar URI, with request code 1.
		// Index 1 opens a chooser for any openable image with request code 0. Any other index does
		// nothing.
		case 0: 
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,AppStorage.getAvatarUri());
			activity.startActivityForResult(intent, 1);
			break;
		case 1:
			intent = new Intent(Intent.ACTION_GET_CONTENT);  
		    intent.addCategory(Intent.CATEGORY_OPENABLE);  
		    intent.setType("image/*");  
			activity.startActivityForResult(intent, 0);
			break;
		default: 
			break;
		}
	}
}
