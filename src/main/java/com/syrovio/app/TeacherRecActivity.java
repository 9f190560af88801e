/*
 * Shows up to 14 recommended users as round heads placed in screen slots, lets the user pull a
 * refresh bar down to fetch a new batch, and lets them tap a head for a popup that can send a
 * friend request. onCreate must run computePositions before any heads are placed, then requests
 * the first batch through a LoadingController. onRecommendationsLoaded rebuilds friendMap and
 * either slides the old layers away or flies the new heads in. animateFriendsIn stores each head's
 * margins on its RecFriend so that showFriendNames can place labels under it. The static friendMap
 * and selectedIds are shared with nested listeners and are reset in initViews.
 */
package com.syrovio.app;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.syrovio.app.bean.FriendRecommendBean;
import com.syrovio.app.bean.Point;
import com.syrovio.app.background.AppService;
import com.syrovio.app.dialog.LoadingController;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.app.handler.ConvertUtil;
import com.syrovio.app.jsonBean.Json2010Bean;
import com.syrovio.app.jsonBean.JsonFriend;
import com.syrovio.app.util.AppManager;
import com.syrovio.app.util.BitmapUtil;
import com.syrovio.app.view.CircularImage;
import com.syrovio.app.view.ImageDeal;
import com.syrovio.app.view.ImageHeadView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class TeacherRecActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {

	private String logTag = "TeacherRecActivity";

	// 表示推荐好友的位置
	public Point[] friendPositions = new Point[14];

	/**
	 * Recommended users keyed by user id; the same id is also each head view's view id and tag,
	 * which is how clicks and shiftFriendViews find the entry again.
	 */
	public static Hashtable<Integer, RecFriend> friendMap;

	/*
	 * 选中的好友id
	 */
	public static List<Integer> selectedIds;
	/*
	 * 可以点击的好友View Id
	 */
	public static int[] friendViewIds = { R.id.friend1, R.id.friend2,
			R.id.friend3, R.id.friend4, R.id.friend5, R.id.friend6,
			R.id.friend7, R.id.friend8 };

	ImageButton backButton;
	ImageButton searchButton;

	/**
	 * Drag handle for pull-to-refresh; spins while a refresh is armed.
	 */
	ImageView refreshImage;

	private int screenWidth;
	private int screenHeight;

	private int itemWidth;
	private int itemHeight;

	private int headerHeight;

	RelativeLayout friendsLayout;
	RelativeLayout friendsNameLayout;
	RelativeLayout refreshLayout;

	TextView refreshLeftLabel;
	TextView refreshRightLabel;

	/**
	 * Where the current drag began; reset to (0, 0) on ACTION_UP, and onTouch treats y == 0 as "no
	 * drag started".
	 */
	PointF touchStart = new PointF();

	PointF headerPoint = new PointF();

	Matrix matrix = new Matrix();

	/*
	 * 最后点击的好友
	 */
	RecFriend selectedFriend;
	/*
	 * 最后点击的好友头像View
	 */
	ImageView selectedHeadView;
	/*
	 * 头像弹出框
	 */
	ImageHeadView headPopup;
	/*
	 * 推荐计数
	 */
	int recCount = 0;
	/*
	 * 是否正在刷新推荐
	 */
	private boolean refreshing;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_rec);
		initViews();

		// Must follow initViews and precede any head placement, since it sets the screen and item
		// sizes and fills friendPositions.
		computePositions();

		// A drag must travel about 120 dp below its start before releasing it triggers a refresh.
		pullThreshold = ConvertUtil.dpToPx(this, 120.0F);

		LoadingController loading = new LoadingController(this,
				ServiceCode.FRIEND_RECOMMEND,
				new Json2010Bean(1), null);

		loading.showLoading(getString(R.string.loading));

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onRecommendationsLoaded(List<FriendRecommendBean> recommends) {
		// Clearing first means a refresh replaces the old set rather than adding to it.
		friendMap.clear();
		recCount = 0;
		for (FriendRecommendBean rb : recommends) {
			// One entry for each of the 14 friendPositions; later recommendations are not shown.
			if (friendMap.size() == friendPositions.length) {
				break;
			}
			RecFriend friend = new RecFriend();
			friend.setUserId(rb.getId());
			friend.setName(rb.getName());
			friend.setPraiseCount(rb.getPraise());
			friend.setActiveCount(rb.getActive());
			friend.setFriendCount(rb.getFriends());
			friend.setIconUrl(rb.getIcon());
			friendMap.put(friend.getUserId(), friend);
		}

		// Name labels exist only after a previous batch was shown, so their presence decides
		// between sliding the old set out and animating the new one straight in.
		if (friendsNameLayout.getChildCount() > 0) {
			slideOutFriendLayouts();
		} else {
			// 显示好友头像
			animateFriendsIn();
		}

	}

	private void initViews() {
		// Both static collections are recreated here, so every new screen starts with no
		// recommendations and no sent requests.
		friendMap = new Hashtable<Integer, RecFriend>();
		selectedIds = new ArrayList<Integer>();

		backButton = (ImageButton) findViewById(R.id.teacher_rec_back);
		backButton.setOnClickListener(this);

		searchButton = (ImageButton) findViewById(R.id.teacher_rec_search);
		searchButton.setOnClickListener(this);

		CircularImage myImage = (CircularImage) findViewById(R.id.my_img_head);
		myImage.setFocusable(false);
		myImage.setOnClickListener(this);
		AppService
				.getInstance()
				.getImageLoader()
				.showImageAsyn(myImage, AppStorage.getMyInfo().getIcon(),
						R.drawable.img_defult_head);

		headerPoint.set(0, headerHeight);

		friendsLayout = (RelativeLayout) findViewById(R.id.recFriendsLayout);

		friendsNameLayout = (RelativeLayout) findViewById(R.id.recFriendsNameLayout);

		refreshLayout = (RelativeLayout) findViewById(R.id.refreshLayout);

		refreshLeftLabel = (TextView) findViewById(R.id.refreshLeftText);
		refreshRightLabel = (TextView) findViewById(R.id.refreshRightText);

		refreshImage = (ImageView) findViewById(R.id.refresh);

		// Only the refresh handle listens for touches; the drag logic lives in onTouch.
		refreshImage.setOnTouchListener(this);

		selectedIds.clear();
	}

	/**
	 * Pushes both the head layer and the name layer down by a full screen height over 500 ms;
	 * RecResetAnimationListener gets the animation's callbacks.
	 */
	private void slideOutFriendLayouts() {
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
				screenHeight);
		animation.setDuration(500);
		animation.setAnimationListener(new RecResetAnimationListener(this));
		friendsLayout.startAnimation(animation);
		friendsNameLayout.startAnimation(animation);
	}

	private int pullThreshold = 0;
	/**
	 * True from the moment a drag has moved more than 10 px below its start until the finger
	 * lifts.
	 */
	private boolean pulling = false;

	/**
	 * Drives pull-to-refresh: the bar's top margin follows half the drag distance, crossing
	 * pullThreshold arms a refresh and starts the spinner, and lifting the finger sends the
	 * request and animates the bar back. It always returns true so the view keeps receiving the
	 * MOVE and UP events of a drag.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		// Measured before the switch, so on ACTION_DOWN it still uses the previous start point;
		// the touchStart.y > 0 test below keeps a stale start from opening a pull.
		float dy = event.getY() - touchStart.y;

		// The 10 px dead zone keeps small jitters from counting as a pull; both labels hide once
		// it is passed.
		if (!pulling && touchStart.y > 0 && dy > 10) {
			pulling = true;
			refreshRightLabel.setVisibility(View.INVISIBLE);
			refreshLeftLabel.setVisibility(View.INVISIBLE);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStart.set(x, y);
			break;
		case MotionEvent.ACTION_MOVE: {
			if (pulling) {
				if (!refreshing) {
					// The refreshing flag makes this fire once per drag, so the infinite spin is
					// started only once.
					if (dy > pullThreshold) {
						refreshing = true;
						RotateAnimation animation = new RotateAnimation(0,
								-359, Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						animation.setInterpolator(new LinearInterpolator());
						animation.setDuration(1000);
						animation.setRepeatCount(Animation.INFINITE);
						animation.setFillAfter(true);
						refreshImage.startAnimation(animation);
					}
				} else {
					// Once armed, the bar is pinned at pullThreshold / 2 however far the finger
					// goes; e.g. with a 240 px threshold it stays at a 120 px margin.
					dy = pullThreshold;
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			// The margin is zeroed at once and the old value is kept in btm so the
			// TranslateAnimation below can slide the bar visually from btm back to 0.
			LayoutParams params = (LayoutParams) refreshLayout.getLayoutParams();
			int btm = params.topMargin;
			params.topMargin = 0;
			refreshLayout.setLayoutParams(params);

			// A new FRIEND_RECOMMEND request is queued only if the drag had passed the threshold;
			// a shorter drag just springs back.
			if (refreshing) {
				AppService
						.getInstance()
						.getSender()
						.put(ServiceCode.FRIEND_RECOMMEND,
								new Json2010Bean(1));
			}

			refreshing = false;
			pulling = false;
			// A fresh PointF has y == 0, which marks that no drag is in progress.
			touchStart = new PointF();
			dy = 0;
			TranslateAnimation anim = new TranslateAnimation(0, 0, btm, 0);
			anim.setDuration(500);
			refreshLayout.startAnimation(anim);

			break;
		}
		default:
			break;
		}

		// Upward drags clamp to 0 and the bar moves half as far as the finger: a 300 px drag with
		// a 240 px threshold arms the refresh on that event and gives a 150 px margin, and later
		// moves give 120 px.
		if (pulling) {
			if (dy < 0) {
				dy = 0;
			}
			dy = dy / 2;
			int newMargin = (int) dy;
			LayoutParams params = (LayoutParams) refreshLayout.getLayoutParams();
			params.topMargin = newMargin;

			refreshLayout.setLayoutParams(params);
		}

		return true;
	}

	/**
	 * 显示推荐好友的头像并播放入场动画
	 */
	final void animateFriendsIn() {
		// Heads are placed in Hashtable key order, not in list order, and put already merged
		// duplicate ids, so each user gets one head. onRecommendationsLoaded keeps at most one
		// entry for each of friendPositions' 14 slots.
		Iterator<Integer> iter = friendMap.keySet().iterator();
		// Index picks the slot in friendPositions; friendMap never holds more than 14 entries, so
		// it stays in range.
		int index = 0;
		while (iter.hasNext()) {
			Integer id = iter.next();
			RecFriend member = friendMap.get(id);

			int userId = member.getUserId();
			// Even indexes (left-column slots) start just off the left edge at -itemWidth, odd
			// ones start at the right edge.
			int fromX = (index + 1) % 2 == 0 ? this.screenWidth
					: -this.itemWidth;
			CircularImage image = new CircularImage(this);
			// Using the user id as the view id lets shiftFriendViews find this head with
			// findViewById.
			image.setId(userId);
			// HeadClickListener reads this tag to look up the RecFriend.
			image.setTag(Integer.valueOf(member.getUserId()));
			image.setClickable(true);
			image.setFocusable(false);
			image.setOnClickListener(new HeadClickListener());
			AppService
					.getInstance()
					.getImageLoader()
					.showImageAsyn(image, member.getIconUrl(),
							R.drawable.img_defult_head);

			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
					this.itemWidth, this.itemHeight);
			rl.leftMargin = friendPositions[index].x;
			rl.topMargin = friendPositions[index].y;

			// Stored so showFriendNames can place the name label directly under this head.
			member.setLeftMargin(friendPositions[index].x);
			member.setTopMargin(friendPositions[index].y);
			image.setLayoutParams(rl);

			AnimationSet animset = new AnimationSet(true);
			// The X offset starts at fromX minus the slot's x and ends at 0; e.g. slot 1 at x =
			// screenWidth - 2 * itemWidth - 10 starts 2 * itemWidth + 10 px to the right of its
			// slot.
			TranslateAnimation translate = new TranslateAnimation(fromX
					- friendPositions[index].x, 0, 0, 0);

			translate.setDuration(500);
			translate.setAnimationListener(new FriendsInAnimationListener(this));
			animset.addAnimation(translate);
			animset.setFillAfter(true);
			image.startAnimation(animset);
			friendsLayout.addView(image);

			index++;
		}
	}

	/**
	 * Per-user data for one head, copied from a FriendRecommendBean, plus the head's layout
	 * margins and whether a friend request was already sent.
	 */
	class RecFriend {
		private int userId;
		private String name;
		private String iconUrl;
		private int praiseCount;
		private int activeCount;
		private int friendCount;

		private int status;

		/**
		 * Set by addFriend; HeadClickListener ignores taps on heads whose flag is true.
		 */
		private boolean added;

		/**
		 * Copies of the head's layout margins, written in animateFriendsIn and read by
		 * showFriendNames.
		 */
		private int leftMargin;
		private int topMargin;

		public boolean getAdded() {
			return added;
		}

		public void setAdded(boolean added) {
			this.added = added;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getLeftMargin() {
			return leftMargin;
		}

		public int getTopMargin() {
			return topMargin;
		}

		public void setLeftMargin(int leftMargin) {
			this.leftMargin = leftMargin;
		}

		public void setTopMargin(int topMargin) {
			this.topMargin = topMargin;
		}

		public int getUserId() {
			return userId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}

		public int getPraiseCount() {
			return praiseCount;
		}

		public void setPraiseCount(int praiseCount) {
			this.praiseCount = praiseCount;
		}

		public int getActiveCount() {
			return activeCount;
		}

		public void setActiveCount(int activeCount) {
			this.activeCount = activeCount;
		}

		public int getFriendCount() {
			return friendCount;
		}

		public void setFriendCount(int friendCount) {
			this.friendCount = friendCount;
		}

	}

	/**
	 * Pushes a new praise count into the head popup, but only while that popup exists and is
	 * showing; otherwise the value is dropped.
	 */
	public void updatePraiseCount(int count) {
		if (headPopup != null) {
			if (headPopup.isShowing()) {
				headPopup.refreshPraise(count);
			}
		}
	}

	/**
	 * Spreads the heads apart horizontally: a head whose left margin is in the left half of the
	 * screen moves left by delta and one in the right half moves right by delta.
	 */
	private void shiftFriendViews(float delta) {
		Iterator<Integer> iter = friendMap.keySet().iterator();
		while (iter.hasNext()) {
			Integer id = iter.next();
			RecFriend member = friendMap.get(id);
			int userId = member.getUserId();
			// Found by user id, since animateFriendsIn set each head's view id to its user id.
			ImageView image = (ImageView) findViewById(userId);
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) image
					.getLayoutParams();
			rl.leftMargin = (int) ((rl != null
					&& rl.leftMargin < this.screenWidth / 2 ? -delta : delta)
					+ rl.leftMargin);
			image.setLayoutParams(rl);
		}
	}

	/**
	 * Adds one label under each head, itemWidth wide with the name centred on a single line, then
	 * fades the whole name layer in over 500 ms. It relies on the margins saved by
	 * animateFriendsIn, so it must run after the heads are placed.
	 */
	final void showFriendNames() {

		Iterator<Integer> iter = friendMap.keySet().iterator();
		while (iter.hasNext()) {
			Integer id = iter.next();
			RecFriend member = friendMap.get(id);

			LayoutParams param = new LayoutParams(itemWidth,
					LayoutParams.WRAP_CONTENT);
			// Top is the head's top plus itemHeight, which puts the label just below the head.
			param.setMargins(
					member.getLeftMargin(),
					member.getTopMargin()
							+ itemHeight,
					0, 0);
			RelativeLayout layout = new RelativeLayout(this);
			layout.setLayoutParams(param);
			TextView name = new TextView(this);
			name.setText(member.getName());
			name.setTextSize(14);
			name.setSingleLine(true);
			name.setTextColor(getResources().getColor(R.color.textColor1));
			LayoutParams nameParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			nameParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			name.setLayoutParams(nameParams);
			layout.addView(name);

			friendsNameLayout.addView(layout);

		}

		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(500);
		animation.setFillAfter(true);
		friendsNameLayout.startAnimation(animation);
	}

	/**
	 * Handles the back, search and own-head buttons and the entries of the head popup, which also
	 * reports its clicks here.
	 */
	@Override
	public void onClick(View v) {
		Log.i(logTag, v.getTag() + ":id=" + v.getId());
		int id = v.getId();
		if (id == R.id.my_img_head) {
			// 用户头像

			openUserHome();

		} else if (id == 10000) {
			Log.i(logTag, "x1==" + v.getScrollX() + "y1=" + v.getScrollY());

		} else if (id == R.id.refresh) {

		} else if (id == R.id.teacher_rec_back) {
			goBack();

		} else if (id == R.id.teacher_rec_search) {

		} else if (id == R.drawable.btn_add_friend) {

			// The popup's menu was built from drawable ids in HeadClickListener, and this branch
			// compares the clicked id against one of them.
			addFriend(v);

		}

	}

	/**
	 * Opens TeacherActivity with the current user's id under "userid", then closes this screen and
	 * removes it from AppManager.
	 */
	private void openUserHome() {
		Intent intent = new Intent(TeacherRecActivity.this,
				TeacherActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putInt("userid", AppStorage.getMyInfo().getId());
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * add friend
	 * 
	 * @param v
	 */
	private void addFriend(View v) {
		// selectedIds counts requests sent from this screen and indexes the next free thumbnail
		// slot in friendViewIds, so at most eight requests are sent.
		int selectedCount = selectedIds.size();
		if (selectedCount < friendViewIds.length) {
			AppService
					.getInstance()
					.getSender()
					.put(ServiceCode.TEACHER_ADD_FRIEND_APPLY,
							new JsonFriend(selectedFriend.getUserId()));

			// Marks the friend so a later tap on the same head does nothing.
			selectedFriend.setAdded(true);

			// A check-mark image is overlaid on the chosen head, using the head's own size and
			// margins but placed in the name layer.
			ImageView iv = new ImageView(this);
			iv.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.img_select));

			LayoutParams cParam = (LayoutParams) selectedHeadView
					.getLayoutParams();
			LayoutParams nParam = new LayoutParams(
					selectedHeadView.getWidth(), selectedHeadView.getHeight());

			nParam.leftMargin = cParam.leftMargin;
			nParam.topMargin = cParam.topMargin;

			iv.setLayoutParams(nParam);
			friendsNameLayout.addView(iv);
			// Fills the next thumbnail slot; e.g. with two requests already sent, the third goes
			// into R.id.friend3.
			ImageView headView = (ImageView) findViewById(friendViewIds[selectedCount]);
			// The drawing cache is enabled only long enough to copy the head's pixels, which are
			// then rounded to the slot's size.
			selectedHeadView.setDrawingCacheEnabled(true);
			headView.setImageBitmap(BitmapUtil.toRoundBitmap(
					selectedHeadView.getDrawingCache(), headView.getWidth(),
					headView.getHeight()));
			selectedHeadView.setDrawingCacheEnabled(false);
			addSelectedId(Integer.valueOf(selectedFriend.getUserId()));

		}

	}

	// 好友头像点击
	public class HeadClickListener implements View.OnClickListener {

		/**
		 * Opens the popup for a head unless its friend is unknown or already requested. It also
		 * records selectedFriend and selectedHeadView, which addFriend needs when the popup's add
		 * entry is clicked.
		 */
		@Override
		public void onClick(View v) {
			Integer id = (Integer) v.getTag();
			RecFriend friend = friendMap.get(id);
			if (friend == null || friend.getAdded()) {
				return;
			}

			selectedFriend = friend;
			selectedHeadView = (ImageView) v;
			// A new popup is built on every tap; updatePraiseCount only updates the one shown
			// last.
			headPopup = new ImageHeadView(TeacherRecActivity.this, v, true);
			headPopup.setMenu(new int[] { R.drawable.btn_user_home,
					R.drawable.btn_add_friend, R.drawable.btn_fri_circle });
			headPopup.setUserInfo(selectedFriend.getUserId(),
					selectedFriend.getName(), selectedFriend.getActiveCount(),
					selectedFriend.getPraiseCount(),
					selectedFriend.getFriendCount());
			headPopup.setOnClickListener(TeacherRecActivity.this);
			// Anchored to the root view and shown centred at the bottom of the screen.
			headPopup.showAtLocation(
					(View) TeacherRecActivity.this
							.findViewById(R.id.friend_recommend),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		}
	}

	/**
	 * Sets the screen size, a 100 dp header height and square items one seventh of the space below
	 * the header, then fills the 14 slots. Even indexes go to the left columns and odd ones to the
	 * right. Slots 0–5 form inner columns one item in from each edge, and slots 6–13 form outer
	 * columns 10 px from each edge.
	 */
	public void computePositions() {

		WindowManager wm = this.getWindowManager();
		this.screenWidth = wm.getDefaultDisplay().getWidth();
		this.screenHeight = wm.getDefaultDisplay().getHeight();

		this.headerHeight = ConvertUtil.dpToPx(this, 100);

		// Width uses the height too, so items are square; e.g. with a 1280 px screen and a 200 px
		// header each item is 1080 / 7 = 154 px.
		this.itemHeight = (this.screenHeight - headerHeight) / 7;
		this.itemWidth = (this.screenHeight - headerHeight) / 7;

		// Integer division happens before the float conversion, so for 154 px items space is 77.
		float space = this.itemHeight / 2;
		int maxHeight = screenHeight - headerHeight;
		// In the 154 px example, the inner rows come out at y = 155, 386 and 617 for slots 2, 0
		// and 4, one and a half items apart.
		this.friendPositions[0] = new Point(this.itemWidth + 10.0F, (maxHeight - this.itemHeight) / 2 - itemHeight / 2);
		this.friendPositions[1] = new Point(
				screenWidth - this.itemWidth * 2 - 10.0F,
				(maxHeight - this.itemHeight) / 2 - itemHeight / 2);
		this.friendPositions[2] = new Point(this.itemWidth + 10.0F, maxHeight / 2
				- this.itemHeight - this.itemHeight - space);
		this.friendPositions[3] = new Point(screenWidth - this.itemWidth * 2
				- 10.0F, maxHeight / 2 - this.itemHeight - this.itemHeight - space);

		this.friendPositions[4] = new Point(this.itemWidth + 10.0F, maxHeight / 2
				+ space);
		this.friendPositions[5] = new Point(screenWidth - this.itemWidth * 2
				- 10.0F, maxHeight / 2 + space);
		// In the same example, the outer rows start near y = 40, 271, 502 and 733 for slots 6, 8,
		// 10 and 12, with the same spacing as the inner rows but shifted between them.
		this.friendPositions[6] = new Point(10.0F, (maxHeight - space - this.itemHeight) / 2
				- this.itemHeight * 2 - space);

		this.friendPositions[7] = new Point(screenWidth - this.itemWidth - 10.0F,
				(maxHeight - space - this.itemHeight) / 2 - itemHeight * 2
						- space);

		this.friendPositions[8] = new Point(10.0F, (maxHeight - space - this.itemHeight) / 2
				- this.itemHeight);

		this.friendPositions[9] = new Point(screenWidth - this.itemWidth - 10.0F,
				(maxHeight - space - this.itemHeight) / 2 - itemHeight);

		this.friendPositions[10] = new Point(10.0F,
				(maxHeight + space - this.itemHeight) / 2);

		this.friendPositions[11] = new Point(screenWidth - this.itemWidth - 10.0F,
				(maxHeight + space - this.itemHeight) / 2);
		this.friendPositions[12] = new Point(10.0F, (maxHeight + space - this.itemHeight) / 2
				+ space + this.itemHeight);
		this.friendPositions[13] = new Point(screenWidth - this.itemWidth - 10.0F,
				space + (maxHeight + space - this.itemHeight) / 2
						+ this.itemHeight);
	}

	/**
	 * Static, so nested and other classes can record a sent request without a reference to the
	 * activity.
	 */
	public static void addSelectedId(Integer id) {
		selectedIds.add(id);
	}

}
