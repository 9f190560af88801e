/*
 * Carries one lesson id and a list of type/score pairs. The constructor starts the list empty, and
 * each addScore call appends one entry in call order, with repeated types kept.
 */
package com.syrovio.app.jsonBean;

import java.util.ArrayList;
import java.util.List;

public class Json5009Bean {

    public long lessonId;        //long	课程流水id
    public List<Score> scores;

    public Json5009Bean(long lessonId) {
        this.lessonId = lessonId;
        scores = new ArrayList<Score>();
    }

    public void addScore(int type, int score) {
        Score s = new Score();
        s.type = type;
        s.score = score;
        scores.add(s);
    }

    public class Score {
        public int type;
        public int score;
    }
}
