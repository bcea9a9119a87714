/*
 * Outcome of one submitted answer: a result text, and the 1-based number of the correct option.
 */
package com.torlavan.questions.model;

import java.io.Serializable;

/**
 * 答题结果
 */
public class QuestionAnswerResult implements Serializable {
    // "正确" 表示答对
    String result;
    // 正确答案, 从1开始
    int correct;

    public String getResult() {
        return result;
    }

    public int getCorrect() {
        return correct;
    }
}
