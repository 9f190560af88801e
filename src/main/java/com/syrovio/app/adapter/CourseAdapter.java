/*
 * Feeds course beans into a list view, one row per course showing its date, start and end time and
 * lesson number. setCourses only swaps the list, while updateCourses also redraws. The selection
 * mode flag and each bean's ischeck flag decide whether a row shows a chosen marker, an unchosen
 * one or none.
 */
package com.syrovio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.app.R;
import com.syrovio.app.bean.CourseBean;

import java.util.List;

/**
 * 课程表的课程
 */
public class CourseAdapter extends BaseAdapter {
	private List<CourseBean> courses;
	private Context context;
	/**
	 * Changing this through setSelectMode does not redraw rows; visible rows pick it up on their
	 * next draw.
	 */
	private boolean selectMode;
	ImageView icon;

	public CourseAdapter(Context context) {
		this.context = context;
	}

	public void setCourses(List<CourseBean> courses) {
		this.courses = courses;
	}

	public void updateCourses(List<CourseBean> courses) {
		this.courses = courses;
		notifyDataSetChanged();
	}

	/**
	 * 清空已选中的
	 */
	public void deselectAll() {
		// Only turns set flags off and does not redraw; the list must already be set.
		for (CourseBean course : courses) {
			if (course.ischeck)
				course.ischeck = !course.ischeck;
		}
	}

	@Override
	public int getCount() {
		// The constructor sets no list, so one must be supplied through setCourses or
		// updateCourses first.
		return this.courses.size();
	}

	public CourseBean getCourse(int position) {
		return courses.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getCourse(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CourseBean course = courses.get(position);
		final CourseViewHolder viewHolder;
		// New rows inflate the layout and cache their child views in a holder on the tag; recycled
		// rows read the holder back instead of searching again.
		if (convertView == null) {
			viewHolder = new CourseViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.student_course_item, null);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_class_time);
			viewHolder.countText = (TextView) convertView.findViewById(R.id.tv_count);
			viewHolder.pressIcon = (ImageView) convertView.findViewById(R.id.iv_press);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CourseViewHolder) convertView.getTag();
		}
		// For example sTime 9:00 and eTime 10:45 give the date string, two spaces, then
		// 9:00—10:45.
		viewHolder.timeText.setText(course.date + "  " + course.sTime + "—" + course.eTime);
		viewHolder.countText.setText("第" + course.lessonNum + "节");
		if (isSelectMode()) {
			viewHolder.pressIcon.setVisibility(View.VISIBLE);
			if (course.ischeck) {
				viewHolder.pressIcon.setImageResource(R.drawable.btn_hightedchose);
			} else {
				viewHolder.pressIcon.setImageResource(R.drawable.btn_normalchose_gray);
			}
		} else {
			// Rows are recycled, so the marker must be hidden explicitly or it would stay visible
			// from an earlier draw in selection mode.
			viewHolder.pressIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	public boolean isSelectMode() {
		return selectMode;
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	final static class CourseViewHolder {
		TextView timeText;
		TextView countText;
		ImageView pressIcon;
	}

}
