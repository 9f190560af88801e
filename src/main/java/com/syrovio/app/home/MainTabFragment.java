/*
 * Uses one fragment class for every main tab, with the position argument choosing the layout and
 * the panel object built on it. newInstance stores the position in the arguments. onCreateView
 * reads it back and inflates the matching layout, and onViewCreated wraps that view in the
 * matching page, leaving the other three page fields null. Any position other than the three named
 * tab codes gets the home page.
 */
package com.syrovio.app.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovio.app.R;
import com.syrovio.app.finals.ClientCode;

public class MainTabFragment extends Fragment implements View.OnClickListener {
    public HomePage homePage;
    public ClassCalendarPage calendarPage;
    public TeacherFriendsPanel teacherFriendsPage;
    public MinePanel minePage; //我的
    private int position;

    public static MainTabFragment newInstance(int position) {
        MainTabFragment fragment = new MainTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The arguments override any value set through setPosition. Without arguments, the
            // field keeps its current value, which defaults to zero.
            position = bundle.getInt("position");
        }

        View layoutView = null;
        if (position == ClientCode.TEACHER_CIRCLE) {
            layoutView = inflater.inflate(R.layout.teacher_friends, container, false);
        } else if (position == ClientCode.COURSESTEWARD) {
            layoutView = inflater.inflate(R.layout.class_calendar, container, false);
        } else if (position == ClientCode.MINE) {
            layoutView = inflater.inflate(R.layout.main_mine, container, false);
        } else {
            layoutView = inflater.inflate(R.layout.home_page, container, false);
        }
        return layoutView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The branches must stay in the same order as in onCreateView, so that each page finds the
        // views of its own layout.
        if (position == ClientCode.TEACHER_CIRCLE) {
            teacherFriendsPage = new TeacherFriendsPanel(view, getActivity());
        } else if (position == ClientCode.COURSESTEWARD) {
            // The calendar page receives the host activity as its context, which its Activity cast
            // in returnToIndex relies on.
            calendarPage = new ClassCalendarPage(view, getActivity());
        } else if (position == ClientCode.MINE) {
            minePage = new MinePanel(view, getActivity());
        } else {
            homePage = new HomePage(view, getActivity());
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (getView() != null) {
            // The view is hidden whenever the menu is marked invisible, so only the visible tab
            // shows content. Before the view exists, there is nothing to change.
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
