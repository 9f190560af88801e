/*
 * Shows a teacher's friends as a graph of round avatars: the teacher, each friend and, on the
 * user's own page, an add-friend button, placed at stored or server-supplied positions and joined
 * by lines. Teacher info comes from the user's own record, the teacher cache or a network request,
 * after which loadFriends builds one FriendNode per person into the nodes table and layoutNodes
 * matches each to a free Pos of its type. Avatars fade in one after another, then lines and names
 * are drawn; friends flagged as newly added wait until then, appear from the add-friend button,
 * and all nodes slide to a layout for the new count. Removing a friend fades its node out and
 * relayouts the same way. Most steps are chained through animation end callbacks, so their order
 * is set by those callbacks rather than by direct calls.
 */
package com.syrovio.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.app.bean.Friend;
import com.syrovio.app.bean.Pos;
import com.syrovio.app.bean.TeacherInfo;
import com.syrovio.app.background.AppService;
import com.syrovio.app.cache.TeacherCache;
import com.syrovio.app.dialog.LoadingController;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.app.handler.ConvertUtil;
import com.syrovio.app.jsonBean.Json1500Bean;
import com.syrovio.app.jsonBean.Json2000Bean;
import com.syrovio.app.util.AppManager;
import com.syrovio.app.util.BitmapUtil;
import com.syrovio.app.view.CircularImage;
import com.syrovio.app.view.ImageHeadView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own click listener only for the back and header views; avatar clicks go through
 * IconClickListener.
 */
public class TeacherFriendsActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Teacher whose friends are shown, from the "userid" extra. Comparing it with the stored own
	 * info decides the owner-only features: the add-friend node, the delete-friend menu item and
	 * keeping the add-friend slot.
	 */
	int userId;
	TeacherInfo teacherInfo;
	ImageView backButton;
	private RelativeLayout rootLayout = null;
	private RelativeLayout iconLayout = null;
	private RelativeLayout lineLayout = null;
	private RelativeLayout nameLayout = null;
	
	/**
	 * Keyed by node id, and the same id is used as the avatar view's id and tag. The add-friend
	 * node is added with id 0, which no teacher has (0 is the "userid" extra's "none").
	 */
	private Hashtable<Integer, FriendNode> nodes;
	/**
	 * Remembers which layout to run once positions arrive: 1 for the first layout, 2 for a
	 * relayout; onDataLoaded reads it.
	 */
	private int pendingLoadType;
	/**
	 * Slots for the current nodeCount; assignPos marks taken ones with s = 1 and records the node
	 * id, and findPosByRank maps the ranks in paths back to them.
	 */
	List<Pos> positions;
	/**
	 * Index into positions of the next avatar to fade in; it advances once per step of the
	 * animateNextNode chain.
	 */
	int nodeCursor = 0;
	/**
	 * Set to nodes.size() after each add or remove, and used as the key when asking for positions
	 * and lines.
	 */
	int nodeCount = 0;
	/**
	 * Each row is a chain of position ranks; consecutive pairs are joined by a line.
	 */
	int[][] paths;
	/**
	 * Last popup opened, kept so updatePraise can refresh it.
	 */
	ImageHeadView headPopup;
	/**
	 * View waiting for its fade-out to end before RemoveHeadListener detaches it from iconLayout.
	 */
	ImageView removingView;
	FriendNode selectedNode;
	/**
	 * Friends flagged as newly added; they are held back from the first layout and added with
	 * their own animation after the lines appear.
	 */
	List<Friend> newFriends;
	/**
	 * The add-friend node (type 1); new friends start at its spot, and its slide during a relayout
	 * triggers redrawing lines and names.
	 */
	FriendNode selfNode;
	Bitmap addFriendBitmap;
	CircularImage headerImage;
	/**
	 * When true at onResume, the whole page is rebuilt; initViews clears it.
	 */
	public static boolean reloadOnResume = false;

	/**
	 * Avatar sizes in dp, the row chosen by node count (under 7, under 12, more) and the column at
	 * random, so crowded graphs get smaller icons. For example, 8 nodes selects the middle row, so
	 * a friend gets 50, 60 or 70 dp.
	 */
	int[][][] iconSizeTable = new int[][][] {
			{ {60, 60}, {70, 70}, {80, 80} },
			{ {50, 50}, {60, 60}, {70, 70} },
			{ {40, 40}, {50, 50}, {60, 60} }
		};
	
	/**
	 * Teacher avatar size in dp for the same three node-count bands, larger than every friend size
	 * in its band.
	 */
	int[][] selfIconSizes = new int[][] {
			{90, 90}, {80, 80}, {70, 70}
		};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		userId = intent.getIntExtra("userid", 0);
		loadTeacherPage();
	}
	
	/**
	 * Rebuilds the screen from scratch: setContentView replaces all views, which is why the reload
	 * on resume can reuse it. With no own-info match and no cached teacher, only a loading request
	 * is started here and no graph is built.
	 */
	public void loadTeacherPage() {
        setContentView(R.layout.teacher_friends);
        if (AppStorage.getMyInfo() != null && userId == AppStorage.getMyInfo().getId()) {
        	setTeacherInfo(AppStorage.getMyInfo());
        } else {
        	if (TeacherCache.getTeacher(userId) != null) {
        		setTeacherInfo(TeacherCache.getTeacher(userId));
        	} else {
        		//load web json
        		new LoadingController(this, ServiceCode.TEACHER_INFO, new Json2000Bean(userId), null).showLoading(getString(R.string.loading));
	        }
        }
	}
	
	/**
	 * Views must be bound before loadFriends, because addNode uses addFriendBitmap set in
	 * initViews.
	 */
	public void setTeacherInfo(TeacherInfo teacher) {
        teacherInfo = teacher;
        initViews();
        loadFriends();
	}
	
	private void initViews() {
		// Resets all per-graph state so a rebuild does not mix old nodes, cursor or positions into
		// the new layout.
		reloadOnResume = false;
		selfNode = null;
		nodeCursor = 0;
		nodeCount = 0;
		headPopup = null;
		selectedNode = null;
		newFriends = null;
		positions = null;
		paths = null;
		nodes = new Hashtable<Integer, FriendNode>();
	    headerImage = (CircularImage) findViewById(R.id.clickHeaderImage);
	    headerImage.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.teacher_friends_back);
		backButton.setOnClickListener(this);
		rootLayout = (RelativeLayout)findViewById(R.id.teacher_friends_layout);
		iconLayout = (RelativeLayout)findViewById(R.id.teacher_friends_icon_layout);
		lineLayout = (RelativeLayout)findViewById(R.id.teacher_friends_line_layout);
		nameLayout = (RelativeLayout)findViewById(R.id.teacher_friends_name_layout);	
		
		// Decoded before any addNode call, since the add-friend node shows this bitmap.
		addFriendBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.btn_addfriend);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.v("xueyi", "TeacherFriendsActivity onResume...");
		if (reloadOnResume) {
			loadTeacherPage();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }
	
	/**
	 * Resumes whichever layout was waiting on the positions request; passing 0 keeps
	 * checkPositions from requesting again.
	 */
	public void onDataLoaded() {
		if (checkPositions(0)) {
			if (pendingLoadType == 1) {
				layoutNodes();
			} else if (pendingLoadType == 2) {
				relayoutNodes();
			}
		}
	}
	
	/**
	 * Builds nodes in this order: existing friends, the teacher, then the add-friend node on the
	 * user's own page; new friends are only collected. nodeCount therefore counts only nodes
	 * placed now, so positions are fetched for that count and the new friends need a second fetch
	 * later. Example: 5 old and 2 new friends on the own page give nodeCount 7 (5 + teacher +
	 * button).
	 */
	private void loadFriends() {
		List<Friend> friends = teacherInfo.getFriend();
		Log.v("xueyi", "loadFriendsDate:" + teacherInfo.getFriend().size());
		for (Friend one : friends) {
			if (one.isNewAdd) {
				if (newFriends == null) {
					newFriends = new ArrayList<Friend>();
				}
				newFriends.add(one);
				// Clearing the flag means that if the same Friend object is loaded again it is
				// laid out as an ordinary node.
				one.isNewAdd = false;
			} else {
				addNode(one.id, 0, one.name, one.icon, one.active, one.praise, one.friends);
			}
		}
		addNode(teacherInfo.getId(), 2, teacherInfo.getName(), teacherInfo.getIcon(), teacherInfo.getActive(), teacherInfo.getPraise(), teacherInfo.getFriends());
		if (AppStorage.getMyInfo() != null && userId == AppStorage.getMyInfo().getId()) {
			// Type 1 makes addNode show the add-friend bitmap instead of loading an icon, so the
			// empty name and icon are not used for an image.
			addNode(0, 1, "", "", 0, 0, 0);
		}
		// True when positions for this count are already stored; otherwise the layout waits for
		// onDataLoaded.
		if (checkPositions(1)) {
			layoutNodes();
		}
	}
	
	/**
	 * Gives every node a slot and a size, then starts the fade-in chain. Slots are handed out by
	 * type in Hashtable iteration order, so which friend gets which friend slot does not follow
	 * the friends list. Friends get a random size in their level, the add-friend node the smallest
	 * of the level, the teacher a size from selfIconSizes.
	 */
	private void layoutNodes() {
		Random rand = new Random();
		Iterator<Integer> nodeIter = nodes.keySet().iterator();
        while (nodeIter.hasNext()) {
            FriendNode one = nodes.get(nodeIter.next());
            Pos pos = assignPos(one.type, one.id);
            one.x = ConvertUtil.dpToPxCompat(this, pos.x);
            one.y = ConvertUtil.dpToPxCompat(this, pos.y);
            
            // 6 nodes give level 0, 7 to 11 give level 1, 12 or more give level 2.
            int level = (nodes.size() < 7 ? 0 : (nodes.size() < 12 ? 1 : 2));
            int index = rand.nextInt(iconSizeTable[level].length);
            int[] whArray = iconSizeTable[level][index];
            
            if (one.type == 1) {
            	whArray = iconSizeTable[level][0];
            } else if (one.type == 2) {
            	if (nodes.size() < 7) whArray = selfIconSizes[0];
                else if (nodes.size() < 12) whArray = selfIconSizes[1];
                else whArray = selfIconSizes[2];
            }
            one.width = ConvertUtil.dpToPx(this, whArray[0]);
            one.height = ConvertUtil.dpToPx(this, whArray[1]);
            one.avatarView.setOnClickListener(new IconClickListener());
        }
		animateNextNode();
	}
	
	/**
	 * Avatar tags hold node ids, so a click is mapped back through nodes; a node removed meanwhile
	 * yields null and the click is ignored.
	 */
	class IconClickListener implements View.OnClickListener {
		public void onClick(View view) {
	         Log.i("IconImageClickListener", String.valueOf(view.getId()));
	         int nodeId = (Integer)view.getTag();
	         FriendNode node = nodes.get(nodeId);
	         if (node != null) {
	        	 selectedNode = node;
	        	 switch (node.type) {
	        	 case 0:
	        		 showFriendPopup(view, node);
	        		 break;
	        	 case 1:
	        		 showSelfPopup(view, node);
	        		 break;
	        	 // The teacher's own avatar opens the teacher's page.
	        	 case 2:
	        		 openTeacherPage();
	        		 break;
	        	 }
	         }
		}
	}
	
	/**
	 * Callers must check that the id exists; the removed node's view is kept in removingView so
	 * RemoveHeadListener can detach it after its fade-out.
	 */
	private FriendNode removeNode(int nodeId) {
		FriendNode node = nodes.remove(nodeId);
		nodeCount = nodes.size();
		removingView = node.avatarView;
		return node;
	}
	
	/**
	 * View id and tag are both the node id, which IconClickListener and slideView rely on. Putting
	 * an id already in the table replaces the earlier node there. Avatars other than the button
	 * load their icon through the image loader, passing the default head drawable.
	 */
	private FriendNode addNode(int nodeId, int type, String name, String icon, int active, int praise, int friends) {
		FriendNode node = new FriendNode();
		node.name = name;
		node.iconUrl = icon;
        node.id = nodeId;
        node.type = type;
        node.active = active;
        node.praise = praise;
        node.friendCount = friends;
        node.avatarView = new CircularImage(this);
        node.avatarView.setId(node.id);
        node.avatarView.setTag(node.id);
        if (node.type == 1) {
        	node.avatarView.setImageBitmap(addFriendBitmap);
        	selfNode = node;
        } else {
	        AppService.getInstance().getImageLoader().showImageAsyn(node.avatarView, node.iconUrl, R.drawable.img_defult_head);
        }
        nodes.put(node.id, node);
        nodeCount = nodes.size();
        return node;
	}	
	
	/**
	 * Loads positions and lines stored for nodeCount. With none stored and type 1 or 2, it records
	 * the type in pendingLoadType, starts a request for that count and returns false; type 0 never
	 * requests. Otherwise it returns true after the slot change for other users' pages.
	 */
	private boolean checkPositions(int type) {
		positions = AppStorage.getPositions(nodeCount);
		paths = AppStorage.getLines(nodeCount);
		if (positions == null || positions.size() == 0) {
			if (type != 0) {
				pendingLoadType = type;
				new LoadingController(this, ServiceCode.FRIENDS_PATTERN_POS, new Json1500Bean(nodeCount), null).showLoading(getString(R.string.loading));
				return false;
			}
		}
		// Only the owner gets the add-friend slot; for others the first such slot becomes a normal one
		if (AppStorage.getMyInfo() == null || (AppStorage.getMyInfo() != null && userId != AppStorage.getMyInfo().getId())) {
			Iterator<Pos> posIter = positions.iterator();
	        while (posIter.hasNext()) {
	            Pos pos = posIter.next();
	            if (pos.type == 1) {
	            	pos.type = 0;
	            	break;
	            }
	        }
		}
		return true;
	}

	/**
	 * Linear search returning the first slot with that rank, or null.
	 */
	private Pos findPosByRank(int rank) {
		Iterator<Pos> posIter = positions.iterator();
        while (posIter.hasNext()) {
            Pos pos = posIter.next();
            if (pos.rank == rank) {
            	return pos;
            }
        }
        return null;
	}
	
	/**
	 * Fades in one avatar per call, taking slots in positions order, and calls itself from the
	 * animation end, so avatars appear one after another. Only the first nodes.size() slots are
	 * walked; after that, lines and names are drawn.
	 */
	final void animateNextNode() {
		if (nodes.size() <= nodeCursor) {
			onAllNodesPlaced();
		} else {
			// Shorter steps for bigger graphs with a 100 ms floor: 5 nodes give 150 ms, 12 nodes
			// give 80, raised to 100.
			int duration = 200 - nodeCount * 10;
			if (duration < 100) duration = 100;
			Pos pos = positions.get(nodeCursor++);
			// pos.id was set by assignPos during layoutNodes.
			FriendNode node = nodes.get(pos.id);
			if (node != null) {
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(node.width, node.height);
				param.leftMargin = node.x;
				param.topMargin = node.y;
				iconLayout.addView(node.avatarView, param);
		    	AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		    	alphaAnimation.setDuration(duration); 
		    	alphaAnimation.setAnimationListener(new Animation.AnimationListener () {
					public void onAnimationStart(Animation animation) {}
			    	public void onAnimationRepeat(Animation animation) {}
			    	public void onAnimationEnd(Animation animation) {
			    		animateNextNode();
			    	}
				});
		    	alphaAnimation.setFillAfter(true);
		    	node.avatarView.startAnimation(alphaAnimation);
			}
		}
	}
	
	/**
	 * Places each new friend at the add-friend button's spot and measured size while the button
	 * fades out, and fades all new avatars in together over 1000 ms. Only the first one's end
	 * starts relayoutAfterRemove, which fetches positions for the larger nodeCount and slides
	 * every node to its new slot. Lines are cleared first because they would no longer match.
	 */
	public void addNewFriends(List<Friend> friends) {
		if (friends == null || friends.size() == 0) return;
		clearLines();
    	AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
    	alphaAnimation.setDuration(1000); 
    	alphaAnimation.setFillAfter(true);
    	selfNode.avatarView.startAnimation(alphaAnimation);
    	for (int i = 0; i < friends.size(); i++) {
    		Friend friend = friends.get(i);
			FriendNode node = addNode(friend.id, 0, friend.name, friend.icon, friend.active, friend.praise, friend.friends);
			node.x = selfNode.x;
			node.y = selfNode.y;
			node.width = selfNode.avatarView.getWidth();
            node.height = selfNode.avatarView.getHeight();
            node.avatarView.setOnClickListener(new IconClickListener());

			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(node.width, node.height);
			param.leftMargin = node.x;
			param.topMargin = node.y;
			iconLayout.addView(node.avatarView, param);
	    	AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
	    	animation.setDuration(1000); 
	    	if (i == 0) {
		    	animation.setAnimationListener(new Animation.AnimationListener () {
					public void onAnimationStart(Animation animation) {}
					public void onAnimationRepeat(Animation animation) {}
					public void onAnimationEnd(Animation animation) {
		    			relayoutAfterRemove();
		    		}
		    	});
	    	}
	    	animation.setFillAfter(true);
	    	node.avatarView.startAnimation(animation);
    	}
	}
	
	/**
	 * Unknown ids are ignored. The fade-out and the relayout run together; the view leaves
	 * iconLayout only when its fade ends.
	 */
	public void removeFriend(int nodeId) {
		if (nodes.containsKey(nodeId)) {
			FriendNode removedNode = removeNode(nodeId);
			fadeOutView(removedNode.avatarView);
			relayoutAfterRemove();
		}
	}
	
	/**
	 * Affects only a popup that is currently open.
	 */
	public void updatePraise(int count) {
		if (headPopup != null && headPopup.isShowing()) {
			headPopup.refreshPraise(count);
		}
	}
	
	class RemoveHeadListener implements Animation.AnimationListener {
		public void onAnimationStart(Animation animation) {
		}
		public void onAnimationRepeat(Animation animation) {
		}
		public void onAnimationEnd(Animation animation) {
			if (removingView != null) {
				iconLayout.removeView(removingView);
				removingView = null;
			}
		}
	}
	
	/**
	 * Type 2 makes a missing position set resume with relayoutNodes through onDataLoaded.
	 */
	final void relayoutAfterRemove() {
		if (checkPositions(2)) {
			relayoutNodes();
		}
	}
	
	/**
	 * Moves every node to a slot for the current node count. Layout params go to the new place
	 * first, then a translation from old minus new to 0 makes the avatar travel from its old
	 * place: old x 300 px and new x 200 px start it at offset 100 and slide it to 0. Only the
	 * add-friend node's slide calls back to redraw lines and names.
	 */
	private void relayoutNodes() {
        clearLines();
        Iterator<Integer> nodeIter = nodes.keySet().iterator();
        while (nodeIter.hasNext()) {
            FriendNode node = nodes.get(nodeIter.next());
            Pos pos = assignPos(node.type, node.id);
            int oldX = node.x;
            int oldY = node.y;
            node.x = ConvertUtil.dpToPxCompat(this, pos.x);
            node.y = ConvertUtil.dpToPxCompat(this, pos.y);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)node.avatarView.getLayoutParams();
        	lp.leftMargin = node.x;
        	lp.topMargin = node.y;
        	node.avatarView.setLayoutParams(lp);
        	slideView(node.avatarView, oldX - node.x, oldY - node.y);
        }
	}
	
    /**
     * Takes the first free slot with a matching type, marks it used and stores the node id;
     * returns null when none is free, so slot order in positions decides the order nodes fill
     * them.
     */
    public Pos assignPos(int type, int id) {
        Iterator<Pos> posIter = positions.iterator();
        while (posIter.hasNext()) {
            Pos pos = posIter.next();
            if (pos.type == type && pos.s == 0) {
                pos.s = 1;
                pos.id = id;
                return pos;
            }
        }
        return null;
    }
    
    /**
     * Fades to invisible over 1000 ms, keeping that state; RemoveHeadListener then detaches
     * removingView.
     */
    private void fadeOutView(ImageView view) {
    	AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
    	alphaAnimation.setDuration(1000); 
    	alphaAnimation.setAnimationListener(new RemoveHeadListener());
    	alphaAnimation.setFillAfter(true);
    	view.startAnimation(alphaAnimation);
    }
    
    /**
     * Ends a relayout by drawing lines and names once the add-friend node finishes sliding.
     */
    @SuppressLint("NewApi")
	class LayoutEndListener implements Animation.AnimationListener {
    	public void onAnimationStart(Animation animation) {}
    	public void onAnimationRepeat(Animation animation) {}
    	public void onAnimationEnd(Animation animation) {
    		onAllNodesPlaced();
    	}
    }

    private void slideView(ImageView view, int fromX, int fromY) {
    	TranslateAnimation animation = new
    	TranslateAnimation(fromX, 0, fromY, 0);
    	animation.setDuration(1000); 
    	animation.setFillAfter(true);
        // Compares view ids; the add-friend node's view id is 0.
        if (view.getId() == selfNode.avatarView.getId()) {
        	animation.setAnimationListener(new LayoutEndListener()); 
        }
        view.startAnimation(animation);
    }
    
    /**
     * Removes the line bitmap and every name label, both of which depend on node positions.
     */
    private void clearLines() {
    	lineLayout.setBackgroundDrawable(null);
    	lineLayout.invalidate();
    	nameLayout.removeAllViews();
    	nameLayout.invalidate();
    }

	/**
	 * Only the back button has a case; header image clicks arrive here and do nothing.
	 */
	@Override
	public void onClick(View view) {
		Log.v("xueyi", "TeacherFriendsActivity onClick Id:" + view.getId());
		switch (view.getId()) {
		case R.id.teacher_friends_back:
			finishPage();
			break;
		}
	}
	
	/**
	 * Removes the activity from AppManager, then lets back handling close it.
	 */
	private void finishPage() {
		AppManager.getAppManager().finishActivity(this);
		onBackPressed();
	}
	
	/**
	 * Opens the teacher page for this userId in a new task.
	 */
	private void openTeacherPage() {
		Intent intent = new Intent(this, TeacherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt("userid", userId);
        intent.putExtras(bundle);
        startActivity(intent);
	}
	
	/**
	 * Owner pages get the delete-friend item first; other pages only home and friend circle. The
	 * popup is shown over iconLayout at its top-left, with the tapped avatar passed to
	 * ImageHeadView.
	 */
	private void showFriendPopup(View view, FriendNode node) {
		headPopup = new ImageHeadView(this, view, true);
        if (AppStorage.getMyInfo() != null && userId == AppStorage.getMyInfo().getId()) {
        	headPopup.setMenu(new int[] {R.drawable.btn_del_friend, R.drawable.btn_user_home, R.drawable.btn_fri_circle});
        } else {
        	headPopup.setMenu(new int[] {R.drawable.btn_user_home, R.drawable.btn_fri_circle});
        }
        headPopup.setUserInfo(node.id, node.name, node.active, node.praise, node.friendCount);
        headPopup.showAtLocation(iconLayout, Gravity.LEFT | Gravity.TOP, 0, 0);
	}
	
	/**
	 * Popup for the add-friend button, offering phone, share and recommend.
	 */
	private void showSelfPopup(View view, FriendNode node) {
		headPopup = new ImageHeadView(this, view, false);
        headPopup.setMenu(new int[] {R.drawable.btn_phone, R.drawable.btn_share, R.drawable.btn_reconmmend});
        headPopup.showAtLocation(iconLayout, Gravity.LEFT | Gravity.TOP, 0, 0);
	}
	
	/**
	 * Runs after the fade-in chain or a relayout; both steps use measured avatar sizes, so views
	 * must be laid out by then.
	 */
	private void onAllNodesPlaced() {
		drawConnectionLines();
		showNames();
	}
	
    /**
     * Paints every path onto one bitmap the size of rootLayout and uses it as lineLayout's
     * background. Each segment joins two avatar centers, the margin plus half the measured size;
     * ranks map to slots through findPosByRank and slots to nodes through pos.id. Pending new
     * friends are added after the lines fade in, or at once when no paths exist.
     */
    private void drawConnectionLines() {
    	if (paths != null) {
	    	Bitmap bgBitmap = BitmapUtil.getAlphaBitmap(rootLayout.getWidth(), rootLayout.getHeight(), 0);
	    	Canvas canvas = new Canvas(bgBitmap);
	    	Paint paint = new Paint();
	    	paint.setStrokeWidth(2);
	    	paint.setARGB(255, 181, 181, 181);
	    	paint.setAntiAlias(true);
	        for (int i = 0; i < paths.length; i++) {
	        	int[] path = paths[i];
	        	for (int x = 0; x < (path.length - 1); x++) {
	        		Pos stPos = findPosByRank(path[x]);
	        		Pos enPos = findPosByRank(path[x + 1]);
	        		FriendNode stNode = nodes.get(stPos.id);
	        		FriendNode enNode = nodes.get(enPos.id);
	                canvas.drawLine(stNode.x + stNode.avatarView.getWidth() / 2, stNode.y + stNode.avatarView.getHeight() / 2, 
		                		enNode.x + enNode.avatarView.getWidth() / 2, enNode.y + enNode.avatarView.getHeight() / 2, paint);
	        	}
	        }
	    	BitmapDrawable alphaDrawable = new BitmapDrawable(getResources(), bgBitmap);
	        lineLayout.setBackgroundDrawable(alphaDrawable); 
	        lineLayout.invalidate();
	        
	        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
	        alphaAnimation.setDuration(700); 		       
	        alphaAnimation.setFillAfter(true);
	        // This second setDuration replaces the 700 ms, so the fade takes 1000 ms.
	        alphaAnimation.setDuration(1000);
	        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					if (newFriends != null && newFriends.size() > 0) {
						addNewFriends(newFriends);
						// Cleared so a later redraw does not add the same friends twice.
						newFriends = null;
					}
				}
	        });
	        lineLayout.startAnimation(alphaAnimation);
    	} else {
    		if (newFriends != null && newFriends.size() > 0) {
    			addNewFriends(newFriends);
    			newFriends = null;
    		}
    	}
    }
    
    /**
     * One label per node, in a container as wide as the avatar and placed just below it, so the
     * name is centered under the avatar.
     */
    public void showNames() {
    	Iterator<Integer> nodeIter = nodes.keySet().iterator();
        while (nodeIter.hasNext()) {
            FriendNode node = nodes.get(nodeIter.next());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            		node.avatarView.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
    		layoutParams.setMargins(node.x, node.y + node.avatarView.getHeight(), 0, 0);
    		RelativeLayout rLayout = new RelativeLayout(this);
    		rLayout.setLayoutParams(layoutParams);
        	
    		TextView view = new TextView(this);
            view.setText(node.name);
            view.setTextSize(12);
            view.setSingleLine(true);
            view.setTextColor(this.getResources().getColor(R.color.textColor1));
    	    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
	        		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            view.setLayoutParams(param);
            rLayout.addView(view);

        	AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        	alphaAnimation.setDuration(500); 
        	alphaAnimation.setFillAfter(true);
        	rLayout.startAnimation(alphaAnimation);
            
            nameLayout.addView(rLayout);
        }
    }

	/**
	 * One avatar in the graph: type 0 is a friend, 1 the add-friend button, 2 the teacher. x and y
	 * are pixel margins inside iconLayout; width and height are pixel sizes used when the view is
	 * first added.
	 */
	class FriendNode {
	    int type;
	    int x;
	    int y;
	    int width;
	    int height;
	    String name;
	    String iconUrl;
	    int id;
	    int extra;
	    int praise;
	    int active;
	    int friendCount;
	    ImageView avatarView;
	}
}
