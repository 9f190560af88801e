/*
 * Shows a list of Score entries, each as a name and five star images, lighting the first score
 * stars. When editable is true, each star gets a "position|starId" tag and this adapter as its
 * click listener. onClick parses that tag, sets the row's Score to the star's number from 1 to 5,
 * and calls notifyDataSetChanged so the row is drawn again. scores is public and must be set
 * before the list is shown.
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
import com.syrovio.app.bean.Score;

import java.util.List;

public class ScoreAdapter extends BaseAdapter implements View.OnClickListener {

	public List<Score> scores;
	ImageView starIcon;

	private Context context;

	public boolean editable;

	@Override
	public Object getItem(int position) {
		return getScore(position);
	}

	public ScoreAdapter(Context context) {
		this.context = context;

	}

	public void setScores(List<Score> bs) {
		this.scores = bs;
	}

	public void updateScores(List<Score> bs) {
		this.scores = bs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return scores.size();
	}

	public Score getScore(int i) {
		return scores.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup parent) {
		Score score = scores.get(i);
		ViewHolder item = null;
		// 每次都重新创建条目视图
		if (item == null) {
			item = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.class_review_item, null);

			item.nameView = (TextView) view.findViewById(R.id.tv_review_name);
			item.star1 = (ImageView) view.findViewById(R.id.iv_star1);
			item.star2 = (ImageView) view.findViewById(R.id.iv_star2);
			item.star3 = (ImageView) view.findViewById(R.id.iv_star3);
			item.star4 = (ImageView) view.findViewById(R.id.iv_star4);
			item.star5 = (ImageView) view.findViewById(R.id.iv_star5);
		} else {
			item = (ViewHolder) view.getTag();
		}
		if (score != null) {
			item.nameView.setText(score.name);
			// Lights star j+1 for each j below score, so a score of 3 lights star1 to star3.
			// Values above 5 match no case after j = 4, and zero or a negative value lights none.
			for (int j = 0; j < score.score; j++) {
				switch (j) {
				case 0:
					item.star1.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.btn_star_highted));
					break;
				case 1:
					item.star2.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.btn_star_highted));
					break;
				case 2:
					item.star3.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.btn_star_highted));
					break;
				case 3:
					item.star4.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.btn_star_highted));
					break;
				case 4:
					item.star5.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.btn_star_highted));
					break;
				}
			}
		}
		// Listeners are attached only if editable is true when the row is bound, so set it before
		// the list is drawn or redrawn.
		if (editable) {
			item.star1.setTag(i + "|" + R.id.iv_star1);
			item.star2.setTag(i + "|" + R.id.iv_star2);
			item.star3.setTag(i + "|" + R.id.iv_star3);
			item.star4.setTag(i + "|" + R.id.iv_star4);
			item.star5.setTag(i + "|" + R.id.iv_star5);
			item.star1.setOnClickListener(this);
			item.star2.setOnClickListener(this);
			item.star3.setOnClickListener(this);
			item.star4.setOnClickListener(this);
			item.star5.setOnClickListener(this);
		}
		return view;
	}

	static final class ViewHolder {
		TextView nameView;
		ImageView star1;
		ImageView star2;
		ImageView star3;
		ImageView star4;
		ImageView star5;
	}

	@Override
	public void onClick(View v) {
		// The tag must be the "position|id" string set in getView: datas[0] is the row and
		// datas[1] is the clicked star's resource id.
		String[] datas = ((String) v.getTag()).split("\\|");

		int position = Integer.parseInt(datas[0]);
		int viewId = Integer.parseInt(datas[1]);

		Score cScore = getScore(position);
		// score stays 0 when the view id matches none of the five stars.
		int score = 0;
		if (viewId == R.id.iv_star1) {
			score = 1;
		} else if (viewId == R.id.iv_star2) {
			score = 2;
		} else if (viewId == R.id.iv_star3) {
			score = 3;
		} else if (viewId == R.id.iv_star4) {
			score = 4;
		} else if (viewId == R.id.iv_star5) {
			score = 5;
		}
		cScore.score = score;
		notifyDataSetChanged();
	}

}
