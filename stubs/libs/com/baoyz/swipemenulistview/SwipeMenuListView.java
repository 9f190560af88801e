// Stand-in for the swipe-menu list library, which no registry serves: a ListView whose rows slide
// left on a horizontal swipe to reveal the buttons that the SwipeMenuCreator made for them.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/** A tap on button index of the menu of the row at position. */
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/** What the current gesture turned out to be. */
	private static final int UNDECIDED = 0, SWIPE = 1, SCROLL = 2;

	private final int touchSlop;
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private MenuRow touchRow;
	private MenuRow openRow;
	private float downX;
	private float downY;
	private int downOffset;
	private int gesture;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	/** The adapter's rows are shown inside MenuRows; its positions, ids and data changes stay. */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startGesture(ev);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && classify(ev) == SWIPE) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE && classify(ev) == SWIPE) {
			touchRow.slide(downOffset + (int) (downX - ev.getX()));
			return true;
		}
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && gesture == SWIPE) {
			gesture = UNDECIDED;
			// The row snaps straight to open or closed here, while the library's rows scroll there
			// smoothly.
			touchRow.slide(touchRow.getScrollX() > touchRow.menuWidth() / 2 ? touchRow.menuWidth() : 0);
			openRow = touchRow.getScrollX() > 0 ? touchRow : null;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** Notes the row under the finger; another row left open closes. */
	private void startGesture(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		gesture = UNDECIDED;
		View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
		touchRow = child instanceof MenuRow && ((MenuRow) child).menuWidth() > 0 ? (MenuRow) child : null;
		if (openRow != null && openRow != touchRow) {
			openRow.slide(0);
			openRow = null;
		}
		downOffset = touchRow == null ? 0 : touchRow.getScrollX();
	}

	/** A move past the touch slop decides the gesture: mostly sideways on a row with a menu swipes. */
	private int classify(MotionEvent ev) {
		if (gesture == UNDECIDED && touchRow != null) {
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			if (dx > touchSlop && dx > dy) {
				gesture = SWIPE;
				// The list lets go of the press it may have begun; the parents let go of the gesture.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				getParent().requestDisallowInterceptTouchEvent(true);
			} else if (dy > touchSlop) {
				gesture = SCROLL;
			}
		}
		return gesture;
	}

	/** One row: the adapter's view over the list's width, the menu's buttons past its right edge. */
	class MenuRow extends ViewGroup implements View.OnClickListener {
		final View content;
		SwipeMenuCreator creator;
		SwipeMenu menu;
		int position;

		MenuRow(View content) {
			super(content.getContext());
			this.content = content;
			addView(content);
		}

		/** Shows the row closed for position, with buttons from the list's current creator. */
		void bind(int position) {
			this.position = position;
			scrollTo(0, 0);
			if (menu != null && creator == menuCreator) {
				return;
			}
			creator = menuCreator;
			removeViews(1, getChildCount() - 1);
			menu = new SwipeMenu();
			if (creator != null) {
				creator.create(menu);
			}
			for (SwipeMenuItem item : menu.items) {
				ImageView button = new ImageView(item.context);
				button.setBackgroundDrawable(item.background);
				button.setImageResource(item.icon);
				button.setScaleType(ImageView.ScaleType.CENTER);
				button.setOnClickListener(this);
				addView(button, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			}
		}

		int menuWidth() {
			int width = 0;
			for (int i = 1; i < getChildCount(); i++) {
				width += getChildAt(i).getLayoutParams().width;
			}
			return width;
		}

		/** Slides the row left by offset pixels, from closed (0) to fully open (menuWidth). */
		void slide(int offset) {
			scrollTo(Math.max(0, Math.min(offset, menuWidth())), 0);
		}

		@Override
		public void onClick(View button) {
			slide(0);
			openRow = null;
			if (menuItemClickListener != null) {
				menuItemClickListener.onMenuItemClick(position, menu, indexOfChild(button) - 1);
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int contentHeight = content.getLayoutParams().height;
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeight >= 0
					? MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY) : heightMeasureSpec);
			int height = content.getMeasuredHeight();
			for (int i = 1; i < getChildCount(); i++) {
				View button = getChildAt(i);
				button.measure(MeasureSpec.makeMeasureSpec(button.getLayoutParams().width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int x = r - l;
			content.layout(0, 0, x, content.getMeasuredHeight());
			for (int i = 1; i < getChildCount(); i++) {
				View button = getChildAt(i);
				button.layout(x, 0, x + button.getMeasuredWidth(), button.getMeasuredHeight());
				x += button.getMeasuredWidth();
			}
		}
	}

	/** The user's adapter, its views handed out inside MenuRows. */
	class MenuAdapter implements WrapperListAdapter {
		final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row = (MenuRow) convertView;
			View content = adapter.getView(position, row == null ? null : row.content, parent);
			if (row == null || row.content != content) {
				row = new MenuRow(content);
			}
			row.bind(position);
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
