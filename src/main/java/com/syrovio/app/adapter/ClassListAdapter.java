/*
 * Lists ClassButlerInfo lesson entries, each with a date header, lesson number and times, lesson
 * name and the owner's icon. getView shows the date header only where getTagPosition does not mark
 * the row as a repeat of its tag. Rows whose lesson is not registered show an invite icon. A click
 * on that icon reaches this adapter's onClick through a "position|viewId" tag. onClick then finds
 * the lesson's user among AppStorage's users and opens an SMS composer with an invite text.
 */
package com.syrovio.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.app.LessonInfoActivity;
import com.syrovio.app.R;
import com.syrovio.app.background.AppService;
import com.syrovio.app.bean.ClassButlerInfo;
import com.syrovio.app.bean.Lesson;
import com.syrovio.app.bean.User;
import com.syrovio.app.finals.Content;
import com.syrovio.app.handler.AppStorage;

import java.util.List;

public class ClassListAdapter extends BaseAdapter implements View.OnClickListener {

	private List<ClassButlerInfo> infos;

	private Context context;

	@Override
	public Object getItem(int position) {
		return getInfo(position);
	}

	public ClassListAdapter(Context context) {
		this.context = context;
	}

	public void setInfos(List<ClassButlerInfo> infos) {
		this.infos = infos;
	}

	public void updateInfos(List<ClassButlerInfo> infos) {
		this.infos = infos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	public ClassButlerInfo getInfo(int i) {
		return infos.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup parent) {
		final ClassButlerInfo info = infos.get(i);
		final Lesson lesson = info.lesson;
		ButlerViewHolder item = null;
		if (view == null) {
			item = new ButlerViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.class_info_item, null);

			item.dateView = (TextView) view.findViewById(R.id.tv_event_date);
			item.eventName = (TextView) view.findViewById(R.id.tv_event_name);
			item.eventIcon = (ImageView) view.findViewById(R.id.iv_event_icon);
			item.classTimeView = (TextView) view
					.findViewById(R.id.tv_class_time);
			item.dateLayout = (RelativeLayout) view
					.findViewById(R.id.rl_event_date);
			item.inviteIcon = (ImageView) view.findViewById(R.id.iv_invite);

			view.setTag(item);
		} else {
			item = (ButlerViewHolder) view.getTag();
		}
		item.dateView.setText(info.getDate());
		// For example, lesson 3 from 08:00 to 08:45 reads "第3节  08:00-08:45", and the status
		// suffix is added only when getStatus returns 1.
		item.classTimeView.setText("第" + info.lesson.getNum() + "节  "
				+ info.lesson.getsTime() + "-" + info.lesson.geteTime()
				+ (info.lesson.getStatus() == 1 ? "     已上" : ""));
		item.eventName.setText(lesson.getName());
		AppService.getInstance()
				.getImageLoader()
				.showImageAsyn(item.eventIcon, lesson.getUser_id() + ".png",
						R.drawable.img_defult_head);
		// 同一Tag的后续条目隐藏日期栏
		if (i == getTagPosition(info.getTag(), i)) {
			item.dateLayout.setVisibility(View.GONE);
		} else {
			item.dateLayout.setVisibility(View.VISIBLE);
			item.dateView.setText(info.getDate());
		}

		if (lesson.isRegister()) {
			view.findViewById(R.id.iv_invite)
					.setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.iv_invite)
					.setVisibility(View.VISIBLE);
			// Packing the position and view id as "position|id" lets the shared onClick find the
			// tapped row. The tag is reset on every unregistered bind, so a recycled icon points
			// at its current row.
			item.inviteIcon.setTag(i + "|" + R.id.iv_invite);
			item.inviteIcon.setOnClickListener(this);
		}
		return view;
	}

	/**
	 * Counts rows from the top whose tag equals dayTag and returns curPosition once that count
	 * exceeds one at curPosition; otherwise it returns -1. With tags A, A, B, position 0 gets -1,
	 * so its header shows, and position 1 gets 1, so its header hides. Matches are counted
	 * anywhere above, not only in adjacent rows. Each call scans the list, and dayTag must not be
	 * null.
	 */
	public int getTagPosition(String dayTag, int curPosition) {
		int p = -1;
		int count = 0;
		for (int i = 0; i < getCount(); i++) {
			String tag = infos.get(i).getTag();
			if (dayTag.equals(tag)) {
				count++;
			}
			if (count > 1 && curPosition == i) {
				p = curPosition;
				break;
			}
		}
		return p;
	}

	static final class ButlerViewHolder {
		/**
		 * 日程时间
		 */
		TextView dateView;
		/**
		 * 日程标题
		 */
		TextView eventName;

		ImageView eventIcon;

		ImageView extraIcon;
		/**
		 * 日期分割
		 */
		RelativeLayout dateLayout;

		ImageView inviteIcon;

		TextView classTimeView;

	}

	/**
	 * Builds an SMS view intent whose body is INVITE_SYN_COURSE followed by userId and whose
	 * recipient is phone, then starts it with request code 1002. The context must be an Activity,
	 * or the cast throws ClassCastException.
	 */
	private void sendInviteSms(long userId, String phone) {
		String msg = Content.INVITE_SYN_COURSE + userId;
		Uri uri = Uri.parse("smsto:");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		it.putExtra("address", phone);
		it.putExtra("sms_body", msg);
		it.setType("vnd.android-dir/mms-sms");
		((Activity) context).startActivityForResult(it, 1002);
	}

	@Override
	public void onClick(View v) {
		String[] datas = ((String) v.getTag()).split("\\|");

		int position = Integer.parseInt(datas[0]);
		int viewId = Integer.parseInt(datas[1]);

		if (viewId == R.id.iv_invite) {
			// 分享
			ClassButlerInfo info = getInfo(position);
			int userId = info.lesson.getUser_id();
			// If no stored user has the lesson's user id, the loop ends without sending anything.
			List<User> list = AppStorage.getMyInfo().getUsers();
			for (User user : list) {
				if (userId == user.userId) {
					sendInviteSms(userId, user.phone);
					break;
				}
			}

		}
	}

	private void openLessonInfo(ClassButlerInfo info) {

		Bundle bundle = new Bundle();
		bundle.putSerializable("bInfo", info);

		final Intent intent = new Intent(context, LessonInfoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

}
