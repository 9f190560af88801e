/*
 * Animates two gray circles whose centres sit below the bottom edge of a SurfaceView, stepping
 * their radii through fixed per-frame tables. When the surface is created, surfaceCreated measures
 * the view and starts a thread whose loop runs doLogic, then doDraw, then sleeps 10 ms. doLogic
 * picks this frame's radii and advances rindex. doDraw clears the canvas and repaints it. After
 * the last table entry doLogic sets stop, so the loop ends after drawing that frame and the final
 * circles stay on screen. rindex, firstR, secondR and stop are shared between that thread and the
 * thread that calls surfaceChanged, which also calls doDraw.
 */
package com.syrovio.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.syrovio.app.handler.ConvertUtil;

public class IndexCircleAniView extends SurfaceView implements SurfaceHolder.Callback,
		View.OnClickListener, Runnable {
	protected SurfaceHolder surfaceHolder;
	private Thread mThread;
	public boolean startDrawLine;
	int startX, startY, stopX, stopY;
	int screenW, screenH;
	int decY;
	boolean stop;
	int firstR, secondR;
	/**
	 * Outer circle radii in dp, one per frame; its length of 14 sets how many frames doLogic
	 * produces.
	 */
	int[] frist = { 50, 80, 100, 180, 260, 320, 280, 260, 205, 210, 205, 210,
			215, 230 };

	/**
	 * Inner circle radii in dp, read at the same index as frist; entries 0 to 3 stay 0, so doDraw
	 * skips the inner circle for the first four frames.
	 */
	int[] second = new int[14];
	int circleOffsetY;
	int rindex;

	public IndexCircleAniView(Context context) {
		super(context);
		init();
	}

	public IndexCircleAniView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IndexCircleAniView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		second[4] = 80;
		second[5] = 200;
		second[6] = 250;
		second[7] = 240;
		second[8] = 200;
		second[9] = 150;
		second[10] = 160;
		second[11] = 195;
		second[12] = 200;
		second[13] = 180;
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		startDrawLine = false;
		this.setFocusable(true);
		this.setOnClickListener(this);
		// Centres are pushed 50 dp below the bottom edge, so only the upper arc of each circle is
		// visible.
		circleOffsetY = ConvertUtil.dpToPx(getContext(), 50.0F);

		// 初始化游戏逻辑线程
		stop = false;
		// The thread starts in surfaceCreated: before the surface exists lockCanvas returns null
		// and the frames would be computed but not drawn.
	}

	@Override
	public void run() {
		while (!stop) {
			doLogic();
			doDraw();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		doDraw();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The view is laid out by now, so getWidth and getHeight give its real size for drawing.
		screenW = getWidth();
		screenH = getHeight();
		startX = screenW / 2;
		startY = screenH - ConvertUtil.dpToPx(getContext(), 160.0F);
		stopY = startY;
		stopX = startX;
		decY = ConvertUtil.dpToPx(getContext(), 15.0F);
		// A new thread is started on every surfaceCreated, and each one replays the frames from
		// the current rindex.
		mThread = new Thread(this);
		mThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}

	/**
	 * 游戏逻辑，与画图不同线程
	 */
	public void doLogic() {
		// Frame 0 reads second[0] = 0 and frist[0] = 50 dp, so only the outer circle is drawn.
		secondR = ConvertUtil.dpToPx(getContext(), second[rindex]);
		firstR = ConvertUtil.dpToPx(getContext(), frist[rindex]);

		// rindex stops at 13, which is frist.length - 1; that index is read once, then stop is
		// set, giving 14 frames in all.
		if (rindex < frist.length - 1)
			rindex++;
		else
			stop = true;
	}

	/**
	 * 画图函数
	 */
	public void doDraw() {

		// lockCanvas returns null while the surface is not valid, and the whole frame is then
		// skipped.
		Canvas canvas = surfaceHolder.lockCanvas();
		if (canvas != null) {
			canvas.drawColor(Color.TRANSPARENT);
			Paint paint = new Paint();
			// drawColor(TRANSPARENT) blends over the old pixels and leaves them unchanged, so a
			// CLEAR paint is what wipes the buffer. Switching to SRC then makes each later shape
			// replace pixels instead of blending with them.
			PorterDuffXfermode mode = new PorterDuffXfermode(
					PorterDuff.Mode.CLEAR);
			paint.setXfermode(mode);
			canvas.drawPaint(paint);
			mode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
			paint.setXfermode(mode);

			// 抗锯齿
			paint.setAntiAlias(true);

			paint.setColor(Color.GRAY);
			canvas.drawRect(0, 0, screenW, screenH, paint);
			// Under SRC the circles replace the opaque gray with partly transparent gray, so
			// whatever is behind the surface shows through them. The inner circle is drawn last,
			// so its alpha of 220 wins inside its radius.
			paint.setAlpha(210);
			if (firstR > 0)
				canvas.drawCircle(screenW / 2, screenH + circleOffsetY, firstR,
						paint);
			paint.setAlpha(220);
			if (secondR > 0)
				canvas.drawCircle(screenW / 2, screenH + circleOffsetY,
						secondR, paint);

			if (startDrawLine) {
				paint.setColor(Color.GRAY);
				paint.setStrokeWidth(5);
				stopY -= decY;
			}
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public void onClick(View v) {
		Log.v("appdev", "DynamicIconView onClick Id:" + v.getId());
	}
}
