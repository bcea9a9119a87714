/*
 * One issue category: its numeric id and its display name.
 */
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

    public String getName() {
        return name;
    }
}
