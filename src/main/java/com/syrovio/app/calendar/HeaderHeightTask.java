/*
 * A Runnable that HeaderAnimThread posts to its layout; when it runs, it applies one stored height
 * frame to the owner's layout.
 */
package com.syrovio.app.calendar;

/**
 * 设置头部高度的Runnable
 */
class HeaderHeightTask implements Runnable {
    private final int height;
    final HeaderAnimThread owner;

    HeaderHeightTask(HeaderAnimThread owner, int height) {
        this.owner = owner;
        this.height = height;
    }

    @Override
    public void run() {
        owner.layout.setHeaderHeight(height);
    }
}
