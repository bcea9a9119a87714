/*
 * One wallet record: a description, a signed amount and a creation time. For example, spending 5
 * is stored as total -5.
 */
package com.torlavan.questions.model;

import java.io.Serializable;

/**
 * 钱包记录: 币券/趣币/现金
 */
public class TicketLog implements Serializable {
    // 记录说明
    String title;
    // 变动数额, 支出为负
    float total;
    /**
     * Stored as a String and never parsed here.
     */
    String created_at;

    public String getTitle() {
        return title;
    }

    public float getTotal() {
        return total;
    }

    public String getCreated_at() {
        return created_at;
    }
}
