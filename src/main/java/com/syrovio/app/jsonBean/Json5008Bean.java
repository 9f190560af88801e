package com.syrovio.app.jsonBean;

/**发起生课
 *
 */
public class Json5008Bean {

    /**
     * Lesson id only.
     */
    public long lessonId;     //long	课程流水id

    /**
     * lessonId: 	课程流水id
     */
    public Json5008Bean(long lessonId) {
        this.lessonId = lessonId;
    }
}
