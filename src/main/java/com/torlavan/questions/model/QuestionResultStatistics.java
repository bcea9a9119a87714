/*
 * Answer statistics for one question. Both answers are text, and percent is a share on a 0 to 100
 * scale, so 37.5 means 37.5%.
 */
package com.torlavan.questions.model;

import java.io.Serializable;

/**
 * 每道题的答题统计
 */
public class QuestionResultStatistics implements Serializable {
    // 我的答案
    String myAnswer;
    // 正确答案
    String correct;
    // 答对比例, 0到100
    float percent;

    public String getMyAnswer() {
        return myAnswer;
    }

    public String getCorrect() {
        return correct;
    }

    public float getPercent() {
        return percent;
    }
}
