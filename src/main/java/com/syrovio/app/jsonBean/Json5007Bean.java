package com.syrovio.app.jsonBean;

public class Json5007Bean {

    /**
     * Lesson id and review text are set once in the constructor.
     */
    public long lessonId;     //long	课程流水id
    public String notes;     //String	点评

    /**
     * lessonId: 	课程流水id
     * notes: 	点评
     */
    public Json5007Bean(long lessonId, String notes) {
        this.lessonId = lessonId;
        this.notes = notes;
    }
}
