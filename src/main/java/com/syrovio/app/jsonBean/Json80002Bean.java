/*
 * Carries a new date, start time and end time, plus a list of lesson ids. Each id added through
 * addLesson is wrapped in its own LidBean.
 */
package com.syrovio.app.jsonBean;

import java.util.ArrayList;
import java.util.List;

/**改约
 *
 */
public class Json80002Bean {

    public String newDate;
    public String newSt;
    public String newEt;
    public List<LidBean> lessons;

    public Json80002Bean() {
        lessons = new ArrayList<LidBean>();
    }

    public void addLesson(long lid) {
        LidBean l = new LidBean();
        l.lid = lid;
        lessons.add(l);
    }

    class LidBean {
        public long lid;
    }
}
