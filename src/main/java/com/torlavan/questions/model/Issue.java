/*
 * One issue and its data: identity, media addresses, publishing state, join and like counts,
 * question ids, ticket price and the users involved. Getters return fields as stored. Only
 * likeCount and isLiked have setters, which are the two values a like or unlike changes.
 */
package com.torlavan.questions.model;

import java.io.Serializable;
import java.util.List;

/**
 * U问问卷
 */
public class Issue implements Serializable {
    int id;
    String name;
    // 类别id, 以文本形式下发
    String category;
    // 封面视频地址
    String cover;
    // 封面图片地址
    String graph;
    // banner点击跳转地址
    String click_url;
    boolean banner;
    // 10: 已发布
    int status;
    // 0: 未参与
    int isJoined;
    int joinedCount;
    // 点赞数
    int likeCount;
    // 0: 当前用户未点赞
    int isLiked;
    // 题目id列表
    int[] qids;
    // 参与所需币券数
    int ticket;
    // 参与的用户
    List<User> userJoins;
    // 出题人
    User authorInfo;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getCover() {
        return cover;
    }

    public String getGraph() {
        return graph;
    }

    public String getClick_url() {
        return click_url;
    }

    public boolean isBanner() {
        return banner;
    }

    public int getStatus() {
        return status;
    }

    /**
     * isJoined and isLiked are ints, not booleans. 0 means not joined or not liked, and no other
     * value is interpreted in this class.
     */
    public int getIsJoined() {
        return isJoined;
    }

    public int getJoinedCount() {
        return joinedCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Sets the count shown locally, for example to the likeCount from a like answer.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    /**
     * Returns the array itself, not a copy, so a caller's changes show in this issue.
     */
    public int[] getQids() {
        return qids;
    }

    public int getTicket() {
        return ticket;
    }

    public List<User> getUserJoins() {
        return userJoins;
    }

    public User getAuthorInfo() {
        return authorInfo;
    }
}
