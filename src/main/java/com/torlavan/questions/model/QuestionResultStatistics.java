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

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public String getCorrect() {
        return correct;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }
}
