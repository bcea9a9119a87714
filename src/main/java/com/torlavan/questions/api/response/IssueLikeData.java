package com.torlavan.questions.api.response;

import java.io.Serializable;

/**
 * Body of a like or unlike answer: the issue's like count after it. Exchange and withdraw answers
 * use the same type and are not read.
 */
public class IssueLikeData implements Serializable {
    int likeCount;

    public int getLikeCount() {
        return likeCount;
    }
}
