/*
 * Draws a teacher's friend circle: the teacher, each friend and, on the user's own circle, an add
 * button become Nodes keyed by id, each takes a cached position slot of matching type, and icons
 * fade in one after another before connecting lines and name labels appear. Position slots and
 * link chains come from AppStorage for the current node count; when none are cached a network
 * request is started and no icons are placed. Removing a friend reloads positions for the smaller
 * count and slides the remaining icons there, while newly added friends fade in at the add
 * button's spot. State lives in instance fields, which initViews and reload reset before a new
 * layout.
 */
package com.syrovio.app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.app.R;
import com.syrovio.app.TeacherActivity;
import com.syrovio.app.background.AppService;
import com.syrovio.app.bean.Friend;
import com.syrovio.app.bean.Pos;
import com.syrovio.app.bean.TeacherInfo;
import com.syrovio.app.cache.TeacherCache;
import com.syrovio.app.dialog.LoadingController;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.app.handler.ConvertUtil;
import com.syrovio.app.jsonBean.Json1500Bean;
import com.syrovio.app.jsonBean.Json2000Bean;
import com.syrovio.app.util.BitmapUtil;
import com.syrovio.app.view.CircularImage;
import com.syrovio.app.view.ImageHeadView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class TeacherFriendsPanel implements View.OnClickListener {
	private Context context;
	private View rootView;
	private RelativeLayout friendsLayout = null;
	private RelativeLayout iconLayout = null;
	private RelativeLayout lineLayout = null;
	private RelativeLayout nameLayout = null;
	private CircularImage headerImage;
	/**
	 * Static, so all panel instances share it; initViews sets it to false.
	 */
	public static boolean isLoaded = false;
	private ImageView backButton;

	private TeacherInfo teacher;
	private ImageHeadView headPopup;
	/**
	 * The add-button node, set by addNode for type 1; addNewFriends and moveView read its spot,
	 * size and view id.
	 */
	private Node selfNode;
	/**
	 * Index into positions of the next slot showNextNode handles; reset to 0 by initViews and
	 * reload.
	 */
	private int nextIndex = 0;
	/**
	 * Follows nodes.size() after each add or remove and selects which cached slot set
	 * loadPositions reads.
	 */
	private int nodeCount = 0;
	/**
	 * Keyed by node id, so a second node with the same id replaces the first.
	 */
	private Hashtable<Integer, Node> nodes;

	private Bitmap addFriendBitmap;

	/** 参加布局排序的位置 */
	private List<Pos> positions;
	/** 各联系电线组成的二维数组 */
	private int[][] friendLinks;

	/**
	 * Friends held back by layoutFriends from the first layout and added later by addNewFriends
	 * with a fade from the add button.
	 */
	List<Friend> newFriends;
	/** 等待位置数据时保存的类型 */
	private int pendingType;

	/**
	 * Indexed [level][variant][width, height] in dp; level 0 is under 7 nodes, 1 under 12, 2
	 * otherwise, so crowded circles get smaller icons.
	 */
	private int[][][] iconSizes = { { { 60, 60 }, { 70, 70 }, { 80, 80 } },
			{ { 50, 50 }, { 60, 60 }, { 70, 70 } }, { { 40, 40 }, { 50, 50 }, { 60, 60 } } };
	/**
	 * Teacher size per the same level, larger than the largest friend size of that level.
	 */
	private int[][] teacherSizes = { { 90, 90 }, { 80, 80 }, { 70, 70 } };

	/**
	 * Node last tapped in the circle, set by NodeClickListener.
	 */
	private Node selectedNode;

	class Node {
		/**
		 * 顶左边的坐标
		 */
		int left, top;
		/**
		 * Pixel size, chosen in layoutNodes or copied from the add button for new friends.
		 */
		int width, height;

		/**
		 * 昵称
		 */
		String name;

		/**
		 * 图标URL
		 */
		String icon;

		/**
		 * ID
		 */
		int id;

		/**
		 * 0朋友，1添加，2老师
		 */
		int type;
		/**
		 * Type 1 is the add button, whose id is 0, which no teacher has.
		 */
		int reserved;

		/**
		 * 点赞数
		 */
		int praise;
		/**
		 * 活跃数
		 */
		int active;
		/**
		 * 好友数
		 */
		int friends;

		/**
		 * Circular icon whose view id and tag both hold the node id; NodeClickListener reads the
		 * tag back.
		 */
		ImageView image;
	}

	public TeacherFriendsPanel(View rootView, Context context) {
		this.context = context;
		this.rootView = rootView;
		// initViews must run first: it finds the layouts and creates the nodes table that reload
		// clears.
		initViews();
		reload();
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void loadTeacher() {
		// Unlike reload, keeps the current teacherId; when that teacher is not cached a request is
		// started and nothing is drawn here.
		teacher = TeacherCache.getTeacher(teacherId);
		if (teacher == null) {
			// 从网络中获取老师信息
			LoadingController loading = new LoadingController(context, ServiceCode.TEACHER_INFO,
					new Json2000Bean(teacherId), null);
			loading.showLoading(context.getString(R.string.loading));
		} else {
			// initViews resets counters, nodes and pending lists so the cached teacher is laid out
			// from scratch.
			initViews();
			// The circle shown before goes: its icons, lines and name labels.
			iconLayout.removeAllViews();
			clearLines();

			// 显示图标和描述。
			layoutFriends();
		}

	}

	public void onResume() {

	}

	public void initViews() {
		isLoaded = false;
		selfNode = null;
		nextIndex = 0;
		nodeCount = 0;
		headPopup = null;
		selectedNode = null;
		newFriends = null;
		positions = null;
		friendLinks = null;
		nodes = new Hashtable<Integer, Node>();
		headerImage = (CircularImage) rootView
				.findViewById(R.id.clickHeaderImage);
		headerImage.setOnClickListener(this);
		backButton = (ImageView) rootView
				.findViewById(R.id.teacher_friends_back);
		backButton.setVisibility(View.GONE);
		friendsLayout = (RelativeLayout) rootView
				.findViewById(R.id.teacher_friends_layout);
		iconLayout = (RelativeLayout) rootView
				.findViewById(R.id.teacher_friends_icon_layout);
		lineLayout = (RelativeLayout) rootView
				.findViewById(R.id.teacher_friends_line_layout);
		nameLayout = (RelativeLayout) rootView
				.findViewById(R.id.teacher_friends_name_layout);

		addFriendBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.btn_addfriend);
	}

	/**
	 * 当前显示的老师Id
	 */
	private int teacherId;

	/** 重新展示朋友圈 */
	public void reload() {
		if (positions != null) {
			positions.clear();
		}
		if (friendLinks != null) {
			friendLinks = null;
		}
		// The nodes, icons, lines and labels of an earlier load go, so the new ones fade in anew.
		nodes.clear();
		nextIndex = 0;
		iconLayout.removeAllViews();
		clearLines();
		// The circle is always the logged-in user's own here, so layoutFriends adds the add
		// button.
		teacherId = AppStorage.getMyInfo().getId();
		teacher = TeacherCache.getTeacher(teacherId);
		if (teacher == null) {
			// 从网络中获取老师信息
			LoadingController loading = new LoadingController(context, ServiceCode.TEACHER_INFO,
					new Json2000Bean(teacherId), null);
			loading.showLoading(context.getString(R.string.loading));
		} else {
			// 显示图标和描述。
			layoutFriends();
		}

	}

	/**
	 * 显示图标和关系键。
	 */
	private void layoutFriends() {
		for (Friend fri : teacher.getFriend()) {
			// New friends skip the node table; clearing isNewAdd means a later layout of the same
			// cached teacher draws them as plain friends.
			if (fri.isNewAdd) {
				if (newFriends == null) {
					newFriends = new ArrayList<Friend>();
				}
				newFriends.add(fri);
				fri.isNewAdd = false;
			} else {
				// Existing friends become type 0; the teacher (type 2) and, on one's own circle,
				// the add button (type 1) follow, then layoutNodes runs only when loadPositions(1)
				// finds slots.
				addNode(fri.id, 0, fri.name, fri.icon, fri.active, fri.praise,
						fri.friends);
			}
		}
		// 老师
		addNode(teacher.getId(), 2, teacher.getName(), teacher.getIcon(),
				teacher.getActive(), teacher.getPraise(), teacher.getFriends());
		// 增加一个添加好友
		if ((AppStorage.getMyInfo() != null)
				&& (teacherId == AppStorage.getMyInfo().getId())) {
			// The add node uses id 0, which no teacher has, so no friend replaces it in nodes.
			addNode(0, 1, "", "", 0, 0, 0);
		}
		// 获得参加布局用的位置。如果没有位置信息。从网络获取。
		if (loadPositions(1)) {
			// 计算所有的布局位置
			layoutNodes();
		}
	}

	/**
	 * 加入一个好友，老师或添加按钮
	 * 
	 * @param type
	 *            0 好友；1 添加；2 老师
	 */
	private Node addNode(int id, int type, String name, String icon, int active,
			int praise, int friends) {
		Node node = new Node();
		node.name = name;
		node.icon = icon;
		node.id = id;
		node.type = type;
		node.active = active;
		node.praise = praise;
		node.friends = friends;
		// The add button shows the local bitmap; others load their icon asynchronously with the
		// default head as fallback.
		node.image = new CircularImage(context);
		node.image.setId(node.id);
		node.image.setTag(node.id);
		if (node.type == 1) {
			// 添加按钮
			node.image.setImageBitmap(addFriendBitmap);
			selfNode = node;
		} else {
			AppService
					.getInstance()
					.getImageLoader()
					.showImageAsyn(node.image, node.icon,
							R.drawable.img_defult_head);
		}
		nodes.put(node.id, node);
		// nodeCount counts distinct ids, since a duplicate id replaced the earlier entry.
		nodeCount = nodes.size();
		return node;
	}

	/**
	 * 读取参线布局位置点及连线
	 * 
	 * @param type
	 *            没有位置时保存的类型，为0时不从网络获取。
	 * @return true 读取成功。false读取失败
	 */
	private boolean loadPositions(int type) {
		// 获得位置信息
		positions = AppStorage.getPositions(nodeCount);
		// Both lookups are keyed by node count, so any add or remove changes which slot set is
		// read.
		friendLinks = AppStorage.getLines(nodeCount);
		// With no cached slots and a nonzero type, the type is kept in pendingType, a request for
		// nodeCount slots is started and false tells the caller to skip layout.
		if ((positions == null || positions.size() == 0) && type != 0) {
			// 没有缓存
			pendingType = type;
			LoadingController lc = new LoadingController(context, ServiceCode.FRIENDS_PATTERN_POS,
					new Json1500Bean(nodeCount), null);
			lc.showLoading(context.getString(R.string.loading));
			return false;
		} else {
			// When the circle is not the logged-in user's, no add node exists, so the first
			// add-button slot becomes a friend slot that a friend can take.
			if ((AppStorage.getMyInfo() == null)
					|| (teacherId != AppStorage.getMyInfo().getId())) {
				for (Pos pos : positions) {
					if (pos.type == 1) {
						pos.type = 0;
						break;
					}
				}
			}
			return true;
		}
	}

	private Pos findPosByRank(int rank) {
		// Linear scan; returns the first slot with the given rank, or null when none has it.
		for (Pos p : positions) {
			if (p.rank == rank)
				return p;
		}
		return null;
	}

	/**
	 * 计算所有节点的位置和大小
	 */
	private void layoutNodes() {

		Random r = new Random();
		Set<Integer> keySet = nodes.keySet();
		// 画点
		for (int nodeId : keySet) {
			Node node = nodes.get(nodeId);

			// Slots are matched by type in list order and Hashtable iteration order is
			// unspecified, so which friend takes which friend slot is not fixed.
			Pos pos = claimPos(node.type, node.id);
			// 指定位置
			node.left = ConvertUtil.dpToPxCompat(context, pos.x);
			node.top = ConvertUtil.dpToPxCompat(context, pos.y);
			// 指定大小
			int level = 0;
			// Example: 9 nodes give level 1, so a friend gets 50, 60 or 70 dp at random, the add
			// button 50 dp and the teacher 80 dp.
			if (nodes.size() < 7) {
				level = 0;
			} else if (nodes.size() < 12) {
				level = 1;
			} else {
				level = 2;
			}
			int[] size = iconSizes[level][r.nextInt(iconSizes[level].length)];
			if (node.type == 1) {
				size = iconSizes[level][0];
			} else if (node.type == 2) {
				if (nodes.size() < 7) {
					size = teacherSizes[0]; 
				} else if (nodes.size() < 12) {
					size = teacherSizes[1];
				} else {
					size = teacherSizes[2];
				}
			}
			node.width = ConvertUtil.dpToPx(context, size[0]);
			node.height = ConvertUtil.dpToPx(context, size[1]);
			// Only geometry and listeners are set here; views are attached one at a time by
			// showNextNode.
			node.image.setOnClickListener(new NodeClickListener());
		}
		// 加到layout上立即显示
		showNextNode();
	}

	/**
	 * 占一个位置。
	 */
	public Pos claimPos(int type, int id) {
		Pos pos = null;
		// Takes the first free slot (s == 0) of the node's type, marks it taken and stores the
		// node id so showNextNode and drawLines can map slot to node; returns null when none is
		// free.
		for (int i = 0; i < positions.size(); i++) {
			pos = positions.get(i);
			if (pos.type == type && pos.s == 0) {
				pos.s = 1;// 指定
				pos.id = id;
				return pos;
			}
		}
		return null;
	}

	/**
	 * 显示下一个节点图标。
	 */
	final void showNextNode() {
		// Each call places at most one icon and advances nextIndex; once nextIndex reaches the
		// node count the call runs finishLayout instead.
		if (nodes.size() > nextIndex) {
			// 取时间间隔，节点越多，显示时间越快 最快100,最慢200
			int t = 200 - nodeCount * 10;
			if (t < 100) {
				t = 100;
			}
			// Slots are walked in list order, so icons appear in slot order; a slot whose id has
			// no node adds nothing.
			Pos pos = positions.get(nextIndex++);

			Node node = nodes.get(pos.id);
			if (node != null) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						node.width, node.height);
				lp.leftMargin = node.left;
				lp.topMargin = node.top;
				iconLayout.addView(node.image, lp);
				AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
				alpha.setDuration(t);
				// The end of this fade is handled by NodeFadeInListener, which receives this
				// panel.
				alpha.setAnimationListener(new NodeFadeInListener(this));
				alpha.setFillAfter(true);
				node.image.startAnimation(alpha);
			}
		} else {
			finishLayout();
		}
	}

	@Override
	public void onClick(View v) {
	}

	public void addNewFriends(List<Friend> newFriends) {
		if (newFriends == null || newFriends.size() == 0) {
			return;
		}
		// Old lines and labels go first, as they were drawn for the old node set.
		clearLines();
		AlphaAnimation am = new AlphaAnimation(1f, 0f);
		am.setDuration(1000);
		am.setFillAfter(true);
		// Needs selfNode, which exists only on the user's own circle; the add button fades out
		// over 1 s while the new friends fade in at its spot.
		selfNode.image.startAnimation(am);
		for (int i = 0; i < newFriends.size(); i++) {
			Friend fri = newFriends.get(i);
			Node node = addNode(fri.id, 0, fri.name, fri.icon, fri.active,
					fri.praise, fri.friends);
			node.left = selfNode.left;
			node.top = selfNode.top;
			// Size comes from the add button's measured view, so it must already be laid out.
			node.width = selfNode.image.getWidth();
			node.height = selfNode.image.getHeight();
			node.image.setOnClickListener(new NodeClickListener());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					node.width, node.height);
			lp.leftMargin = node.left;
			lp.topMargin = node.top;
			iconLayout.addView(node.image, lp);
			AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
			alpha.setDuration(1000);
			// Only the first new friend's fade carries NewFriendFadeInListener, so one callback
			// runs per batch however many friends arrive.
			if (i == 0) {
				alpha.setAnimationListener(new NewFriendFadeInListener(this));
			}
			alpha.setFillAfter(true);
			node.image.startAnimation(alpha);
		}
	}

	/**
	 * 看不到的View
	 */
	private ImageView removingView;

	public void removeFriend(int friendId) {
		// Unknown ids are ignored; the node leaves the table before positions reload, so the slot
		// set read matches the reduced count.
		if (nodes.containsKey(friendId)) {
			Node n = removeNode(friendId);
			fadeOutView(n.image);
			reloadAfterRemove();
		}
	}

	public void updatePraise(int receiverId) {
		// Only a popup that is still showing is refreshed.
		if (headPopup != null && headPopup.isShowing()) {
			headPopup.refreshPraise(receiverId);
		}
	}

	class FadeOutListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// 完全不显示。
			if (removingView != null) {
				iconLayout.removeView(removingView);
				// Cleared so a later removeNode does not remove this view again.
				removingView = null;
			}
		}
	}

	/**
	 * 删除以后重新加载
	 */
	final void reloadAfterRemove() {
		// 取位置
		if (loadPositions(2)) {
			// 变化位置
			repositionNodes();
		}
	}

	/**
	 * 删除一个朋友
	 */
	private Node removeNode(int usrId) {
		// Assumes the id is present, which removeFriend checks first.
		Node n = nodes.remove(usrId);
		nodeCount = nodes.size();
		// Only one view can be pending removal; a second removal before the fade ends takes the
		// first view out at once.
		if (removingView != null) {
			iconLayout.removeView(removingView);
		}
		removingView = n.image;
		return n;
	}

	private void repositionNodes() {
		// Lines and labels are cleared because positions change; finishLayout redraws them when
		// the add button's move ends.
		clearLines();
		Set<Integer> keySet = nodes.keySet();
		// 画点
		for (int nodeId : keySet) {
			Node node = nodes.get(nodeId);
			Pos pos = claimPos(node.type, node.id);
			// 从旧位置变到新位置
			int from_x = node.left;
			int from_y = node.top;
			// 指定位置
			node.left = ConvertUtil.dpToPxCompat(context, pos.x);
			node.top = ConvertUtil.dpToPxCompat(context, pos.y);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) node.image
					.getLayoutParams();
			lp.leftMargin = node.left;
			lp.topMargin = node.top;
			node.image.setLayoutParams(lp);
			// The params already hold the new spot, so the move starts at old minus new: old left
			// 100 px and new left 60 px give from_x 40, so the icon appears at 100 and slides to
			// 60.
			moveView(node.image, from_x - node.left, from_y - node.top);
		}
	}

	/**
	 * 慢慢变淡。
	 */
	private void fadeOutView(ImageView v) {
		// Fades over 1 s; FadeOutListener then removes removingView from the layout.
		AlphaAnimation am = new AlphaAnimation(1f, 0f);
		am.setDuration(1000);
		am.setAnimationListener(new FadeOutListener());
		am.setFillAfter(true);
		v.startAnimation(am);

	}

	@SuppressLint("NewApi")
	class LayoutDoneListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Draws lines and labels once the add button's move ends.
			finishLayout();
		}

	}

	class NodeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag holds the node id set in addNode; a node removed since then yields null and
			// the tap is ignored.
			int id = (Integer) v.getTag();
			Node node = nodes.get(id);
			if (node != null) {
				selectedNode = node;

				// Type 0 opens the friend menu, 1 the add-button menu, 2 the teacher page.
				switch (node.type) {
				case 0:
					showFriendPopup(v, node);
					break;

				case 1:
					showSelfPopup(v, node);
					break;

				case 2:
					openTeacherPage();
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * 从一点动态变到新位置
	 */
	private void moveView(ImageView v, int from_x, int from_y) {
		// Translates from the given offset back to zero over 1 s; fillAfter keeps the end state.
		TranslateAnimation tan = new TranslateAnimation(from_x, 0, from_y, 0);
		tan.setDuration(1000);
		tan.setFillAfter(true);
		// Only the add button's view, id 0, gets LayoutDoneListener, so lines and labels are
		// redrawn once per reposition.
		if (v.getId() == selfNode.image.getId()) {
			tan.setAnimationListener(new LayoutDoneListener());
		}
		v.startAnimation(tan);
	}

	private void clearLines() {
		// The lines are one background bitmap, so dropping the background removes them all; name
		// labels are separate views.
		lineLayout.setBackgroundDrawable(null);
		lineLayout.invalidate();
		nameLayout.removeAllViews();
		nameLayout.invalidate();
	}

	private void openTeacherPage() {
		Intent intent = new Intent(context, TeacherActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle b = new Bundle();
		// The page receives the circle's teacherId under key userid.
		b.putInt("userid", teacherId);

		intent.putExtras(b);
		context.startActivity(intent);
	}

	private void showFriendPopup(View v, Node node) {
		headPopup = new ImageHeadView((Activity) context, v, true);
		// On the user's own circle the menu has three entries, starting with delete-friend;
		// otherwise only the two other entries.
		if ((AppStorage.getMyInfo() != null)
				&& (teacherId == AppStorage.getMyInfo().getId())) {
			headPopup.setMenu(new int[] { R.drawable.btn_del_friend,
					R.drawable.btn_user_home, R.drawable.btn_fri_circle });
		} else {
			headPopup
					.setMenu(new int[] { R.drawable.btn_user_home,
							R.drawable.btn_fri_circle });
		}
		headPopup.setUserInfo(node.id, node.name, node.active, node.praise, node.friends);
		headPopup.showAtLocation(iconLayout, Gravity.LEFT | Gravity.TOP, 0, 0);
	}

	private void showSelfPopup(View v, Node node) {
		headPopup = new ImageHeadView((Activity) context, v, false);
		// The add-button menu shows phone, share and recommend entries.
		headPopup.setMenu(new int[] { R.drawable.btn_phone,
				R.drawable.btn_share, R.drawable.btn_reconmmend });
		headPopup.showAtLocation(iconLayout, Gravity.LEFT | Gravity.TOP, 0, 0);
	}

	/**
	 * 干了所有事以后
	 */
	private void finishLayout() {
		// Runs after the last icon is placed or after the add button's move; lines come before
		// labels.
		drawLines();
		drawNameLabels();
	}

	/**
	 * 连线
	 */
	private void drawLines() {
		if (friendLinks != null) {
			// Transparent bitmap the size of the whole friends layout, so it uses the same pixel
			// margins as the icons.
			Bitmap bp = BitmapUtil.getAlphaBitmap(friendsLayout.getWidth(),
					friendsLayout.getHeight(), 0);
			Canvas canvas = new Canvas(bp);
			Paint paint = new Paint(); // 宽度为2的灰色画笔
			paint.setStrokeWidth(2);
			paint.setARGB(255, 181, 181, 181);
			paint.setAntiAlias(true);
			for (int i = 0; i < friendLinks.length; i++) {
				// 取出各连线
				int[] links = friendLinks[i];
				for (int j = 0; j < links.length - 1; j++) {
					// 查找第一个点
					Pos p1 = findPosByRank(links[j]);

					// 查找第二个点
					Pos p2 = findPosByRank(links[j + 1]);

					Node n1 = nodes.get(p1.id);
					Node n2 = nodes.get(p2.id);

					// 画线
					int x1 = n1.left + n1.image.getWidth() / 2;
					int y1 = n1.top + n1.image.getHeight() / 2;
					int x2 = n2.left + n2.image.getWidth() / 2;
					int y2 = n2.top + n2.image.getHeight() / 2;
					canvas.drawLine(x1, y1, x2, y2, paint);
				}
			}

			Drawable bd = new BitmapDrawable(context.getResources(), bp);
			lineLayout.setBackgroundDrawable(bd);
			lineLayout.invalidate();

			AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
			alpha.setDuration(700);
			alpha.setFillAfter(true);
			// The second setDuration replaces the first, so the fade lasts 1000 ms.
			alpha.setDuration(1000);
			// LinesFadeInListener, given this panel, handles the end of the line fade.
			alpha.setAnimationListener(new LinesFadeInListener(this));
			lineLayout.startAnimation(alpha);
		} else {
			// 新增加节点
			if (newFriends != null && newFriends.size() > 0) {
				addNewFriends(newFriends);
				newFriends = null;
			}
		}
	}

	public void drawNameLabels() {
		Set<Integer> keySet = nodes.keySet();
		// 画姓名
		for (int nodeId : keySet) {
			Node node = nodes.get(nodeId);
			// The label box is as wide as the icon and starts just below it, so the centred
			// single-line name sits under its icon.
			RelativeLayout.LayoutParams lt = new RelativeLayout.LayoutParams(
					node.image.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
			lt.setMargins(node.left, node.top + node.image.getHeight(), 0, 0);
			RelativeLayout nameLabel = new RelativeLayout(context);
			nameLabel.setLayoutParams(lt);

			TextView tv = new TextView(context);
			tv.setText(node.name);
			tv.setTextSize(12);
			tv.setSingleLine(true);
			tv.setTextColor(context.getResources().getColor(R.color.textColor1));

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			tv.setLayoutParams(lp);
			nameLabel.addView(tv);

			// Each label fades in over 500 ms and keeps full opacity afterwards.
			AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
			alpha.setDuration(500);
			alpha.setFillAfter(true);
			nameLabel.startAnimation(alpha);
			nameLayout.addView(nameLabel);
		}
	}
}
