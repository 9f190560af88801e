/*
 * Shows and edits the signed-in user's teacher profile: avatar, name, sex, school, degree,
 * specialty, title and intro. onCreate takes the user from AppStorage and binds the rows. It then
 * fills them from TeacherCache or, on a cache miss, starts a TEACHER_INFO request through
 * LoadingController. Row clicks open dialogs handled by listener classes, edited values also
 * arrive through onFieldEdited, and submitProfile sends changes. saveTeacherInfo copies the
 * visible text back into the cached TeacherInfo and the stored MyInfo. Avatar changes go from
 * gallery or camera to the system crop screen and then to onAvatarCaptured, which refreshes the
 * image cache under avatarFileName.
 */
package com.syrovio.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.app.bean.MyInfo;
import com.syrovio.app.bean.TeacherInfo;
import com.syrovio.app.background.AppService;
import com.syrovio.app.cache.TeacherCache;
import com.syrovio.app.db.AppDao;
import com.syrovio.app.dialog.DialogHelper;
import com.syrovio.app.dialog.LoadingController;
import com.syrovio.app.finals.ClientCode;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.app.handler.Notifier;
import com.syrovio.app.jsonBean.Json2000Bean;
import com.syrovio.app.jsonBean.Json30001Bean;
import com.syrovio.app.util.AsynImageLoader;
import com.syrovio.app.view.CircularImage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Profile shown on screen; filled from TeacherCache, and reloaded from it in saveTeacherInfo
	 * if still null.
	 */
	private TeacherInfo teacherInfo;
	private RelativeLayout freeTimeRow;
	private ImageView backButton;
	private CircularImage headView;
	TextView nameView, sexView,schoolView,eduView,expView,proView;
	private TextView introView;
	private RelativeLayout introRow, headRow, nameRow,schoolRow,eduRow,expRow,sexRow,proRow;
	/**
	 * Signed-in user from AppStorage; when it is null, onCreate stops after a toast without
	 * binding views, and the other methods here assume both are set.
	 */
	private MyInfo myInfo;
	/**
	 * Cache key and upload file name for the avatar, built as the user id plus ".png", e.g. id 42
	 * gives "42.png".
	 */
	private String avatarFileName;
	/**
	 * Only degreeLevelsReordered and titleOptions are passed to dialogs here; xuewei holds the
	 * same degree labels in another order, so a picked index only matches the array that was shown.
	 */
	private String[] xuewei = { "硕士", "博士", "学士","", "无" };
	String[] degreeLevelsReordered = { "博士", "硕士", "学士","", "无" };
	String[] titleOptions = { "教授", "", "讲师", "", "在校生", "毕业" };
	/**
	 * The two avatar sources offered by the head row dialog, whose choice goes to MyPhotoListener.
	 */
	private String[] headDiaLog = { "拍照", "从相册选择" };
	/**
	 * Index 0 is the label showTeacherInfo uses for sex 0, and index 1 the label for any other
	 * non-negative value.
	 */
	String[] sexOptions = { "女", "男" };
	private AsynImageLoader imageLoader;
	/** 当前修改的资料 */
	Json30001Bean profileUpdate = new Json30001Bean();
	private boolean hasChange;

	/**
	 * Binds views before showTeacherInfo can write to them, and uses the cached profile when there
	 * is one instead of asking the server.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info);
		myInfo = AppStorage.getMyInfo();
		if (myInfo == null) {
			Notifier.showToast("请先登陆", this);
		} else {
			imageLoader = AppService.getInstance().getImageLoader();
			avatarFileName = myInfo.getId() + ".png";
			bindViews();
			teacherInfo = TeacherCache.getTeacher(myInfo.getId());
			if (teacherInfo != null) {
				showTeacherInfo(teacherInfo);
			} else {
				// Cache miss: the loading dialog sends a TEACHER_INFO request with the user id,
				// and teacherInfo stays null here.
				LoadingController loading = new LoadingController(this,
						ServiceCode.TEACHER_INFO, new Json2000Bean(
								myInfo.getId()));
				loading.showLoading(getString(R.string.loading));
			}
		}
	}

	/**
	 * Fills the rows from a profile and leaves a row's text unchanged when its field is null. A
	 * sex below 0 leaves the sex row as it is, 0 shows the first label and anything else the
	 * second. The avatar loads asynchronously, with the default head drawable shown until it
	 * arrives.
	 */
	public void showTeacherInfo(TeacherInfo teacherInfo) {
		imageLoader.showImageAsyn(headView, teacherInfo.getIcon(),
				R.drawable.img_defult_head);
		if (teacherInfo.getSex() >= 0)
			sexView.setText(teacherInfo.getSex() == 0 ? "女" : "男");
		if (teacherInfo.getName() != null)
			nameView.setText(teacherInfo.getName());
		if (teacherInfo.getSchool() != null)
			schoolView.setText(teacherInfo.getSchool());
		if (teacherInfo.getEdu() != null)
			eduView.setText(teacherInfo.getEdu());
		if (teacherInfo.getExp() != null)
			expView.setText(teacherInfo.getExp());
		if (teacherInfo.getPro() != null)
			proView.setText(teacherInfo.getPro());
		if (teacherInfo.getIntro() != null)  introView.setText(teacherInfo.getIntro());
	}

	/**
	 * Writes the on-screen values back: every text field is copied from its view, and sex only
	 * when profileUpdate carries one. The name also goes to myInfo and to the AppStorage user
	 * before myInfo is saved with AppDao, and the cached teacher is removed and then put back.
	 */
	public void saveTeacherInfo() {
		// Falls back to the cached entry when nothing was loaded into the field yet.
		if (teacherInfo == null) {
			teacherInfo = TeacherCache.getTeacher(myInfo.getId());
		}
		teacherInfo.setName(nameView.getText().toString());
		teacherInfo.setIntro(introView.getText().toString());
		teacherInfo.setExp(expView.getText().toString());
		teacherInfo.setEdu(eduView.getText().toString());
		teacherInfo.setPro(proView.getText().toString());
		teacherInfo.setSchool(schoolView.getText().toString());
		if(profileUpdate.sex!=null){
			teacherInfo.setSex(profileUpdate.sex);
			myInfo.setSex(profileUpdate.sex);
		}
		myInfo.setName(nameView.getText().toString());
		AppStorage.getMyInfo().setName(nameView.getText().toString());
		AppDao.updateMyInfo(myInfo);
		TeacherCache.removeTeacher(teacherInfo.getId());
		TeacherCache.putTeacher(teacherInfo);
	}

	/**
	 * paraId 3 is the intro, the same type openIntroEditor sends; 4 and 5 are the school and the
	 * specialty chosen in ChoiseActivity. An unchanged value is not resubmitted.
	 */
	public void onFieldEdited(int paraId, String confirmedValue, int position) {
		// Any paraId other than 3, 4 or 5 is ignored.
		switch (paraId) {
		case 3:
			if (!introView.getText().toString().equals(confirmedValue)) {
				introView.setText(confirmedValue);
				// profileUpdate is replaced by a new bean, so anything set on the old one, such as
				// the sex read by saveTeacherInfo, is dropped.
				profileUpdate = new Json30001Bean();
				profileUpdate.intro = confirmedValue;
				submitProfile(profileUpdate);
			}
			break;
		case 4:
			// School and specialty go to the same listener classes as their edit dialogs, so both
			// paths handle the value through the same code.
			new MySchoolListener(this).onResult(confirmedValue);
			break;
		case 5:
			new MyExpListener(this).onResult(confirmedValue);
			break;

		}
	}

	/**
	 * Looks up each row and value view in my_info and routes their clicks, including the back
	 * arrow and the free-time row, to onClick; must run before showTeacherInfo.
	 */
	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		headView = (CircularImage) findViewById(R.id.iv_user_head);
		nameView = (TextView) findViewById(R.id.tv_my_name);
		sexView = (TextView) findViewById(R.id.tv_sex);
		schoolView = (TextView) findViewById(R.id.tv_school);
		eduView = (TextView) findViewById(R.id.tv_edu);
		expView = (TextView) findViewById(R.id.tv_exp);
		proView = (TextView) findViewById(R.id.tv_pro);
		introView = (TextView) findViewById(R.id.tv_intro);
		headRow = (RelativeLayout) findViewById(R.id.rl_my_head);
		nameRow = (RelativeLayout) findViewById(R.id.rl_my_name);
		introRow = (RelativeLayout) findViewById(R.id.rl_my_intro);
		expRow = (RelativeLayout) findViewById(R.id.rl_exp);
		schoolRow = (RelativeLayout) findViewById(R.id.rl_school);
		eduRow = (RelativeLayout) findViewById(R.id.rl_edu);
		sexRow = (RelativeLayout) findViewById(R.id.rl_sex);
		proRow = (RelativeLayout) findViewById(R.id.rl_pro);
		headRow.setOnClickListener(this);
		introRow.setOnClickListener(this);
		nameRow.setOnClickListener(this);
		schoolRow.setOnClickListener(this);
		eduRow.setOnClickListener(this);
		expRow.setOnClickListener(this);
		sexRow.setOnClickListener(this);
		proRow.setOnClickListener(this);
		freeTimeRow = (RelativeLayout) findViewById(R.id.rl_free_time);
		freeTimeRow.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. The head, sex, degree and title rows open choice dialogs. Name,
		// school and specialty open text dialogs prefilled with the current value. Intro opens
		// EditTextActivity and free time opens FreeTimeActivity.
		int id = v.getId();
		if (id == R.id.iv_back) {
			goBack();
		} else if (id == R.id.rl_my_intro) {
			openIntroEditor();
		} else if (id == R.id.rl_my_head) {
			DialogHelper.showBottomRadioDialog(this, "", headDiaLog,
					new MyPhotoListener(MyInfoActivity.this));
		} else if (id == R.id.rl_my_name) {
			DialogHelper.showEditTextDialog(this, "修改名称",
					nameView.getText().toString(), new MyNameListener(this));
		} else if (id == R.id.rl_sex) {
			DialogHelper.showBottomRadioDialog(this, "请选择性别", sexOptions,
					new MySexListener(this));
		} else if (id == R.id.rl_school) {
			DialogHelper.showEditTextDialog(this, "填写学校名称",
					schoolView.getText().toString(), new MySchoolListener(this));
		} else if (id == R.id.rl_edu) {
			DialogHelper.showBottomRadioDialog(this, "", degreeLevelsReordered,
					new MyEduListener(this));
		} else if (id == R.id.rl_exp) {
			DialogHelper.showEditTextDialog(this, "填写专业名称",
					expView.getText().toString(), new MyExpListener(this));
		} else if (id == R.id.rl_free_time) {
			openPage(FreeTimeActivity.class);
		} else if (id == R.id.rl_pro) {
			DialogHelper.showBottomRadioDialog(this, "", titleOptions,
					new ProfessionPickListener(this));
		}
	}
	
	/**
	 * Sends json as an EDIT_MY_INFO request through LoadingController, which shows a saving dialog
	 * while it runs.
	 */
	public void submitProfile(Json30001Bean json){
		LoadingController load = new LoadingController(this,
				ServiceCode.EDIT_MY_INFO, json);
		load.showLoading("努力保存中..");
	}

	/**
	 * Makes the cropped bitmap the new avatar: it drops any cached image under avatarFileName,
	 * stores the new bitmap under that key, queues it with postImageTask and reloads the head view
	 * from the user's icon.
	 */
	public void onAvatarCaptured(Bitmap bitmap) {
		// 移除原始图片缓存
		if (imageLoader.iconCaches.containsKey(avatarFileName)) {
			imageLoader.iconCaches.remove(avatarFileName);
		}
		// Only a null or empty icon is replaced with avatarFileName and saved; an existing icon
		// name is left as it is.
		if (myInfo.getIcon() == null|| myInfo.getIcon().length() == 0) {
			myInfo.setIcon(avatarFileName);
			AppStorage.getMyInfo().setIcon(avatarFileName);
			AppDao.updateMyInfo(myInfo);
		}
		// The cache holds a SoftReference, which the garbage collector may clear when memory runs
		// low.
		SoftReference<Bitmap> ref = new SoftReference<Bitmap>(bitmap);
		imageLoader.iconCaches.put(avatarFileName, ref);
		AppService.getInstance().postImageTask(5, bitmap, avatarFileName);
		// 加载图片显示
		imageLoader.showImageAsyn(headView, myInfo.getIcon(),
				R.drawable.img_defult_head);
		IndexActivity.setTabFlag(ClientCode.HOME_PAGE);
	}

	/**
	 * Starts the system crop activity with request code 2, which onActivityResult handles. Aspect
	 * 30:30 gives a square, the output is 300 by 300 pixels, and return-data asks for the cropped
	 * bitmap in the result extras under "data".
	 */
	public void cropAvatar(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 30); // 裁剪的宽高比例
		intent.putExtra("aspectY", 30);
		intent.putExtra("outputX", 300); // 转换图片最终的宽高
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true); // 是否返回数据
		startActivityForResult(intent, 2);
	}

	/**
	 * Handles only RESULT_OK, so a cancelled step ends the chain. Codes 0 (picked image, from the
	 * intent) and 1 (taken photo, at AppStorage.getAvatarUri) both go on to cropAvatar. Code 2
	 * passes the cropped bitmap to onAvatarCaptured.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 选取的图片
			case 0:
				// Read errors are only logged, and cropping below still starts with the same uri.
				try {
					Uri uri = data.getData();
					// try-with-resources closes the stream even when decoding throws.
					try (InputStream in = getContentResolver().openInputStream(uri)) {
						BitmapFactory.decodeStream(in);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				cropAvatar(data.getData());
				break;
			// 拍摄图片
			case 1:
				try {
					MediaStore.Images.Media.getBitmap(
							this.getContentResolver(),
							AppStorage.getAvatarUri());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				cropAvatar(AppStorage.getAvatarUri());
				break;
			// 裁剪结果
			case 2:
				// The bitmap is read from the "data" extra that return-data requested in
				// cropAvatar.
				if (data != null) {
					Bundle extras = data.getExtras();
					Bitmap head = extras.getParcelable("data");
					onAvatarCaptured(head);
				}
				break;
			}
		}
	}

	private void openIntroEditor() {
		// Sends type "3", which onFieldEdited treats as the intro, and the current intro text as
		// "content".
		Bundle bundle = new Bundle();
		bundle.putString("type", String.valueOf(3));
		bundle.putString("content", introView.getText().toString());
		Intent intent = new Intent(this, EditTextActivity.class);
		// NEW_TASK starts EditTextActivity as a new task; the edited text is expected to come back
		// through onFieldEdited with type 3.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
