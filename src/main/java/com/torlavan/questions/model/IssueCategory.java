package com.torlavan.questions.model;

import java.io.Serializable;

/**
 * 问卷类别
 */
public class IssueCategory implements Serializable {
    int id;
    String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
