/*
 * Shows phone contacts in a list grouped by the first character of each contact's sort letters,
 * with a header row above the first contact of each group. It tracks one checked contact:
 * setContacts finds it by scanning the new list, drawing a row updates checkedPosition from that
 * row's check flag, and uncheckOthers clears earlier picks before the next draw. Contacts marked
 * as existing show a label in place of the check icon.
 */
package com.syrovio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.syrovio.app.R;
import com.syrovio.app.bean.UserPhoneBean;

import java.util.List;

/**
 * 手机联系人适配器
 */
public class PhoneContactAdapter extends BaseAdapter implements SectionIndexer {
	private List<UserPhoneBean> contacts = null;
	private Context context;
	/**
	 * Index of the checked contact: found again when a list is set, then kept by drawing rows; -1
	 * while none is checked.
	 */
	private int checkedPosition = -1;

	public PhoneContactAdapter(Context context, List<UserPhoneBean> list) {
		this.context = context;
		this.contacts = list;
	}

	public void setContacts(List<UserPhoneBean> contacts) {
		this.contacts = contacts;
		checkedPosition = -1;
		// If several contacts are checked, the last one in the list wins.
		for (int i = 0; i < contacts.size(); i++) {
			if (contacts.get(i).isCheck()) {
				checkedPosition = i;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.contacts.size();
	}

	public UserPhoneBean getContact(int position) {
		return contacts.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UserPhoneBean user = contacts.get(position);
		final PhoneViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new PhoneViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.user_phone_item, null);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.new_student_name);
			viewHolder.catalogText = (TextView) convertView.findViewById(R.id.tv_stu_phone_catalog);
			viewHolder.catalogIcon = (ImageView) convertView.findViewById(R.id.iv_stu_phone_catalog);
			viewHolder.avatarImage = (ImageView) convertView.findViewById(R.id.new_student_image);
			viewHolder.phoneText = (TextView) convertView.findViewById(R.id.new_student_phone);

			viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_not_check);
			viewHolder.divider = (ImageView) convertView.findViewById(R.id.iv_phone_line);
			viewHolder.phoneRow = (RelativeLayout) convertView.findViewById(R.id.rl_phone);
			viewHolder.existText = (TextView) convertView.findViewById(R.id.tv_exist);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PhoneViewHolder) convertView.getTag();
		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			// Example: sort letters B, B, C at rows 0 to 2 give sections 66, 66, 67;
			// getPositionForSection(66) returns 0, so row 0 gets a header, row 1 does not, and row
			// 2 starts the C group.
			viewHolder.phoneRow.setVisibility(View.VISIBLE);
			viewHolder.catalogIcon.setVisibility(View.VISIBLE);
			viewHolder.catalogText.setVisibility(View.VISIBLE);
			// The divider only separates rows of the same group, so it is hidden on a header row.
			viewHolder.divider.setVisibility(View.GONE);
			viewHolder.catalogText.setText(user.getSortLetters());
		} else {
			viewHolder.catalogIcon.setVisibility(View.GONE);
			viewHolder.catalogText.setVisibility(View.GONE);
			viewHolder.phoneRow.setVisibility(View.GONE);
			viewHolder.divider.setVisibility(View.VISIBLE);
		}

		// Existing contacts get the label and no check icon, and they never update
		// checkedPosition.
		if (user.exist) {
			viewHolder.existText.setVisibility(View.VISIBLE);
			viewHolder.checkIcon.setVisibility(View.GONE);
		} else {
			viewHolder.existText.setVisibility(View.GONE);
			viewHolder.checkIcon.setVisibility(View.VISIBLE);
			if (user.isCheck()) {
				// Drawing is what records the checked row, so checkedPosition can lag behind the
				// beans until the row is drawn again.
				checkedPosition = position;
				viewHolder.checkIcon.setImageResource(R.drawable.btn_hightedchose_green);
			} else {
				// A contact tapped again is unchecked, so it is no longer the checked one.
				if (checkedPosition == position) {
					checkedPosition = -1;
				}
				viewHolder.checkIcon.setImageResource(R.drawable.btn_normalchose_gray1);
			}
		}
		viewHolder.nameText.setText(user.name);
		viewHolder.phoneText.setText(user.phone);
		viewHolder.avatarImage.setImageResource(R.drawable.img_defult_head);

		return convertView;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the raw first character as the section key; sort letters must be non-empty or
		// charAt throws.
		return contacts.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = contacts.get(i).getSortLetters();
			// Compares the uppercased first character and returns the first matching index, or -1
			// when no contact matches.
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

	final static class PhoneViewHolder {
		TextView nameText;
		TextView catalogText;
		ImageView catalogIcon;
		ImageView avatarImage;
		TextView phoneText;
		ImageView divider;
		RelativeLayout phoneRow;
		ImageView checkIcon;
		TextView existText;
	}

	/**
	 * Calls setCheck on every checked contact unless position equals checkedPosition, in which
	 * case nothing changes; checkedPosition itself is left for the next draw to update.
	 */
	public void uncheckOthers(int position) {
		for (UserPhoneBean user : contacts) {
			// 取消上次点击
			if (checkedPosition != position && user.isCheck()) {
				user.setCheck();
			}
		}
	}

	/**
	 * Returns null when no contact is checked.
	 */
	public UserPhoneBean getCheckedContact() {
		// checkedPosition indexes the current list, so setContacts must refresh it whenever the
		// list changes.
		if (checkedPosition >= 0) {
			return contacts.get(checkedPosition);
		} else {
			return null;
		}
	}
}
