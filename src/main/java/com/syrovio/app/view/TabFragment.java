/*
 * Shows one fragment page as a single centred 20-sized text view on a white background, whose text
 * is the "title" string from the fragment's arguments, or "Default" when no arguments were set.
 */
package com.syrovio.app.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TabFragment extends Fragment {

	private String mTitle = "Default";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// If arguments exist but hold no "title" key, getString returns null and the view shows
		// empty text instead of the default.
		if (getArguments() != null) {
			mTitle = getArguments().getString("title");
		}
		TextView tv = new TextView(getActivity());

		tv.setTextSize(20);
		tv.setBackgroundColor(Color.parseColor("#ffffffff"));
		tv.setGravity(Gravity.CENTER);
		tv.setText(mTitle);

		return tv;
	}
}
