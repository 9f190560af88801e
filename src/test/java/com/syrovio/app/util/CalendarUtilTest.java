/*
 * Checks the grid that CalendarUtil.initCalendars builds from a MonthDisplayHelper. The grid is
 * rows of seven ClassButlerCalendar cells, and the days before the 1st are filled from the
 * previous month. The month's own cells must have distinct tags and rising integer dates.
 */
package com.syrovio.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.MonthDisplayHelper;

import com.syrovio.app.bean.ClassButlerCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The month calendar's cells: each carries its own date, the previous month's too. */
@RunWith(RobolectricTestRunner.class)
public class CalendarUtilTest {

    /**
     * Renders each cell as "month.day " with a trailing space, so that a whole row compares as one
     * string. getMonth is 1-based here, so October prints as 10.
     */
    private static String row(ClassButlerCalendar[] cells) {
        StringBuilder out = new StringBuilder();
        for (ClassButlerCalendar cell : cells) {
            out.append(cell.getMonth()).append('.').append(cell.getmDayOfMonth()).append(' ');
        }
        return out.toString();
    }

    @Test
    public void eachCellOfOctober2015HoldsItsDay() {
        // October 2015 starts on a Thursday and its 31st closes the fifth row.
        List<ClassButlerCalendar[]> rows = CalendarUtil.initCalendars(new MonthDisplayHelper(2015, 9));
        // MonthDisplayHelper takes a 0-based month, so 9 is October. The first row opens on Sunday
        // 27 September, the four days before Thursday the 1st.
        assertEquals(5, rows.size());
        assertEquals("9.27 9.28 9.29 9.30 10.1 10.2 10.3 ", row(rows.get(0)));
        assertEquals("10.25 10.26 10.27 10.28 10.29 10.30 10.31 ", row(rows.get(4)));
    }

    @Test
    public void cellsOfJanuaryAndNovemberHaveTheirOwnTagsAndDatesInOrder() {
        List<ClassButlerCalendar> cells = new ArrayList<ClassButlerCalendar>();
        // 0 and 10 are January and November. Only cells whose 1-based month equals month + 1 are
        // kept, which drops the days borrowed from neighbouring months.
        for (int month : new int[] { 0, 10 }) {
            for (ClassButlerCalendar[] row : CalendarUtil.initCalendars(new MonthDisplayHelper(2015, month))) {
                for (ClassButlerCalendar cell : row) {
                    if (cell.getMonth() == month + 1) {
                        cells.add(cell);
                    }
                }
            }
        }
        Set<String> tags = new HashSet<String>();
        for (int i = 0; i < cells.size(); i++) {
            // HashSet.add returns false on a repeated tag, and the tag is the failure message, so
            // a clash across both months fails and names it. The second check needs each integer
            // date to exceed the one before it, January's running into November's.
            assertTrue(cells.get(i).getTag(), tags.add(cells.get(i).getTag()));
            assertTrue(i == 0 || cells.get(i - 1).getIntegerDate() < cells.get(i).getIntegerDate());
        }
    }
}
