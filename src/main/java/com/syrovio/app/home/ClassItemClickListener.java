/*
 * Opens the lesson detail screen for a tapped row of the calendar page's lesson list, and skips
 * rows that carry no lesson.
 */
package com.syrovio.app.home;

import android.view.View;
import android.widget.AdapterView;

import com.syrovio.app.bean.ClassButlerInfo;

/**
 * set the click event to the class item
 */
class ClassItemClickListener implements AdapterView.OnItemClickListener {
    final ClassCalendarPage owner;

    ClassItemClickListener(ClassCalendarPage owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // The position indexes the adapter's copy of classInfos, which the page refills on every
        // date change.
        ClassButlerInfo info = owner.classAdapter.getInfo(position);
        if (info.lesson != null) {
            owner.openLessonInfo(info);
        }
    }
}
