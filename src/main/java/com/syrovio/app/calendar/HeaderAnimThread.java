/*
 * A background thread that steps a StickyLayout's header height from startHeight toward
 * targetHeight over `steps` frames. It posts each frame as a HeaderHeightTask to the layout's
 * thread and sleeps 10 ms between frames. An interrupt is printed and the loop keeps going.
 */
package com.syrovio.app.calendar;

/**
 * 头部动画线程
 */
class HeaderAnimThread extends Thread {
    final StickyLayout layout;
    private final int steps;
    private final int targetHeight;
    private final int startHeight;
    private final float stepHeight;
    private final boolean resetOriginal;

    HeaderAnimThread(StickyLayout layout, String name, int steps, int targetHeight, int startHeight, float stepHeight,
            boolean resetOriginal) {
        super(name);
        this.layout = layout;
        this.steps = steps;
        this.targetHeight = targetHeight;
        this.startHeight = startHeight;
        this.stepHeight = stepHeight;
        this.resetOriginal = resetOriginal;
    }

    @Override
    public void run() {
        for (int i = 0; i < steps; i++) {
            // The last frame uses targetHeight exactly instead of the truncated float sum. For
            // example, start 100, step 20.5 and 5 steps give 100, 120, 141, 161, then the target.
            int height = (i == steps - 1) ? targetHeight : (int) (startHeight + stepHeight * i);
            layout.post(new HeaderHeightTask(this, height));
            try {
                sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The original height is recorded from this thread once every frame has been posted, which
        // may happen before the last posts have run.
        if (resetOriginal) {
            layout.setOriginalHeaderHeight(targetHeight);
        }
    }
}
