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

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getGraph() {
        return graph;
    }

    public void setGraph(String graph) {
        this.graph = graph;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public boolean isBanner() {
        return banner;
    }

    public void setBanner(boolean banner) {
        this.banner = banner;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsJoined() {
        return isJoined;
    }

    public void setIsJoined(int isJoined) {
        this.isJoined = isJoined;
    }

    public int getJoinedCount() {
        return joinedCount;
    }

    public void setJoinedCount(int joinedCount) {
        this.joinedCount = joinedCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public int[] getQids() {
        return qids;
    }

    public void setQids(int[] qids) {
        this.qids = qids;
    }

    public int getTicket() {
        return ticket;
    }

    public void setTicket(int ticket) {
        this.ticket = ticket;
    }

    public List<User> getUserJoins() {
        return userJoins;
    }

    public void setUserJoins(List<User> userJoins) {
        this.userJoins = userJoins;
    }

    public User getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(User authorInfo) {
        this.authorInfo = authorInfo;
    }
}
