/*
 * Serializable holder of a user's three wallet balances, kept as floats with plain getters and
 * setters, each 0 until set.
 */
package com.torlavan.questions.model;

import java.io.Serializable;

/**
 * 用户钱包
 */
public class UserWallet implements Serializable {

    float qufee;
    float ticket;
    //现金
    float cash;

    public float getQufee() {
        return qufee;
    }

    public void setQufee(float qufee) {
        this.qufee = qufee;
    }

    public float getTicket() {
        return ticket;
    }

    public void setTicket(float ticket) {
        this.ticket = ticket;
    }

    public float getCash() {
        return cash;
    }

    public void setCash(float cash) {
        this.cash = cash;
    }
}
