/*
 * Payload holding the user's number of unread messages.
 */
package com.torlavan.questions.model;

import java.io.Serializable;

/**
 * 未读消息数
 */
public class UserMessageUnreadNum implements Serializable {
    int count;

    public int getCount() {
        return count;
    }
}
