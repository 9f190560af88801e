/*
 * Collects a booking request whose header fields are set directly. cycle starts at 1, and each
 * addCycle call appends one Cycle holding v with its start and end time strings, in call order.
 */
package com.syrovio.app.jsonBean;

import java.util.ArrayList;
import java.util.List;

/**发起约课
 *
 */
public class Json80001Bean {

    public int count;
    public String phone;        //String	电话
    public String name;        //String	名字
    public int fee;
    public String sDate;
    public int cycle;        //默认为1
    public List<Cycle> cycleV;

    public Json80001Bean() {
        this.cycle = 1;
        cycleV = new ArrayList<Cycle>();
    }

    public void addCycle(int v, String sT, String eT) {
        Cycle c = new Cycle();
        c.v = v;
        c.sT = sT;
        c.eT = eT;
        cycleV.add(c);
    }

    public class Cycle {
        public int v;
        public String sT;
        public String eT;
    }

}
