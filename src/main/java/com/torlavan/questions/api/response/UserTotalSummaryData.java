/*
 * Serializable holder for three float amounts, cash, totalCash and qubi, each with a plain getter
 * and setter and defaulting to 0.
 */
package com.torlavan.questions.api.response;

import java.io.Serializable;

public class UserTotalSummaryData implements Serializable {
    /**
     * Floats keep decimal amounts such as 0.1 only approximately.
     */
    float cash;
    float totalCash;
    float qubi;

    public float getCash() {
        return cash;
    }

    public void setCash(float cash) {
        this.cash = cash;
    }

    public float getTotalCash() {
        return totalCash;
    }

    public void setTotalCash(float totalCash) {
        this.totalCash = totalCash;
    }

    public float getQubi() {
        return qubi;
    }

    public void setQubi(float qubi) {
        this.qubi = qubi;
    }
}
