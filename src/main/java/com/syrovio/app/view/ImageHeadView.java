package com.syrovio.app.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrovio.app.R;
import com.syrovio.app.TeacherActivity;
import com.syrovio.app.TeacherFriendsActivity;
import com.syrovio.app.TeacherRecActivity;
import com.syrovio.app.background.AppService;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.jsonBean.Json2006Bean;
import com.syrovio.app.wxapi.ShareHelper;
import com.syrovio.app.wxapi.SharePopupWindow;

/**
 * The user card shown over a tapped head: the head enlarged, the user's name, active, praise and
 * friend counts, a row of menu buttons and, for friend applications, agree and refuse.
 *
 * Each menu entry is a drawable id that also becomes its button's view id. The entries user home,
 * friend circle, delete friend, phone, share and recommend are handled here; any other entry and
 * agree (tag "1") and refuse (tag "0") go to the listener given to setOnClickListener. Every click
 * closes the card.
 */
public class ImageHeadView extends PopupWindow implements View.OnClickListener {

	private final Activity activity;
	private final LinearLayout menuLayout;
	private final TextView nameText;
	private final TextView activeText;
	private final TextView praiseText;
	private final TextView friendsText;
	private final View agreeLayout;
	private final View refuseLayout;
	private View.OnClickListener listener;
	private int userId;
	private int praise;

	/**
	 * @param anchor the tapped head; its picture is shown enlarged at its place
	 * @param showInfo false for a menu-only card without name and counts
	 */
	public ImageHeadView(Activity activity, View anchor, boolean showInfo) {
		// The card fills the window and takes focus, so touches and keys go to it rather than to
		// the screen beneath.
		super(activity.getLayoutInflater().inflate(R.layout.teacher_head_menu, null),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		this.activity = activity;
		View root = getContentView();
		// A tap on the header only closes the card; onClick returns before any other action.
		root.findViewById(R.id.clickHeaderImage).setOnClickListener(this);
		menuLayout = (LinearLayout) root.findViewById(R.id.head_menu);
		nameText = (TextView) root.findViewById(R.id.headview_usesname);
		// active, praise and friends are the three texts of a_p_f_layout, in that order.
		ViewGroup counts = (ViewGroup) root.findViewById(R.id.a_p_f_layout);
		activeText = (TextView) counts.getChildAt(0);
		praiseText = (TextView) counts.getChildAt(1);
		friendsText = (TextView) counts.getChildAt(2);
		if (!showInfo) {
			nameText.setVisibility(View.GONE);
			counts.setVisibility(View.GONE);
		}
		agreeLayout = root.findViewById(R.id.agree_img_layout);
		agreeLayout.setTag("1");
		agreeLayout.setOnClickListener(this);
		refuseLayout = root.findViewById(R.id.refuse_img_layout);
		refuseLayout.setTag("0");
		refuseLayout.setOnClickListener(this);

		ImageView bigHead = (ImageView) root.findViewById(R.id.img_big_head);
		// Any other anchor leaves the picture set in the layout.
		if (anchor instanceof ImageView) {
			bigHead.setImageDrawable(((ImageView) anchor).getDrawable());
		}
		// The card starts at the head's height in the window.
		int[] location = new int[2];
		anchor.getLocationInWindow(location);
		View card = (View) bigHead.getParent();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) card.getLayoutParams();
		// location[1] is the head's top in the window. A head partly above the window would give a
		// negative margin, so it is clamped to 0.
		params.topMargin = Math.max(0, location[1]);
		// A background lets the back key close the card.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * One button per drawable id, in the given order.
	 */
	public void setMenu(int[] menus) {
		// Calling setMenu again replaces the buttons instead of adding to them.
		menuLayout.removeAllViews();
		for (int menu : menus) {
			ImageView button = new ImageView(activity);
			button.setImageResource(menu);
			// onClick tells the buttons apart by this id. The same drawable twice gives two
			// buttons with one action.
			button.setId(menu);
			button.setOnClickListener(this);
			// Width 0 with weight 1 shares the row equally among the buttons.
			menuLayout.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public void setUserInfo(int id, String name, int active, int praise, int friends) {
		this.userId = id;
		// Kept so that refreshPraise can count up from the shown value.
		this.praise = praise;
		nameText.setText(name);
		activeText.setText("活跃 " + active);
		praiseText.setText("赞 " + praise);
		friendsText.setText("好友 " + friends);
	}

	/**
	 * Shows or hides agree and refuse.
	 */
	public void showConfirm(boolean show) {
		int visibility = show ? View.VISIBLE : View.GONE;
		agreeLayout.setVisibility(visibility);
		refuseLayout.setVisibility(visibility);
	}

	/**
	 * Takes the result of a praise (reply 2005): 1 means it counted, so the shown count grows by one.
	 */
	public void refreshPraise(int result) {
		// Any other result leaves the count as it is.
		if (result == 1) {
			praise++;
			praiseText.setText("赞 " + praise);
		}
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The card closes before the action, including clicks passed to the listener.
		dismiss();
		int id = v.getId();
		if (id == R.id.clickHeaderImage) {
			return;
		}
		if (id == R.drawable.btn_user_home) {
			openUserPage(TeacherActivity.class);
		} else if (id == R.drawable.btn_fri_circle) {
			openUserPage(TeacherFriendsActivity.class);
		} else if (id == R.drawable.btn_del_friend) {
			// Reply 2008 carries the removed friend's id and drops it from the circle.
			AppService.getInstance().getSender().put(ServiceCode.TEACHER_DELETE_FRIEND,
					new Json2006Bean(userId));
		} else if (id == R.drawable.btn_phone) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} else if (id == R.drawable.btn_share) {
			// Configures the share service, as the mine tab does, before showing the board.
			new ShareHelper(activity);
			new SharePopupWindow(activity).showAtLocation(activity.getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
		} else if (id == R.drawable.btn_reconmmend) {
			Intent intent = new Intent(activity, TeacherRecActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} else if (listener != null) {
			listener.onClick(v);
		}
	}

	/**
	 * The teacher's page and circle both read the user's id under "userid".
	 */
	private void openUserPage(Class<?> page) {
		Intent intent = new Intent(activity, page);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		// userId is 0 if setUserInfo was never called.
		bundle.putInt("userid", userId);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
