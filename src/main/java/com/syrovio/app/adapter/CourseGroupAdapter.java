/*
 * Feeds an expandable list in which each CourseGroupParent is a group row and each
 * CourseGroupChildren is a child row. A group row shows its date, fee info, not-taken count and an
 * expand arrow. A child row shows its date, lesson number and taken state. Children are found by
 * looking up the parent object in childrenMap, so setParents and setChildrenMap must both be
 * called before display, and every parent needs a map entry.
 */
package com.syrovio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.app.R;
import com.syrovio.app.bean.CourseGroupChildren;
import com.syrovio.app.bean.CourseGroupParent;

import java.util.List;
import java.util.Map;

public class CourseGroupAdapter extends BaseExpandableListAdapter {

	private List<CourseGroupParent> parents = null;
	private Map<CourseGroupParent, List<CourseGroupChildren>> childrenMap = null;
	private Context context;

	public CourseGroupAdapter(Context context) {
		this.context = context;
	}

	public void setParents(List<CourseGroupParent> parents) {
		this.parents = parents;
	}

	public void setChildrenMap(
			Map<CourseGroupParent, List<CourseGroupChildren>> childrenMap) {
		this.childrenMap = childrenMap;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		CourseGroupParent cgp = parents.get(groupPosition);
		// The map is keyed by the parent object itself, so the lookup relies on
		// CourseGroupParent's equals and hashCode; a parent with no entry returns null and this
		// line throws NullPointerException.
		return this.childrenMap.get(cgp).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		CourseGroupParent cgp = parents.get(groupPosition);
		CourseGroupChildren cgc = this.childrenMap.get(cgp).get(childPosition);
		if (convertView == null) {
			// The layout is inflated only when no recycled view is given, and the TextViews are
			// looked up again on every call because no holder is cached.
			LayoutInflater inflateLayout = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflateLayout.inflate(
					R.layout.course_group_children, null);
		}
		TextView date = (TextView) convertView.findViewById(R.id.tv_class_date);
		date.setText(cgc.date);
		TextView count = (TextView) convertView.findViewById(R.id.tv_count);
		// A count of 2 shows "第2节课". A state of 1 shows the taken label, and any other value shows
		// the not-taken label.
		count.setText("第" + cgc.count + "节课");
		TextView state = (TextView) convertView.findViewById(R.id.tv_state);
		state.setText((cgc.state == 1 ? "已上" : "未上"));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		CourseGroupParent cgp = parents.get(groupPosition);
		return this.childrenMap.get(cgp).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parents.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return parents.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflateLayout = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflateLayout.inflate(R.layout.course_group_parent,
					null);
		}
		CourseGroupParent cgp = parents.get(groupPosition);
		TextView date = (TextView) convertView.findViewById(R.id.tv_class_date);
		date.setText(cgp.date);
		TextView count = (TextView) convertView.findViewById(R.id.tv_count);
		count.setText(cgp.getCfeeInfo());
		TextView ws = (TextView) convertView.findViewById(R.id.tv_ws);
		ws.setText(cgp.class_ws + "节未上");
		ImageView arrow = (ImageView) convertView.findViewById(R.id.iv_develop);
		// The arrow drawable follows isExpanded and is set again each time the group is redrawn,
		// so it flips as the group opens and closes.
		if (isExpanded) {
			arrow.setImageResource(R.drawable.btn_shrink);
		} else {
			arrow.setImageResource(R.drawable.btn_develop);
		}
		ws.setText(cgp.class_ws + "节未上");
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
