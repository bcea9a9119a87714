/*
 * Serializable holder for one int iid, which reads 0 until set.
 */
package com.torlavan.questions.api.response;

import java.io.Serializable;

public class IssueSaveData implements Serializable {
    int iid;

    public int getIid() {
        return iid;
    }

    public void setIid(int iid) {
        this.iid = iid;
    }
}
