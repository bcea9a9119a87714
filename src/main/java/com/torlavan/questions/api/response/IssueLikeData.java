package com.torlavan.questions.api.response;

import java.io.Serializable;

/**
 * Callers read nothing from the body of a like, unlike, exchange or withdraw answer.
 */
public class IssueLikeData implements Serializable {
}
