/*
 * Serializable holder for one float cash total with a plain getter and setter.
 */
package com.torlavan.questions.api.response;

import java.io.Serializable;

public class IssueCashTotalData implements Serializable {
    float cashTotal;

    public float getCashTotal() {
        return cashTotal;
    }

    public void setCashTotal(float cashTotal) {
        this.cashTotal = cashTotal;
    }
}
