/*
 * In select mode, tapping a course flips its check and adds it to or removes it from the
 * activity's selected list. The update-time layout is shown only while at least one course is
 * selected.
 */
package com.syrovio.app;

import android.view.View;
import android.widget.AdapterView;

import com.syrovio.app.bean.CourseBean;

class CourseItemClickListener implements AdapterView.OnItemClickListener{
	final CourseManageActivity activity;
	CourseItemClickListener(CourseManageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Taps are ignored outside select mode.
		if(activity.notUseAdapter.isSelectMode()){
			CourseBean bean = activity.notUseAdapter.getCourse(position);
			bean.ischeck=!bean.ischeck;
			if(bean.ischeck)
				activity.selectedCourses.add(bean);
			else
				activity.removeCourse(bean);
			if(activity.selectedCourses.size() == 0){
				activity.updateTimeLayout.setVisibility(View.GONE);
			}
			else{
				activity.updateTimeLayout.setVisibility(View.VISIBLE);
			}
			activity.notUseAdapter.notifyDataSetChanged();
		}
	}
		
}
