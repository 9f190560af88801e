/*
 * Shows a list of BaseBean choices, each as a name plus a check image chosen from its ischeck
 * flag, and recycles rows through a ViewHolder tag. setBeans only swaps the list. updateBeans
 * swaps it and also calls notifyDataSetChanged so the list redraws.
 */
package com.syrovio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.app.R;
import com.syrovio.app.bean.BaseBean;

import java.util.List;

public class ChoiseAdapter extends BaseAdapter {

	private List<BaseBean> beans;
	ImageView icon;

	private Context context;

	@Override
	public Object getItem(int position) {
		return getBean(position);
	}

	public ChoiseAdapter(Context context) {
		this.context = context;

	}

	public void setBeans(List<BaseBean> bs) {
		this.beans = bs;
	}

	public void updateBeans(List<BaseBean> bs) {
		this.beans = bs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// beans is null until setBeans or updateBeans runs, so showing the list before either call
		// throws NullPointerException here.
		return beans.size();
	}

	public BaseBean getBean(int i) {
		return beans.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup parent) {
		final BaseBean bean = beans.get(i);
		ViewHolder item = null;
		if (view == null) {
			item = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.choise_item,
					null);
			item.nameView = (TextView) view.findViewById(R.id.tv_remind);
			item.checkView = (ImageView) view.findViewById(R.id.iv_check);
			view.setTag(item);
		} else {
			item = (ViewHolder) view.getTag();
		}
		item.nameView.setText(bean.name);
		// Both branches set an image, so a recycled row never keeps the previous item's check
		// state.
		if (bean.ischeck) {
			item.checkView.setImageResource(R.drawable.btn_hightedchose_green);
		} else {
			item.checkView.setImageResource(R.drawable.btn_normalchose_gray1);
		}
		return view;
	}

	static final class ViewHolder {
		TextView nameView;
		ImageView checkView;

	}

}
