/*
 * Gives each thread its own SimpleDateFormat with the pattern yyyy-MM-dd HH:mm, created on that
 * thread's first get; DateUtil takes its formatters from here.
 */
package com.syrovio.app.handler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * 每个线程各持有一个SimpleDateFormat实例
 */
class DateFormatThreadLocal extends ThreadLocal {
   
    @Override
    protected Object initialValue() {
        return createDateFormat();
    }

    protected DateFormat createDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }
}
