/*
 * Builds the home tab from views inside the given root view. It loads the avatar and the banner,
 * then fills the list with prompt rows and lesson rows chosen by login state and stored data. Each
 * row is a HomePageItem whose type code decides what HomeItemClickListener does on a tap. The open
 * methods start other screens from the host context, and those that need sign-in send the user to
 * login instead.
 */
package com.syrovio.app.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.syrovio.app.AddUserActivity;
import com.syrovio.app.BaseActivity;
import com.syrovio.app.LessonInfoActivity;
import com.syrovio.app.LoginActivity;
import com.syrovio.app.MyInfoActivity;
import com.syrovio.app.R;
import com.syrovio.app.TeacherActivity;
import com.syrovio.app.TeacherFriendsActivity;
import com.syrovio.app.adapter.HomePageAdapter;
import com.syrovio.app.background.AppService;
import com.syrovio.app.bean.HomePageItem;
import com.syrovio.app.bean.Lesson;
import com.syrovio.app.bean.MyInfo;
import com.syrovio.app.bean.User;
import com.syrovio.app.db.AppDao;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.app.handler.DateUtil;
import com.syrovio.app.util.CalendarUtil;
import com.syrovio.app.view.CircularImage;
import com.syrovio.app.view.ScrollPicShowView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Although it extends BaseActivity, MainTabFragment builds it directly with a root view and a
 * context, and every screen is started through that context.
 */
public class HomePage extends BaseActivity implements View.OnClickListener {
    /**
     * These codes must match the switch cases in HomeItemClickListener.
     */
    private final int typeLogin = 1;
    private final int typeTeacherCircle = 2;
    private final int typeCreateLesson = 3;
    private final int typeLesson = 4;
    private MyInfo myInfo;
    private ScrollPicShowView bannerView;
    private ListView itemList;
    HomePageAdapter homeAdapter;
    private CircularImage avatarView;
    public static boolean refreshNeeded;
    private Context context;
    private View rootView;

    /**
     * Returns the context given to the constructor or to setContext; the list adapter is built
     * with it.
     */
    public Context getHostContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public HomePage(View rootView, Context context) {
        this.context=context;
        this.rootView=rootView;
        // The order matters: context and rootView must be set before initViews, and the views must
        // exist before loadItems fills them.
        initViews();
        loadItems();
    }

    /**
     * initialize the UI stuff
     */
    public void initViews() {
        bannerView = (ScrollPicShowView) rootView.findViewById(R.id.scrollPicShowView);
        avatarView = (CircularImage) rootView.findViewById(R.id.index_myicon);
        avatarView.setOnClickListener(this);
        itemList = (ListView) rootView.findViewById(R.id.lv_homepage);
    }

    // 加载首页条目数据
    private void loadItems() {
        myInfo = AppStorage.getMyInfo();
        if (myInfo != null) {
            // The avatar loads asynchronously, with the default head image as placeholder, and
            // only when stored user info exists.
            AppService.getInstance().getImageLoader().showImageAsyn(avatarView, myInfo.getIcon(), R.drawable.img_defult_head);
        }
        refreshBanner();

        List<HomePageItem> items = new ArrayList<HomePageItem>();
        // A signed-out user always gets the same three rows: login, teacher circle, and create
        // lesson.
        if (!AppStorage.isLoggedIn()) {// 未登录
            HomePageItem item = new HomePageItem();
            item.type = typeLogin;
            item.rect_msg = "登录优优学";
            item.msg = "亲,欢迎来到优优学";
            items.add(item);

            item = new HomePageItem();
            item.type = typeTeacherCircle;
            item.rect_msg = "老师圈";
            item.msg = "我们去扩大人脉资源吧";
            items.add(item);

            item = new HomePageItem();
            item.type = typeCreateLesson;
            item.rect_msg = "创建课程";
            item.msg = "一起轻松管理自己的课程";
            items.add(item);
        } else {// 已登录
            // When signed in, myInfo must be non-null. The teacher circle prompt appears only for
            // a user with zero friends.
            if (myInfo.getFriends() == 0) {// 没好友
                HomePageItem item = new HomePageItem();
                item.type = typeTeacherCircle;
                item.rect_msg = "老师圈";
                item.msg = "我们去扩大人脉资源吧";
                items.add(item);
            }

            // This check does not depend on the database check below, so both can add a
            // create-lesson row.
            if (myInfo.getLessons().size() == 0) {// 没课程
                HomePageItem item = new HomePageItem();
                item.type = typeCreateLesson;
                item.rect_msg = "创建课程";
                item.msg = "一起轻松管理自己的课程";
                items.add(item);
            }
            // Every lesson with status 0 from the database becomes a type-4 row; with none, a
            // create prompt is added instead.
            List<Lesson> lessons = AppDao.getLessonsByStatus(0);
            if (lessons.size() == 0) {
                HomePageItem item = new HomePageItem();
                item.type = typeCreateLesson;
                item.rect_msg = "创建课程";
                item.msg = "一起轻松管理自己的课程";
                items.add(item);
            } else {
                List<User> users = AppStorage.getMyInfo().getUsers();
                for (Lesson lesson : lessons) {
                    long lid = lesson.getId();
                    // The row's time text joins start and end time with a full-width dash.
                    String time = lesson.getsTime() + "－" + lesson.geteTime();
                    // The name stays empty when no stored user matches the lesson's user id.
                    String name = "";
                    for (User user : users) {
                        if (user.userId == lesson.getUser_id()) {
                            name = user.name;
                            break;
                        }
                    }

                    // The lesson date is split on "-" into year, month and day. A null result
                    // leaves the date text empty.
                    int[] dates = CalendarUtil.getDate(lesson.getLessonDate(), "-");
                    String date = "";
                    if (dates != null) {
                        Date d = DateUtil.dateFromParts(dates[0], dates[1], dates[2]);
                        String dayOfWeek = null;
                        if (d != null) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(d);
                            // DAY_OF_WEEK runs from 1 (Sunday) to 7, which matches the getWeekdays
                            // indexes directly, so no shift is needed here.
                            dayOfWeek = new DateFormatSymbols().getWeekdays()[calendar.get(Calendar.DAY_OF_WEEK)].toUpperCase(Locale.getDefault());
                        }
                        date = dates[1] + "月" + dates[2] + "日" + dayOfWeek;
                    }

                    HomePageItem item = new HomePageItem();
                    item.type = typeLesson;
                    item.rect_msg = time;
                    item.msg = date;
                    item.name = name;
                    item.lid = lid;
                    items.add(item);
                }
            }
        }
        // The adapter and click listener are replaced on each load rather than updated.
        homeAdapter = new HomePageAdapter(getHostContext(), items);
        itemList.setAdapter(homeAdapter);
        itemList.setOnItemClickListener(new HomeItemClickListener(this));
    }

    public void refreshBanner() {
        bannerView.initData();
    }

    /**
     * 添加课程
     */
    public void openAddLesson() {
        Intent intent = new Intent(context, AddUserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开课程信息
     */
    void openLessonInfo(long lid) {
        Bundle bundle = new Bundle();
        bundle.putLong("lessonId", lid);
        Intent intent = new Intent(context, LessonInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the avatar opens the teacher page when signed in, and login otherwise.
        if (id == R.id.index_myicon) {
            openMyPage();
        } else if (id == R.id.iv_user_head) {// 头像
            if (AppStorage.isLoggedIn()) {
                openMyInfo();
            } else {
                openLogin();
            }
        }
    }

    public void openMyPage() {
        if (AppStorage.isLoggedIn()) {
            openTeacher();
        } else {
            openLogin();
        }
    }

    public void openLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 老师圈
     */
    private void openTeacherFriends() {
        if (AppStorage.isLoggedIn()) {
            Intent intent = new Intent(context, TeacherFriendsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            // Passes the signed-in user's own id under "userid", the same key openTeacher uses.
            bundle.putInt("userid", AppStorage.getMyInfo().getId());
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            openLogin();
        }
    }

    /**
     * 老师页
     */
    private void openTeacher() {
        if (AppStorage.isLoggedIn()) {
            Intent intent = new Intent(context, TeacherActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putInt("userid", AppStorage.getMyInfo().getId());
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            openLogin();
        }
    }

    /**
     * 我的信息
     */
    private void openMyInfo() {
        Intent intent = new Intent(context, MyInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
