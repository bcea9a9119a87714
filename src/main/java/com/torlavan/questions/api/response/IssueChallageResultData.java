/*
 * Serializable holder for two ints, correctCount and credits, each with a plain getter and setter
 * and no checks.
 */
package com.torlavan.questions.api.response;

import java.io.Serializable;

public class IssueChallageResultData implements Serializable {
    /**
     * Unset, both fields read as 0, which looks the same as a real zero.
     */
    int correctCount;
    int credits;

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }
}
