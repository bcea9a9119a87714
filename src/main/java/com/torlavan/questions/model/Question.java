/*
 * One question of an issue: title, video address, option texts, correct and chosen answers, join
 * count and author. iid links it to its issue. Setters cover iid, title, qvideo, options and
 * answer, while my_answer, joinedCount and authorInfo are read-only.
 */
package com.torlavan.questions.model;

import java.io.Serializable;

/**
 * 题目
 */
public class Question implements Serializable {
    int id;
    // 所属问卷id
    int iid;
    String title;
    // 题目视频地址
    String qvideo;
    // 选项
    String[] options;
    // 正确答案, 从1开始
    int answer;
    // 我的答案, 从1开始
    int my_answer;
    int joinedCount;
    // 出题人
    User authorInfo;

    public int getId() {
        return id;
    }

    public int getIid() {
        return iid;
    }

    public void setIid(int iid) {
        this.iid = iid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQvideo() {
        return qvideo;
    }

    public void setQvideo(String qvideo) {
        this.qvideo = qvideo;
    }

    /**
     * Returns the array itself, not a copy.
     */
    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    /**
     * The number starts at 1, so an answer of 2 refers to options[1].
     */
    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public int getMy_answer() {
        return my_answer;
    }

    public int getJoinedCount() {
        return joinedCount;
    }

    public User getAuthorInfo() {
        return authorInfo;
    }
}
