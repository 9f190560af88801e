/*
 * Draws a list of HomePageItem as a timeline that alternates sides. Even positions fill the right
 * box, odd positions fill the left box, and the item's msg goes into the text on the opposite
 * side. Rows are recycled through a holder tag. Each bind sets the visibility of both boxes and
 * both msg texts, so a recycled row keeps no text from its previous item. The connecting line
 * under a row is hidden on the last item.
 */
package com.syrovio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.app.R;
import com.syrovio.app.bean.HomePageItem;

import java.util.List;

public class HomePageAdapter extends BaseAdapter {

	private List<HomePageItem> items;
	private LayoutInflater inflater;
	private Context context;

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public HomePageAdapter(Context context, List<HomePageItem> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Typed accessor behind getItem; a position outside the list throws IndexOutOfBoundsException.
	 */
	public HomePageItem getItemAt(int p) {
		return items.get(p);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		HomePageViewHolder holder = null;
		HomePageItem item = items.get(position);
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.home_page_item, parent,
					false);
			holder = new HomePageViewHolder();
			holder.leftRect = (LinearLayout) contentView
					.findViewById(R.id.ll_rect_left);
			holder.rightRect = (LinearLayout) contentView
					.findViewById(R.id.ll_rect_right);
			holder.leftMsg = (TextView) contentView.findViewById(R.id.tv_left);
			holder.rightMsg = (TextView) contentView
					.findViewById(R.id.tv_right);
			holder.leftRectMsg = (TextView) contentView
					.findViewById(R.id.tv_rect_left);
			holder.rightRectMsg = (TextView) contentView
					.findViewById(R.id.tv_rect_right);
			holder.rightRectMsg = (TextView) contentView
					.findViewById(R.id.tv_rect_right);
			holder.leftName = (TextView) contentView
					.findViewById(R.id.tv_left_name);
			holder.rightName = (TextView) contentView
					.findViewById(R.id.tv_right_name);
			holder.downLine = (ImageView) contentView
					.findViewById(R.id.iv_downLine);
			holder.flag = (ImageView) contentView.findViewById(R.id.iv_flag);
			contentView.setTag(holder);
		} else {
			holder = (HomePageViewHolder) contentView.getTag();
		}
		// At position 0, the left box hides, the right box shows rect_msg, msg goes to tv_left and
		// the flag uses icon_ground_g; position 1 mirrors this with icon_ground_o. INVISIBLE
		// rather than GONE keeps the hidden box's space, so both sides stay aligned.
		if (position % 2 == 0) {
			holder.leftRect.setVisibility(View.INVISIBLE);
			holder.rightRect.setVisibility(View.VISIBLE);
			// The name line shows only when lid is positive; otherwise GONE removes its space from
			// the box.
			if (item.lid > 0) {
				holder.rightName.setVisibility(View.VISIBLE);
				holder.rightName.setText(item.name);
			} else {
				holder.rightName.setVisibility(View.GONE);
			}
			holder.rightRectMsg.setText(item.rect_msg);
			holder.leftMsg.setText(item.msg);
			holder.rightMsg.setText("");
			holder.flag.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icon_ground_g));
		} else {
			holder.rightRect.setVisibility(View.INVISIBLE);
			holder.leftRect.setVisibility(View.VISIBLE);
			if (item.lid > 0) {
				holder.leftName.setVisibility(View.VISIBLE);
				holder.leftName.setText(item.name);
			} else {
				holder.leftName.setVisibility(View.GONE);
			}
			holder.leftRectMsg.setText(item.rect_msg);
			holder.rightMsg.setText(item.msg);
			holder.leftMsg.setText("");
			holder.flag.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icon_ground_o));
		}
		// With 3 items, only position 2 gives position + 1 == 3, so only the last row drops its
		// down line.
		if (position + 1 == items.size()) {
			holder.downLine.setVisibility(View.GONE);
		} else {
			holder.downLine.setVisibility(View.VISIBLE);
		}
		return contentView;
	}

	public class HomePageViewHolder {
		public ImageView flag;
		public LinearLayout leftRect;
		public LinearLayout rightRect;
		public TextView leftMsg;
		public TextView rightMsg;
		public TextView leftRectMsg;
		public TextView rightRectMsg;
		public TextView leftName;
		public TextView rightName;
		public ImageView downLine;

	}

}
