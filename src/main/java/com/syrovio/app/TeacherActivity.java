/*
 * Shows one teacher's profile: name, background, course, friends and weekly course days, for the
 * id passed in the "userid" extra. onCreate binds the views, then fills them straight away from
 * TeacherCache, or sends a TEACHER_INFO request behind a loading dialog when the cache has no
 * entry. setTeacherInfo is the entry point for data: it stores the TeacherInfo and redraws through
 * showTeacherInfo, which clears every view with resetViews before filling it and then rebuilds the
 * day tabs. Day tabs, slotsByWeek and selectedSlot form the shared state of course selection:
 * tapping a tab moves the highlight and fades the time and address texts.
 */
package com.syrovio.app;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrovio.app.bean.Friend;
import com.syrovio.app.bean.TeacherInfo;
import com.syrovio.app.cache.TeacherCache;
import com.syrovio.app.dialog.LoadingController;
import com.syrovio.app.background.AppService;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.app.handler.ConvertUtil;
import com.syrovio.app.jsonBean.Json2000Bean;
import com.syrovio.app.view.CircularImage;

import java.util.Hashtable;
import java.util.List;

public class TeacherActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Holds the "userid" extra, or 0 when it is absent; it must be set before bindViews, whose
	 * own-profile check reads it.
	 */
	private int userId = 0;
	private LinearLayout friendIconLayout;
	private CircularImage headImage;
	private LinearLayout friendLayout;
	private RelativeLayout messageLayout;
	private LinearLayout teacherHeadLayout;
	//name
	private TextView nameText;
	//pro
	private TextView proText;
	//school
	private TextView schoolText;
	//edu
	private TextView eduText;
	//exp
	private TextView expText;
	//intro
	private TextView introText;
	//course
	private TextView courseNameText;
	private TextView courseSalaryText;

	private TextView attentionText; 
	TextView courseTimeText;
	TextView courseAddressText; 
	private TextView friendNumText;

	TeacherInfo teacherInfo;
	
	/**
	 * Maps a weekday number (1 = Monday … 7 = Sunday) to its slot; resetViews empties it and
	 * setupCourseSlots refills it on every redraw.
	 */
	private Hashtable<Integer, CourseSlot> slotsByWeek = new Hashtable<Integer, CourseSlot>();
	/**
	 * The slot whose tab carries the selected drawable, or null after a reset until a slot is
	 * chosen.
	 */
	CourseSlot selectedSlot;
	/**
	 * Time and address texts of one course weekday, together with the tab image that selects it.
	 */
	class CourseSlot { 
		int week;
		ImageView view;
		String time;
		String address;
		int extra;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.teacher_info);
		
		Intent intent = getIntent();
		
		userId = intent.getIntExtra("userid", 0);
		
		// Views are bound before any data arrives, because setTeacherInfo writes into these
		// fields.
		bindViews();
		
		TeacherInfo t = TeacherCache.getTeacher(userId);
		
		if (t != null) {
			
			this.setTeacherInfo(t);
			
		} else {
			
			// The request carries the same userId; nothing is drawn from it here, so until data is
			// supplied the views keep the layout's contents.
			new LoadingController(this, ServiceCode.TEACHER_INFO, new Json2000Bean(userId), null).showLoading(this.getString(R.string.loading));
		}
	}
	
	
	/**
	 * set teacher info
	 * @param t
	 */
	public void setTeacherInfo(TeacherInfo t) {
		
		teacherInfo = t;
		
		this.showTeacherInfo();
	}
	
	/**
	 * Only codes 1 (now followed) and 11 (follow withdrawn) change the label and show a toast; any
	 * other value does nothing.
	 */
	public void updateAttention(int attention) {
		
		if (attention == 1) {
			showToast("已关注");
			attentionText.setText(this.getString(R.string.attention_yes));
		
		} else if (attention == 11) {
			attentionText.setText(this.getString(R.string.attention));
			showToast("撤销关注");
		}
	}
	
	public void showToast(String msg) {
		
		Toast toast = Toast.makeText(TeacherActivity.this.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * Only ret 1 counts: the praise count is raised by one and a one-second set is built that
	 * scales from 0 to 2× around the view's centre while fading from opaque to clear.
	 */
	public void playPraiseAnimation(int ret) {
		
		if (ret == 1) {
			
			teacherInfo.setPraise(teacherInfo.getPraise() + 1);
			
			AnimationSet set = new AnimationSet(true);
			ScaleAnimation scanle = new ScaleAnimation(0.0f, 2.0f, 0.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scanle.setDuration(1000);
			set.addAnimation(scanle);
			
			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
			alpha.setDuration(1000);
			set.addAnimation(alpha);
		}
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
	}


	
	public void bindViews() { 
		friendLayout = (LinearLayout)findViewById(R.id.frined_layout);
		teacherHeadLayout= (LinearLayout)findViewById(R.id.teacher_head_layout);
		//friend icon
		friendIconLayout= (LinearLayout)findViewById(R.id.friend_icon);
		//head
		headImage = (CircularImage)findViewById(R.id.img_head);
		//message
		messageLayout = (RelativeLayout)findViewById(R.id.teacher_message);
		// INVISIBLE, unlike GONE, keeps the message entry's space in the layout; it is hidden only
		// for a logged-in user viewing their own id.
		messageLayout.setOnClickListener(this);
		//own profile: no message entry
		if (AppStorage.isLoggedIn() && userId == AppStorage.getMyInfo().getId()) {
			messageLayout.setVisibility(View.INVISIBLE);
		}
		
		ImageView friendNumImg = (ImageView)findViewById(R.id.friend_num_img);
		
		//back img view
		ImageView backImage = (ImageView)findViewById(R.id.iv_teacher_info_back);
		
		backImage.setOnClickListener(this);
		
		//friend image view
		friendNumImg.setOnClickListener(this);
		
		//name
		nameText = (TextView) findViewById(R.id.name);
		//pro
		proText = (TextView) findViewById(R.id.pro);
		//school
		schoolText = (TextView) findViewById(R.id.tv_school);
		//edu
		eduText = (TextView) findViewById(R.id.edu);
		//exp
		expText = (TextView) findViewById(R.id.exp);
		//intro
		introText = (TextView) findViewById(R.id.intro);
		//course
		courseNameText = (TextView) findViewById(R.id.course_name);
		courseSalaryText = (TextView) findViewById(R.id.course_salary);
		
		courseTimeText = (TextView) findViewById(R.id.course_time);
		courseAddressText = (TextView) findViewById(R.id.course_address);
		
		//friend num
		friendNumText = (TextView)findViewById(R.id.friend_num_text);
	}
	
	/**
	 * Always starts from resetViews, so calling it again, for example after new data, replaces
	 * friend icons and day tabs instead of adding to them.
	 */
	public void showTeacherInfo() {
		
		resetViews();
		
		if (teacherInfo != null) {
			
			nameText.setText(teacherInfo.getName());
			
			String p = teacherInfo.getPro();
			
			// The placeholder "无" for the professional field is shown as "毕业".
			if (p.equals("无")) {
				p = "毕业";
			}
			
			proText.setText(p);
			schoolText.setText(teacherInfo.getSchool());
			//edu
			eduText.setText(teacherInfo.getEdu());
			//exp
			expText.setText(teacherInfo.getExp());
			//intro
			introText.setText(teacherInfo.getIntro());
			//course
			// A teacher without a course keeps the texts resetViews gave.
			if (teacherInfo.getCourse() != null) {
				courseNameText.setText(teacherInfo.getCourse().getName());
				
				// A salary of 120 shows as "120/课时"; zero or a negative value leaves the text
				// empty.
				if (teacherInfo.getCourse().getSalary() > 0) {
					//course salary
					courseSalaryText.setText(teacherInfo.getCourse().getSalary() + "/课时");
				}else {
					courseSalaryText.setText("");
				}
			}
			
			List<Friend> fs = teacherInfo.getFriend();
			//friend num
			friendNumText.setText(String.valueOf(fs.size()));
			
			BitmapFactory.decodeResource(this.getResources(), R.drawable.btn_teacher_num);
			//friend icon
			for (Friend f : fs) {
				
				// Each icon is built inside its own try, so one friend that fails is printed and
				// skipped while the rest are still added.
				try {
					CircularImage ci = new CircularImage(this);
					
					// The friend's id is stored as the tag; FriendClickListener reads it back to
					// request that friend's profile.
					ci.setTag(f.id);
					
					ci.setOnClickListener(new FriendClickListener());
					
					//download friend icon
					AppService.getInstance().getImageLoader().showImageAsyn(ci, f.icon, R.drawable.img_defult_head);
					
					//size
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ConvertUtil.dpToPx(this, 40.0f), ConvertUtil.dpToPx(this, 40.0f));
					// Icons are 40 dp square and spaced by a 10 dp left margin, with dp converted
					// to pixels for the current screen.
					lp.setMargins(ConvertUtil.dpToPx(this, 10.0f), 0, 0, 0);
					lp.gravity = Gravity.CENTER;
					friendIconLayout.addView(ci, lp);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	
			//download head icon
			AppService.getInstance().getImageLoader().showImageAsyn(headImage, teacherInfo.getIcon(), R.drawable.img_defult_head);
		}
		
		// Called after the reset above, so the day tabs and slot map are rebuilt from the current
		// course dates.
		this.setupCourseSlots();
	}
	
	/**
	 * Returns every view to its empty state: the course name shows "0", friend count "0", and the
	 * time and address show placeholders.
	 */
	public void resetViews() {
		
		nameText.setText("");
		proText.setText("");
		schoolText.setText("");
		eduText.setText("");
		expText.setText("");
		introText.setText("");
		courseNameText.setText("0");
		courseSalaryText.setText("");
		friendNumText.setText("0");
		
		friendIconLayout.removeAllViews();
		
		slotsByWeek.clear();
		selectedSlot = null;
	
		courseTimeText.setText("时间待定");
		courseAddressText.setText("地点待定");
		
		// All seven day tabs are switched off and made unclickable, so only the days that
		// setupCourseSlots enables can be tapped.
		for (int i = 1; i <= 7; ++i) {
			ImageView v = getDayView(i);
			v.setImageDrawable(getResources().getDrawable(R.drawable.ic_off));
			v.setClickable(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.iv_teacher_info_back:
			this.goBack();
			break;
		case R.id.friend_num_img:
			this.openFriends();
			break;
		case R.id.teacher_message:
			if (AppStorage.isLoggedIn()) {
				
				// A logged-in user opens a chat with this teacher; anyone else is sent to the
				// login page first.
				this.openChatRoom(teacherInfo.getId(), teacherInfo.getName(), teacherInfo.getIcon());
				
			} else {
				this.openPage(LoginActivity.class);
			}
			break;
		}
	}
	
	/**
	 * Turns each course date into an enabled day tab and a slot keyed by its weekday, and
	 * preselects the first date's slot without animation.
	 */
	private void setupCourseSlots() {
		
		if (teacherInfo.getCourse() != null) {
			
			int count = 0;
			for (TeacherInfo.TeacherCourse.Cdate c : teacherInfo.getCourse().getCdate()) {
				
				// The counter grows before the view check, so if the first date's week is outside
				// 1–7 no slot is preselected.
				count++;
			
				ImageView day = getDayView(c.getWeek());
							
				if (day != null) {
					
					day.setTag(c.getWeek());
					day.setClickable(true);
					day.setOnClickListener(new DayTabClickListener());
					day.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_normalchose_g));
					
					CourseSlot slot = new CourseSlot();
					slot.view =day;
					
					String addr = c.getAddr();
					
					// A null or empty address becomes the placeholder "地点待定!".
					if (addr == null || addr.equals("")) {
						addr = "地点待定!";
					}
					
					slot.address = addr;
					
					// Start "08:00" and end "10:00" give "08:00—10:00"; two empty strings give
					// just "—", which is swapped for the placeholder.
					String time = c.getStime() + "—" +c.getEtime();
					
					if (time.equals("—")) {
						time = "时间待定!";
					}
					
					slot.time = time;
					slot.week = c.getWeek();
					
					// A repeated weekday replaces the earlier slot in the map, so a tap on that
					// day finds the later date's texts.
					slotsByWeek.put(c.getWeek(), slot);
							
					if (count == 1) {
						selectSlot(slot, true);
					}
				}
			}
		}
	}
	
	/**
	 * Maps weekday numbers 1–7 to the Monday…Sunday tabs; any other number returns null.
	 */
	public ImageView getDayView(int day) {
		
		ImageView im  = null;
		switch (day) {
		case 1:
			im = (ImageView)this.findViewById(R.id.monday);
			break;
		case 2:
			im = (ImageView)this.findViewById(R.id.tuesday);
			break;
		case 3:
			im = (ImageView)this.findViewById(R.id.wednesday);
			break;
		case 4:
			im = (ImageView)this.findViewById(R.id.thursday);
			break;
		case 5:
			im = (ImageView)this.findViewById(R.id.friday);
			break;
		case 6:
			im = (ImageView)this.findViewById(R.id.saturday);
			break;
		case 7:
			im = (ImageView)this.findViewById(R.id.sunday);
			break;
			
		default:
			break;
		}
		return im;
	}
	
	/**
	 * The previous selection goes back to the enabled drawable before the new slot gets the
	 * selected one. With init true the texts are set at once; otherwise the time and address texts
	 * fade out over 300 ms, and their listeners receive this activity.
	 */
	public void selectSlot(CourseSlot slot, boolean init) {
				
		if (selectedSlot != null) {
			selectedSlot.view.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_normalchose_g));
		}
		
		selectedSlot = slot;
		selectedSlot.view.setImageDrawable(getResources().getDrawable(R.drawable.ic_on2));
		
		if (init) {
			courseTimeText.setText(this.selectedSlot.time);
			courseAddressText.setText(this.selectedSlot.address);
			
		} else {
			
			AlphaAnimation fadeOut = new AlphaAnimation(1,0f);   
		    fadeOut.setDuration(300);   
		    fadeOut.setAnimationListener(new TeacherTextFadeInListener(this));
		    fadeOut.setFillAfter(true);
			
			AlphaAnimation timeFadeOut = new AlphaAnimation(1, 0f);   
		    timeFadeOut.setDuration(300);   
		    timeFadeOut.setAnimationListener(new TeacherTextFadeInListener(this));
		    // setFillAfter keeps the text fully faded once the animation ends instead of snapping
		    // back to visible.
		    timeFadeOut.setFillAfter(true);
		    courseTimeText.startAnimation(timeFadeOut);
		    
		    AlphaAnimation addressFadeOut = new AlphaAnimation(1, 0f);
		    addressFadeOut.setDuration(300);
		    addressFadeOut.setAnimationListener(new TeacherTextFadeInSecondListener(this));
		    addressFadeOut.setFillAfter(true);
		    courseAddressText.startAnimation(addressFadeOut);
		}
	}
	
	/**
	 * The tab's tag is its weekday, the same key setupCourseSlots used in slotsByWeek, so the
	 * lookup finds the slot built for that tab.
	 */
	class DayTabClickListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			
			Integer day = (Integer) v.getTag();
			
			CourseSlot slot = null;
			if (slotsByWeek.containsKey(day))
				slot = slotsByWeek.get(day);
		
			selectSlot(slot, false);
		}
	}

	/**
	 * Sends a TEACHER_INFO request for the friend id stored in the icon's tag.
	 */
	class FriendClickListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			Log.v("classroom", "TeacherActivity onClick Tag:" + view.getTag());
			AppService.getInstance().getSender().put(ServiceCode.TEACHER_INFO, new Json2000Bean((Integer)view.getTag()));
		}
		
	}
	/**
	 * Opens the friends screen for the shown teacher, passing the teacher's id under the same
	 * "userid" key this activity reads.
	 */
	private void openFriends() {
		
		Intent inten = new Intent(TeacherActivity.this,TeacherFriendsActivity.class);
		inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		Bundle bundle= new Bundle();
		bundle.putInt("userid", this.teacherInfo.getId());
		inten.putExtras(bundle);
		startActivity(inten);
	}
}
