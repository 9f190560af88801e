package com.syrovio.app.jsonBean;

public class Json5006Bean {


    /**
     * Fields not set by the caller stay 0.
     */
    public long courseid;        //课程流水号
    public int studentid;        //学生
    public int pay;        //默认调用为0
    public int czs;        //默认调用为0
    public int csx;        //默认调用为0
    public int cys;

}
