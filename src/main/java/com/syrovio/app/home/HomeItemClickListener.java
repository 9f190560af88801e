/*
 * Routes taps on home list rows by the item's type code: 1 opens login, 2 switches the index
 * screen to its teacher circle tab, 3 opens lesson creation, and 4 opens a lesson's details. Types
 * 2 to 4 fall back to login when the user is not signed in.
 */
package com.syrovio.app.home;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.syrovio.app.IndexActivity;
import com.syrovio.app.R;
import com.syrovio.app.bean.HomePageItem;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.app.util.AppManager;

/**
 * set the click event to the home item
 */
class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final HomePage owner;

    HomeItemClickListener(HomePage owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        HomePageItem item = owner.homeAdapter.getItemAt(position);
        // The codes match the type constants in HomePage; any other value does nothing.
        switch (item.type) {
            case 1:
                owner.openLogin();
                break;
            case 2:
                if (AppStorage.isLoggedIn()) {
                    Activity activity = AppManager.getAppManager().currentActivity();
                    // The tab switch happens only when AppManager's current activity is the index
                    // screen; otherwise the tap has no effect.
                    if (activity instanceof IndexActivity) {
                        ((IndexActivity) activity).selectTab(R.id.lv_teacherClicle);
                    }
                } else {
                    owner.openLogin();
                }
                break;
            case 3:
                if (AppStorage.isLoggedIn()) {
                    owner.openAddLesson();
                } else {
                    owner.openLogin();
                }
                break;
            case 4:
                if (AppStorage.isLoggedIn()) {
                    // A lesson id of zero or less is ignored, with no screen opened.
                    if (item.lid > 0) {
                        owner.openLessonInfo(item.lid);
                    }
                } else {
                    owner.openLogin();
                }
                break;
        }
    }

}
