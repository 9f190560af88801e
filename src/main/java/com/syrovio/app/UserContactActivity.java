/*
 * Lists the phone's contacts, marks those whose number already belongs to one of the user's stored
 * users, and tags each with the upper-case first letter of its name's pinyin, or "#", for sorting
 * and the letter side bar. Loading is handed to a timer task scheduled 800 ms after creation. A
 * filter can narrow the list by name or pinyin prefix. On finish, the checked contact's name and
 * phone go to AddUserActivity, either by starting it or by filling one already open.
 */
package com.syrovio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.syrovio.app.adapter.PhoneContactAdapter;
import com.syrovio.app.bean.User;
import com.syrovio.app.bean.UserPhoneBean;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.app.util.AppManager;
import com.syrovio.app.view.CharacterParser;
import com.syrovio.app.view.PinyinContacts;
import com.syrovio.app.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

public class UserContactActivity extends BaseActivity implements
        View.OnClickListener, SectionIndexer {

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_DONE = 2;
    private static final int STATE_ERROR = 3;

    int selectedPosition = -1;

    // 手机联系人列表
    List<UserPhoneBean> phoneContacts;

    PhoneContactAdapter adapter;

    PinyinContacts pinyinComparator;

    TextView catalogText;

    LinearLayout titleLayout;

    // 汉字转拼音工具
    private CharacterParser characterParser;

    /**
     * Column order matters: loadPhoneContacts reads name, number, photo id and contact id by the
     * indexes 0, 1, 2 and 3.
     */
    private static final String[] CONTACT_PROJECTION = new String[] {
            Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,
            Phone.CONTACT_ID, };

    private TextView noContactsText;

    Timer timer;

    ListView contactList;

    private SideBar sideBar;
    private TextView dialogText;

    private Dialog loadingDialog;

    /**
     * Receives messages for this activity; it is created with the activity as its argument.
     */
    Handler handler = new ContactLoadHandler(this);

    // Top row when the catalog header was last placed; -1 until the list first scrolls.
    int lastFirstVisibleItem = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_phone_list);
        initViews();
        // Loading is deferred by 800 ms through ContactRefreshTask instead of running inside
        // onCreate.
        timer = new Timer();
        timer.schedule(new ContactRefreshTask(this), 800);
    }

    /**
     * Builds a new dialog on each call and keeps it in loadingDialog, which loadPhoneContacts
     * later dismisses.
     */
    public void showLoading(String msg) {

        loadingDialog = new Dialog(this, R.style.progress_dialog);
        loadingDialog.setContentView(R.layout.dialog);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        TextView loadingText = (TextView) loadingDialog
                .findViewById(R.id.id_tv_loadingmsg);
        loadingText.setText(msg);
        loadingDialog.show();

    }

    public void onContactsLoaded() {

    }

    /**
     * Wires the buttons, the pinyin helpers, the letter side bar with its popup letter view, and
     * item clicks on the contact list.
     */
    private void initViews() {

        ImageView backButton = (ImageView) findViewById(R.id.iv_add_contact_stu_back);
        backButton.setOnClickListener(this);

        TextView nextBtn = (TextView) findViewById(R.id.tv_add_con_stu_finish);
        nextBtn.setOnClickListener(this);

        titleLayout = (LinearLayout) findViewById(R.id.contacts_layout);

        catalogText = (TextView) findViewById(R.id.tv_contacts_catalog);

        noContactsText = (TextView) findViewById(R.id.search_no_contacts);

        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinContacts();

        sideBar = (SideBar) findViewById(R.id.contacts_sidrbar);
        dialogText = (TextView) findViewById(R.id.tv_contacts_dialog);
        sideBar.setTextView(dialogText);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new ContactSideBarListener(
                this));

        contactList = (ListView) findViewById(R.id.lv_phone_stu);

        contactList.setOnItemClickListener(new ContactItemClickListener(this));
    }

    /**
     * Builds one UserPhoneBean per contact row with a non-empty number. The result is unsorted;
     * filterContacts sorts it with PinyinContacts.
     */
    final List<UserPhoneBean> loadPhoneContacts() {
        List<User> myContacts = AppStorage.getMyInfo().getUsers();

        List<UserPhoneBean> contacts = new ArrayList<UserPhoneBean>();
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
                CONTACT_PROJECTION, null, null, null);
        // The loading dialog is shown only if the query returned a cursor and is dismissed once
        // all rows are read; with no cursor, an empty list comes back.
        if (cursor != null) {
            this.showLoading(getString(R.string.loading));
            while (cursor.moveToNext()) {

                // Rows without a number are skipped, so a contact with no phone does not appear.
                String number = cursor.getString(1);

                if (!TextUtils.isEmpty(number)) {

                    String name = cursor.getString(0);
                    Long contactid = cursor.getLong(3);
                    Long photoid = cursor.getLong(2);

                    UserPhoneBean contact = new UserPhoneBean();
                    contact.name = name;
                    // The match below is an exact string comparison, so the same number stored
                    // with different spacing or a country prefix is not marked as existing.
                    contact.phone = number;

                    // 手机联系人中用户是否已经存在
                    for (User existUser : myContacts) {
                        // 手机是否存在
                        if (existUser.phone.equals(contact.phone)) {
                            contact.exist = true;
                            break;
                        }
                    }

                    // 汉字转换成拼音
                    String pinyin = characterParser.getSelling(name);
                    // Only the first letter of the pinyin is kept; e.g. "alice" gives "A" and
                    // "123" gives "1", which is not A–Z and so becomes "#".
                    String sortString = pinyin.substring(0, 1).toUpperCase();

                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        contact.setSortLetters(sortString.toUpperCase());
                    } else {
                        contact.setSortLetters("#");
                    }

                    contacts.add(contact);
                }
            }
            // The cursor is closed here, after every row has been copied.
            cursor.close();
            loadingDialog.dismiss();
        }

        return contacts;

    }

    /**
     * 根据filterStr过滤数据并更新列表
     * 
     * @param filterStr
     */
    private void filterContacts(String filterStr) {
        // Non-empty filters keep a contact if its name contains the text or its pinyin starts with
        // it, and both tests are case-sensitive.
        List<UserPhoneBean> filterDateList = new ArrayList<UserPhoneBean>();

        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter uses phoneContacts itself, so the sort below reorders the full list
            // in place.
            filterDateList = phoneContacts;
            noContactsText.setVisibility(View.GONE);
        } else {
            filterDateList.clear();
            for (UserPhoneBean sortModel : phoneContacts) {
                String name = sortModel.name;
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(
                                filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // The no-contacts text is hidden only by an empty filter, and shown whenever the result is
        // empty.
        adapter.setContacts(filterDateList);

        if (filterDateList.size() == 0) {
            noContactsText.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Returns the character code of the contact's sort letter, e.g. 65 for "A" and 35 for "#".
     */
    @Override
    public int getSectionForPosition(int position) {
        return phoneContacts.get(position).getSortLetters().charAt(0);
    }

    /**
     * Scans phoneContacts for the first contact whose sort letter has the given character code and
     * returns its position, or -1 when no contact has that letter.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < phoneContacts.size(); i++) {
            String sortStr = phoneContacts.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_add_contact_stu_back) {
            goBack();
        } else if (id == R.id.tv_add_con_stu_finish) {
            selectContact();
        }

    }

    private void selectContact() {
        // The screen is removed from AppManager before anything else, so currentActivity below
        // refers to the screen beneath it.
        AppManager.getAppManager().finishActivity(this);
        UserPhoneBean checked = adapter.getCheckedContact();
        // With no contact checked the screen just closes.
        if (checked == null) {
            return;
        }
        // When UsersActivity.type is 1, a new AddUserActivity is started with the contact's name
        // and phone as extras.
        if (UsersActivity.type == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("name", checked.name);
            bundle.putString("phone", checked.phone);
            Intent addIntent = new Intent(this, AddUserActivity.class);
            addIntent.putExtras(bundle);
            addIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(addIntent);
            this.finish();
            AppManager.getAppManager().finishActivity(this);
        } else {
            // Otherwise the data goes to a screen that is already open: if the screen beneath is a
            // UsersActivity, that one is closed too and the AddUserActivity under it is filled in;
            // if it is an AddUserActivity, it is filled in directly.
            Activity oldActivity = AppManager.getAppManager().currentActivity();
            if (oldActivity != null) {
                if (oldActivity instanceof UsersActivity) {
                    AppManager.getAppManager().finishActivity(
                            oldActivity);
                    Activity underlyingActivity = AppManager.getAppManager()
                            .currentActivity();
                    if (underlyingActivity != null
                            && underlyingActivity instanceof AddUserActivity) {
                        ((AddUserActivity) underlyingActivity).fillUserInfo(
                                checked.name, checked.phone, 0);
                    }

                } else if (oldActivity instanceof AddUserActivity) {
                    ((AddUserActivity) oldActivity).fillUserInfo(checked.name,
                            checked.phone, 0);

                }
            }
        }

    }

}
