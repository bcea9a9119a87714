/*
 * Callback receiving each emitted value of type T.
 */
package com.torlavan.questions.api;

public interface SubscriberOnNextListener<T> {
    void onNext(T t);
}
