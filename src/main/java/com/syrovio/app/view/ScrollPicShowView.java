/*
 * Shows a banner of ad images in a ViewPager with a row of indicator dots that advances by itself.
 * initData loads the ad list in an AsyncTask. On success with a non-empty list, initUI inflates
 * the layout and builds one ImageView and one dot per ad. A single-thread scheduler started in the
 * constructor runs SlideShowTask, which moves currentItem to the next page modulo the page count
 * and posts to a main-thread Handler that turns the pager there. Manual swipes update currentItem
 * through the page listener. The scheduler is shut down on detach and restarted on a later attach.
 */
package com.syrovio.app.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrovio.app.R;
import com.syrovio.app.TeacherActivity;
import com.syrovio.app.WebViewAcitvity;
import com.syrovio.app.background.AppService;
import com.syrovio.app.bean.ADImage;
import com.syrovio.app.handler.AppStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScrollPicShowView extends FrameLayout implements
		View.OnClickListener {
	private static final int IMAGE_COUNT = 5;
	private static final int TIME_INTERVAL = 5;
	private static final boolean isAutoPlay = true;
	private List<ImageView> imageViewsList;
	private List<View> dotViewsList;

	ViewPager viewPager;
	private Context context;
	private List<ADImage> adList;
	private ScheduledExecutorService scheduledExecutorService;

	public ScrollPicShowView(Context cxt) {
		this(cxt, null);

	}

	public ScrollPicShowView(Context cxt, AttributeSet attrs) {
		this(cxt, attrs, 0);
	}

	public ScrollPicShowView(Context cxt, AttributeSet attrs, int defStyle) {
		super(cxt, attrs, defStyle);
		context = cxt;
		startPlay();
	}

	private void startPlay() {
		// The first step runs 1 s after start and then every 4 s.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 4,
				TimeUnit.SECONDS);
	}

	private void stopPlay() {
		scheduledExecutorService.shutdown();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A view attached again after a detach stopped its scheduler turns again.
		if (scheduledExecutorService.isShutdown()) {
			// A shut-down executor cannot be reused, so startPlay creates a new one.
			startPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stopped here, or the scheduler's thread would run on and hold this view and its context.
		stopPlay();
		super.onDetachedFromWindow();
	}

	public void initData() {
		// The lists start empty, and SlideShowTask skips its steps until initUI has filled them.
		imageViewsList = new ArrayList<ImageView>();
		dotViewsList = new ArrayList<View>();
		new GetListTask().execute("");
	}

	private void initUI(Context context) {
		if (adList == null || adList.size() == 0)
			return;
		// Inflating with attachToRoot true adds the banner layout as a child of this FrameLayout.
		LayoutInflater.from(context).inflate(R.layout.scrollpicshow, this, true);

		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();
		for (int i = 0; i < adList.size(); i++) {
			ImageView view = new ImageView(context);
			// The tag holds the ad's index as a string; instantiateItem and onClick parse it back
			// to look up adList.
			view.setTag(String.valueOf(i));

			view.setOnClickListener(this);

			view.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViewsList.add(view);

			ImageView dotView = new ImageView(context);
			LinearLayout.LayoutParams dotViewLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// These margins are in raw pixels, not dp.
			dotViewLayoutParams.leftMargin = 4;
			dotViewLayoutParams.rightMargin = 4;
			dotLayout.addView(dotView, dotViewLayoutParams);
			dotViewsList.add(dotView);

		}

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);

		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	int currentItem = 0;
	/**
	 * The handler is created with the view on the UI thread, so setCurrentItem runs there and not
	 * on the scheduler thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			viewPager.setCurrentItem(currentItem);
		}
	};

	private class SlideShowTask implements Runnable {

		@Override
		public void run() {
			// nothing to slide until the ad pages have been loaded
			ViewPager pager = viewPager;
			if (pager == null || imageViewsList == null || imageViewsList.size() == 0)
				return;
			synchronized (pager) {

				// With 3 pages, currentItem 2 becomes (2 + 1) % 3 = 0, so the slideshow wraps to
				// the first page.
				currentItem = (currentItem + 1) % imageViewsList.size();

				// The message carries no data; handleMessage reads currentItem when it runs.
				handler.obtainMessage().sendToTarget();
			}
		}

	}

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container)
					.removeView(imageViewsList.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView image = imageViewsList.get(position);
			String key = (String) image.getTag();
			ADImage admember = adList.get(Integer.parseInt(key));
			if (admember != null) {
				// Image loading is requested every time a page is instantiated, with bg_banner
				// used as the placeholder.
				AppService
						.getInstance()
						.getImageLoader()
						.showURLPicAsyn(image, admember.getPicurl(),
								R.drawable.bg_banner);
			}
			((ViewPager) container)
					.addView(imageViewsList.get(position));
			return imageViewsList.get(position);
		}

		@Override
		public int getCount() {
			return imageViewsList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// Identity is enough because instantiateItem returns the page view itself.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * This field shadows the class constant. It is true only if the latest drag went on to
		 * settle.
		 */
		boolean isAutoPlay = false;

		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING:
				isAutoPlay = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				isAutoPlay = true;
				break;
			// An idle state with the flag still false means a drag ended without settling, such as
			// pulling past an end. The pager then jumps to the other end: with 3 pages, page 2
			// goes to 0 and page 0 goes to 2.
			case ViewPager.SCROLL_STATE_IDLE:
				if (viewPager.getCurrentItem() == viewPager.getAdapter()
						.getCount() - 1 && !isAutoPlay) {
					viewPager.setCurrentItem(0);
				} else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
					viewPager.setCurrentItem(viewPager.getAdapter()
							.getCount() - 1);
				}
				break;
			}
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int pos) {
			// Keeps the auto-scroll position in step with manual swipes, under the lock that
			// SlideShowTask's step takes.
			synchronized (viewPager) {
				currentItem = pos;
			}

			// The selected index gets dot_blur and every other dot gets dot_focus.
			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == pos) {
					dotViewsList.get(pos)
							.setBackgroundResource(R.drawable.dot_blur);
				} else {
					dotViewsList.get(i)
							.setBackgroundResource(R.drawable.dot_focus);
				}
			}

		}

	}

	private void destoryBitmaps() {

		for (int i = 0; i < IMAGE_COUNT; i++) {
			Drawable drawable = imageViewsList.get(i).getDrawable();
			if (drawable != null) {

				drawable.setCallback(null);
			}
		}
	}

	class GetListTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			// On any exception the result is false, initUI is never called, and the banner stays
			// empty.
			try {
				adList = AppStorage.getAdInfo();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, so initUI can build views here.
			if (result) {
				initUI(context);
			}
		}
	}

	@Override
	public void onClick(View v) {
		String key = (String) v.getTag();
		ADImage admember = adList.get(Integer.parseInt(key));
		if (admember != null)
			switch (admember.getAdid()) {
			case 1:
				{
					
					startWebViewActivity(admember.getTourl(),admember.getTitle());
				}
				break;
			case 2:
				{
					 Intent intent = new Intent(context, TeacherActivity.class);
					 // FLAG_ACTIVITY_NEW_TASK lets the view's context start the activity even when
					 // that context is not an Activity.
					 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					 Bundle bundle = new Bundle();
					 // Here tourl must be a decimal integer; otherwise parseInt throws
					 // NumberFormatException.
					 bundle.putInt("userid", Integer.parseInt(admember.getTourl()));
					 intent.putExtras(bundle);
					 context.startActivity(intent);
				}
				break;
			}
	}
	private void startWebViewActivity(String url,String title){
		 Intent intent = new Intent(context, WebViewAcitvity.class);
		 Bundle bundle = new Bundle();
		 bundle.putString("url", url);
		 bundle.putString("title", title);
		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 intent.putExtras(bundle);
		 context.startActivity(intent);
	}
}
