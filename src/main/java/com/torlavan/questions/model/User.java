/*
 * A user's identity, session token, profile, third-party login ids and counters such as credits,
 * rank and received likes. id, token, profile fields, open_id, unionid, kind and sex have setters,
 * while age, credits, rank, like_num, inviteCode and badge are read-only. clear puts every field
 * back to the value a new User has, so one instance can be emptied in place. toString writes out
 * all fields, token included.
 */
package com.torlavan.questions.model;

import java.io.Serializable;

/**
 * 用户
 */
public class User implements Serializable {
    /**
     * A String id, unlike the int ids of Issue and Question.
     */
    String id;
    String token;
    String nickname;
    String avatar;
    String sign;
    String phone;
    // 第三方登录
    String open_id;
    String unionid;
    // 10: 微信, 20: QQ, 30: 新浪
    int kind;
    // 1: 男, 2: 女
    int sex;
    int age;
    // 积分
    int credits;
    // 排名
    int rank;
    // 获赞数
    int like_num;
    // 邀请码
    String inviteCode;
    // 10: vip
    int badge;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public int getCredits() {
        return credits;
    }

    public int getRank() {
        return rank;
    }

    public int getLike_num() {
        return like_num;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getBadge() {
        return badge;
    }

    /**
     * Resets every field to its unset value, as a new User has.
     */
    public void clear() {
        // Strings go to null and ints to 0, which are Java's default field values, so after clear
        // the object equals a freshly built one. Any field added to the class must be reset here
        // as well.
        id = null;
        token = null;
        nickname = null;
        avatar = null;
        sign = null;
        phone = null;
        open_id = null;
        unionid = null;
        // 0 matches none of the kind codes (10, 20, 30) or sex codes (1, 2) noted on the fields.
        kind = 0;
        sex = 0;
        age = 0;
        credits = 0;
        rank = 0;
        like_num = 0;
        inviteCode = null;
        badge = 0;
    }

    @Override
    public String toString() {
        // Prints all sixteen fields and quotes the strings. Concatenation turns a null string into
        // the text null.
        return "User{"
                + "id='" + id + "'"
                + ", token='" + token + "'"
                + ", nickname='" + nickname + "'"
                + ", avatar='" + avatar + "'"
                + ", sign='" + sign + "'"
                + ", phone='" + phone + "'"
                + ", open_id='" + open_id + "'"
                + ", unionid='" + unionid + "'"
                + ", kind=" + kind
                + ", sex=" + sex
                + ", age=" + age
                + ", credits=" + credits
                + ", rank=" + rank
                + ", like_num=" + like_num
                + ", inviteCode='" + inviteCode + "'"
                + ", badge=" + badge
                + "}";
    }
}
