/*
 * Lists int codes: three activity request codes, then interface codes that tag requests exchanged
 * with the server. SyncThrottle queues CHECK_CONNECT, which HttpSyncThread then posts. Interface
 * codes are grouped by area, such as the 2000s for teacher friends, the 10000s for sync, the
 * 30000s for profile and free time and the 80000s for lessons. Every interface code here is
 * distinct.
 */
package com.syrovio.app.finals;

public class ServiceCode {
	
	/**
	 * The three request codes 0, 1 and 2 must stay different from one another so a result can be
	 * matched to the picker, camera or resize step.
	 */
	public static final int IMAGE_REQUEST_CODE = 0;
	public static final int CAMERA_REQUEST_CODE = 1;
	public static final int RESIZE_REQUEST_CODE = 2;
	
	
	/*************************************************接口代码*********************************************************/

	/** 
	 * 未知错误 
	 */
	public static final int NOTICE_MESSAGE = 500;
	/**
	 * The low interface codes are LOGIN 1, REGISTER 5, CHECK_CONNECT 6, GET_CODE 7, CODE_CHECK 8
	 * and CHECK_UPDATE 9, so a new low code must avoid 1 and 5 to 9.
	 */
	public static final int REGISTER = 5;
	/**
	 * SyncThrottle.sendIfDue queues this code with an empty value as its periodic connection
	 * check.
	 */
	public static final int CHECK_CONNECT = 6;
	public static final int GET_CODE = 7;
	public static final int CODE_CHECK = 8;
	/** 
	 * 老师详细信息
	 */
	public static final int TEACHER_INFO = 2000;
	/** 
	 * 添加老师好友申请
	 */
	public static final int TEACHER_ADD_FRIEND_APPLY = 2001;
	/** 
	 * 老师处理好友申请 
	 */
	public static final int TEACHER_HANDLE_ADD_FRIEND = 2002; 
	/** 
	 * 老师添加好友 
	 */
	public static final int TEACHER_ADD_FRIEND=2011;
	/** 
	 * 老师关注 
	 */
	public static final int TEACHER_ATTENTION = 2006;
	/** 
	 * 老师赞 
	 */
	public static final int TEACHER_PRAISE = 2005;
	/** 
	 * 老师添加好友推荐 
	 */
	public static final int FRIEND_RECOMMEND=2010;
	/**
	 * The teacher-friend codes are declared out of numeric order: 2000, 2001, 2002, 2011, 2006,
	 * 2005, 2010, 2008, and REGISTER_NOTICE 2012 further down. Check the whole list before picking
	 * a free number.
	 */
	public static final int TEACHER_DELETE_FRIEND = 2008;
	/**
	 * Set and delete free time take 30008 and 30009, in the same 30000s block as the profile
	 * edits.
	 */
	public static final int SET_FREE_TIME = 30008;
	public static final int DEL_FREE_TIME = 30009;
	/**
	 * This course code sits in the 30000s block rather than with the 80000s lesson codes; 30002,
	 * 30004 and 30007 are the gaps left in that block.
	 */
	public static final int CREATE_COURSE_PARAMS=30006;
	
	/** 
	 * 1000:注册推送消息，提示：非长连接 
	 */
	public static final int NOTICE = 1000;
	/** 
	 * 1001:登陆标记，提示：非长连接 
	 */
	public static final int REDIRECT_LOGIN = 1001;
	/** 
	 * 登陆用户接口标记
	 */
	public static final int LOGIN = 1;
	/** 
	 * 1100:发送消息，提示：非长连接 
	 */
	public static final int SEND_MSG = 1100;
	/** 
	 * 1200:接收消息，提示：非长连接 
	 */
	public static final int REC_MSG = 1200;
	/** 
	 * 状态升级代码，提示：非长连接 
	 */
	public static final int MSG_STATUS = 1201;
	/** 
	 * 注册推送消息，提示：非长连接 
	 */
	public static final int REGISTER_NOTICE = 2012;
	/** 
	 * 学生列表同步接口 
	 */
	public static final int SYN_TEACHER_FRIENDS=10000;
	/** 
	 * 学生同步接口 
	 */
	public static final int SYN_TEACHER_STUDENT=10001;
	/** 
	 * 同步授课科目及周期接口
	 */
	public static final int SYN_COURSE=10002;
	/** 
	 * 同步授课班级接口 
	 */
	public static final int SYN_COUSER_CALSS = 10003;
	/** 
	 * 同步时间日历 
	 */
	public static final int SYN_SCHEDULING=10005;
	/** 
	 * 同步时间日历修改 
	 */
	public static final int SYN_SCHEDULING_DELETEDATE=10006;
	/** 
	 * 同步个人信息 
	 */
	public static final int SYN_INFO = 10007;
	/** 
	 * 学校列表 
	 */
	public static final int SCHOOLS = 10008;
	/** 
	 * 经验列表 
	 */
	public static final int EXPS = 10009;
	/** 
	 * 日历课程地点 
	 */
	public static final int SYN_COURSE_ADDRESS = 10010;
	/** 
	 * 更新老师资料完善度 
	 */
	public static final int UPDATE_TEA_PA = 10011;
	/** 
	 * 获取最新日历数据 
	 */
	public static final int SYN_LESSONS=10017;
	/** 
	 * 获取评分数据 
	 */
	public static final int SYN_LESSONS_SCORE=10018;
	
	/** 
	 * 老师课程确认状态更新接口
	 */
	public static final int UPDATE_LESSONS=80002;
	/** 
	 * 创建课程接口 
	 */
	public static final int CREATE_LESSONS=80001;
	/** 
	 * 获得全部课程 
	 */
	public static final int ALL_LESSONS=80020;
	/** 
	 * 班级详细信息及课程信息
	 */
	public static final int COURSE_OK=5008;
	/**
	 * 课程评分接口 
	 */
	public static final int COURSE_SCORE = 5009;
	/**
	 * 老师点评接口 
	 */
	public static final int COURSE_NOTES = 5007;
	/** 
	 * 创建学生接口 
	 */
	public static final int CREATE_STUDENT = 20001;
	/** 
	 * 学生修改资料接口 
	 */
	public static final int EDIT_STUDENT = 20002;
	/**
	 *  删除学生接口
	 */
	public static final int DEL_USER = 20010;
	/** 
	 * 修改个人信息接口 
	 */
	public static final int EDIT_MY_INFO = 30001;
	/**
	 *  地址联动接口
	 */
	public static final int CREATE_ADDRESS = 30000;
	/** 
	 * 更新密码 
	 */
	public static final int USER_UPDATE_PASS = 30003;
	/**
	 * 更新头像 
	 */
	public static final int UPDATE_ICON = 30005;
	/**
	 * 更新用户名称
	 */
	public static final int UPDATE_NAME = 30010;
	/** 
	 * 收款接口 
	 */
	public static final int COLLECT_CFEE = 5006;
	/** 
	 * 授课价格设置接口 
	 */
	public static final int COURSE_CFEE = 5010;
	/** 
	 * 投訴接口 
	 */
	public static final int FEEDBACK = 60001;
	/** 
	 * 更新广告页图片 
	 */
	public static final int ADIMAGE_UPDATE = 1701;
	/** 
	 * 版本检测 
	 */
	public static final int VERSION_UPDATE = 1700;
	/** 
	 * 创建课程，修改课程接口
	 */
	public static final int COURSE_UPDATE = 5005;
	
	/** 
	 * 教师圈子位置
	 */
	public static final int FRIENDS_PATTERN_POS = 1500;
	
	/** 
	 * 检测升级 
	 */
	public static final int CHECK_UPDATE = 9;
}
