/*
 * Tapping a row clears the existing checks, makes that row's bean the activity's selected item,
 * flips its check and redraws the list.
 */
package com.syrovio.app;

import android.view.View;
import android.widget.AdapterView;

class ChoiseItemClickListener implements AdapterView.OnItemClickListener{
	final ChoiseActivity activity;
	ChoiseItemClickListener(ChoiseActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.clearChecks();
		activity.selected = activity.adapter.getBean(position);
		activity.selected.ischeck = !activity.selected.ischeck;
		activity.adapter.notifyDataSetChanged();
		
		
	}

}
