/*
 * Shows a single-choice list whose contents depend on the "type" extra. Types 1, 2 and 6 list
 * fixed strings from Content; type 3 lists the profile's class addresses and offers an add row;
 * types 4 and 5 request schools or specialties through LoadingController, and the result arrives
 * via setItems. Each item is built with the incoming "id" so the adapter can mark the current
 * choice. Pressing OK with a selection passes the type, name and id back to MyInfoActivity through
 * onFieldEdited.
 */
package com.syrovio.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.app.adapter.ChoiseAdapter;
import com.syrovio.app.bean.Address;
import com.syrovio.app.bean.BaseBean;
import com.syrovio.app.dialog.DialogHelper;
import com.syrovio.app.dialog.LoadingController;
import com.syrovio.app.finals.Content;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.app.util.AppManager;

import java.util.ArrayList;
import java.util.List;

public class ChoiseActivity extends Activity implements View.OnClickListener {

	private ListView listView = null;
	private TextView titleView;
	private TextView okView;
	ChoiseAdapter adapter;
	/**
	 * Screen kind parsed from the extras; it picks the title, the data source and whether the
	 * add-address row appears.
	 */
	private int type = 0;
	/**
	 * Id of the currently chosen item; for addresses, 0 means no choice yet and the first address
	 * is taken.
	 */
	private int id = 0;
	private List<BaseBean> items;

	/**
	 * Chosen item; OK does nothing while this is null, and only loadAddresses sets it in this
	 * class.
	 */
	BaseBean selected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choise);
		AppManager.getAppManager().addActivity(this);
		items = new ArrayList<BaseBean>();
		Bundle data = this.getIntent().getExtras();
		// A missing or non-numeric "type" or "id" extra makes parseInt throw
		// NumberFormatException.
		type = Integer.parseInt(data.getString("type"));
		id = Integer.parseInt(data.getString("id"));
		// initView must run after type is parsed because it shows the add-address row only for
		// type 3.
		initView();
		switch (type) {
		case 1:
			titleView.setText("提醒");
			loadStrings(Content.reminds);
			break;
		case 2:
		case 6:
			titleView.setText("重复提醒");
			loadStrings(Content.again);
			break;
		case 3:
			titleView.setText("选择上课地址");
			addresses = AppStorage.getMyInfo().getAddresses();
			loadAddresses(addresses);
			break;
		case 4:
		case 5:
			titleView.setText("请选择毕业院校");
			// The list starts empty and stays so until the request's result reaches setItems.
			adapter = new ChoiseAdapter(this);
			adapter.setBeans(items);
			listView.setAdapter(adapter);
			// Request 10008 loads schools, 10009 (when the screen type is 5) loads
			// specialties, and the result comes back through setItems.
			int code = ServiceCode.SCHOOLS;
			if (type == 5) {
				titleView.setText("请选择专业特长");
				code = ServiceCode.EXPS;
			}
			new LoadingController(this, code, "").showLoading(getString(R.string.loading));
			break;
		}
	}

	/**
	 * 设置选项列表
	 * 
	 * @param items
	 *            选项列表
	 */
	public void setItems(List<BaseBean> items) {
		// Replaces the reference so that clearChecks and addAddress work on the loaded list.
		this.items = items;
		adapter.updateBeans(items);
	}

	private void initView() {
		((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
		okView = (TextView) findViewById(R.id.tv_ok);
		okView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.lv_choises);
		listView.setOnItemClickListener(new ChoiseItemClickListener(this));
		if (type == 3) {
			addressLayout = (RelativeLayout) findViewById(R.id.rl_address_add);
			addressLayout.setVisibility(View.VISIBLE);
			addressLayout.setOnClickListener(this);
		}
	}

	/**
	 * 清除所有选项的选择情况
	 */
	final void clearChecks() {
		// Sets every item's check to false; only checked items are touched.
		for (BaseBean item : items) {
			if (item.ischeck) {
				item.ischeck = !item.ischeck;
			}
		}
	}

	private void loadStrings(String[] strings) {
		adapter = new ChoiseAdapter(this);
		for (int i = 0; i < strings.length; i++) {
			// For string lists the item id is the array index, so the incoming id is compared
			// against positions 0, 1, 2, and so on.
			items.add(new BaseBean(i, id, strings[i]));
		}
		adapter.setBeans(items);
		listView.setAdapter(adapter);
	}

	private RelativeLayout addressLayout;
	private List<Address> addresses;

	/**
	 * 加载上课地址
	 * 
	 * @param addresses
	 *            上课地址列表
	 */
	private void loadAddresses(List<Address> addresses) {
		adapter = new ChoiseAdapter(this);
		for (Address address : addresses) {
			// With no incoming id the first address becomes the choice; for addresses with ids 7
			// and 9, id becomes 7 and selected is address 7.
			if (id == 0) {
				id = address.id;
			}
			if (id == address.id) {
				selected = new BaseBean(id, address.name);
			}
			// Every item carries the current id so the adapter can highlight the matching one.
			items.add(new BaseBean(address.id, id, address.name));
		}
		adapter.setBeans(items);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			AppManager.getAppManager().finishActivity(this);
			this.onBackPressed();
			break;
		case R.id.tv_ok:// 点击完成按钮
			// All six known types take the same path; any other type value closes nothing.
			if (selected != null) {
				switch (type) {
				case 1:// 提醒
				case 2:// 重复提醒
				case 6:// 重复提醒
				case 3:// 上课地址
				case 4:
				case 5:
					// The screen is removed from AppManager before returnResult, so
					// currentActivity there is looked up after this one is gone.
					AppManager.getAppManager().finishActivity(this);
					returnResult();
					this.onBackPressed();
					break;
				}
			}
			break;
		case R.id.rl_address_add:
			DialogHelper.showEditTextDialog(this, "新增上课地点", "",
					new ChoiseAddressListener(this));
			break;
		}
	}

	/**
	 * 回传选择的结果数据到上一活动
	 */
	public void returnResult() {
		Activity activity = AppManager.getAppManager().currentActivity();
		if (activity != null) {
			// The result is delivered only to MyInfoActivity; if any other activity is current,
			// the choice is dropped.
			if (activity instanceof MyInfoActivity) {
				((MyInfoActivity) activity).onFieldEdited(type, selected.name,
						selected.id);
			}
		}
	}

	/**
	 * 添加上课地址
	 */
	public void addAddress(Address address) {
		// New addresses use the two-argument BaseBean, so they do not carry the current id, and
		// they are appended at the end.
		items.add(new BaseBean(address.id, address.name));
		adapter.updateBeans(items);
		adapter.notifyDataSetChanged();
	}

}
