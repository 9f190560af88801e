/*
 * Shows students in a list grouped by the first character of their sort letters, each row with a
 * group header where a group starts, lesson fee, lessons taken and total, next class time and an
 * avatar loaded asynchronously. The adapter is also the click listener for each row's add icon,
 * whose tag carries a position and view id; a tap opens the add-user screen with that student's
 * name and phone. When checkable is set, drawing rows records the checked row in checkedPosition,
 * which getCheckedUser reads.
 */
package com.syrovio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.syrovio.app.AddUserActivity;
import com.syrovio.app.R;
import com.syrovio.app.background.AppService;
import com.syrovio.app.bean.UserBean;
import com.syrovio.app.view.CircularImage;

import java.util.List;

/**
 * 常规状态下的listview
 */
public class UserAdapter extends BaseAdapter implements View.OnClickListener, SectionIndexer {
	private Context context;
	private List<UserBean> users = null;
	/**
	 * Public and written by getView whenever a checked row is drawn; stays -1 until then.
	 */
	public int checkedPosition = -1;
	/**
	 * 是否可选择
	 */
	public boolean checkable;
	private UserBean current;
	private String lastLetter = "";

	public UserAdapter(Context context, List<UserBean> list) {
		this.context = context;
		this.users = list;
	}

	public void setUsers(List<UserBean> users) {
		this.users = users;
		notifyDataSetChanged();
	}

	public List<UserBean> getUsers() {
		return users;
	}

	@Override
	public int getCount() {
		return this.users.size();
	}

	public UserBean getUser(int position) {
		return users.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserBean user = users.get(position);
		final UserViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new UserViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.user_item, null);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_user_name);
			viewHolder.catalogText = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.catalogIcon = (ImageView) convertView.findViewById(R.id.iv_catalog);
			viewHolder.avatarImage = (CircularImage) convertView.findViewById(R.id.iv_user_image);
			viewHolder.feeText = (TextView) convertView.findViewById(R.id.tv_lesson_fee);
			viewHolder.lessonNumText = (TextView) convertView.findViewById(R.id.tv_lesson_num);
			viewHolder.catalogRow = (RelativeLayout) convertView.findViewById(R.id.rl_catalog);
			viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.icon_not_check);
			viewHolder.nextClassText = (TextView) convertView.findViewById(R.id.tv_next_class_time);
			viewHolder.addIcon = (ImageView) convertView.findViewById(R.id.iv_class_add);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (UserViewHolder) convertView.getTag();
		}

		lastLetter.equals(user.sortLetters);

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			// A row is a group head when it is the first row whose uppercased first sort character
			// equals its own; sort letters A, A, D show headers on rows 0 and 2 only.
			viewHolder.catalogRow.setVisibility(View.VISIBLE);
			viewHolder.catalogIcon.setVisibility(View.VISIBLE);
			viewHolder.catalogText.setVisibility(View.VISIBLE);
			viewHolder.catalogText.setText(user.sortLetters);
		} else {
			viewHolder.catalogIcon.setVisibility(View.GONE);
			viewHolder.catalogText.setVisibility(View.GONE);
			viewHolder.catalogRow.setVisibility(View.GONE);
		}

		// 显示课费
		viewHolder.feeText.setText(user.lessonFee + "/节");
		// 显示上课节数
		viewHolder.lessonNumText.setText("已上:" + user.lessonYs + "    总共:" + user.lessonCount);
		// 显示下次上课时间
		if (user.nextClassTime != null) {
			// With a next class time the label is shown and restyled; otherwise only its text
			// changes, to say all lessons are done.
			viewHolder.nextClassText.setVisibility(View.VISIBLE);
			viewHolder.nextClassText.setText("下节课:" + user.nextClassTime);
			viewHolder.nextClassText.setTextSize(14);
			viewHolder.nextClassText.setTextColor(context.getResources().getColor(R.color.textColor1));
		} else {
			viewHolder.nextClassText.setText("课程已上完,请添加课程吧~");
		}

		// The add icon opens the add form for this row's student; onClick reads "position|viewId".
		viewHolder.addIcon.setTag(position + "|" + R.id.iv_class_add);
		// Every row shares this adapter as listener; the tag, such as "3|" followed by the icon's
		// id for row 3, tells onClick which row was tapped.
		viewHolder.addIcon.setOnClickListener(this);
		// 显示名字
		viewHolder.nameText.setText(user.name);
		// 显示头像
		AppService.getInstance().getImageLoader().showImageAsyn(viewHolder.avatarImage, user.icon != null ? user.icon : user.id + ".png", R.drawable.img_defult_head);
		if (checkable) {
			viewHolder.checkIcon.setVisibility(View.VISIBLE);
			// 选中与否,uncheck的位置
			if (user.isCheck) {
				// Each draw of a checked row overwrites checkedPosition, so the last checked row
				// drawn wins.
				checkedPosition = position;
				viewHolder.checkIcon.setImageResource(R.drawable.btn_hightedchose_green);
			} else {
				viewHolder.checkIcon.setImageResource(R.drawable.btn_normalchose_gray1);
			}
		} else {
			// Hidden here; the checkable branch shows it again on a recycled view.
			viewHolder.checkIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Sections are the raw first character of the sort letters, which must be non-empty.
		return users.get(position).sortLetters.charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = users.get(i).sortLetters;
			// Compares the uppercased first character and returns the first matching row, or -1.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	final static class UserViewHolder {
		TextView nameText;
		TextView catalogText;
		ImageView catalogIcon;
		CircularImage avatarImage;
		TextView feeText;
		TextView lessonNumText;
		RelativeLayout catalogRow;
		ImageView checkIcon;
		TextView nextClassText;
		ImageView addIcon;
	}

	/**
	 * Reads the row last recorded by getView; while checkedPosition is -1 the list lookup throws
	 * instead of returning null.
	 */
	public UserBean getCheckedUser() {
		return getUser(checkedPosition);
	}

	@Override
	public void onClick(View v) {
		String tag = (String) v.getTag();
		// The bar is escaped because split takes a regular expression, where a bare | would match
		// the empty string.
		String[] parts = tag.split("\\|");
		int position = Integer.parseInt(parts[0]);
		int id = Integer.parseInt(parts[1]);
		switch (id) {
		case R.id.iv_class_add:
			UserBean user = getUser(position);
			if (user != null) {
				Bundle bundle = new Bundle();
				bundle.putString("name", user.name);
				bundle.putString("phone", user.phone);
				Intent intent = new Intent(context, AddUserActivity.class);
				intent.putExtras(bundle);
				// Needed because starting an activity from a context that is not an Activity
				// requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			break;
		}

	}
}
