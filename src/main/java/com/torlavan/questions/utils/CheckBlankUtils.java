/*
 * Blank tests that accept either a String or an EditText and pass its text to StringUtils. They
 * differ for other inputs: isNotNull returns false for null and for any other type, while isBlank
 * returns true for null and false for any other non-null type.
 */
package com.torlavan.questions.utils;

import android.widget.EditText;

/**
 * 检查是否为空的工具类
 */
public class CheckBlankUtils {

    public static boolean isNotNull(Object o) {
        boolean isNotBlank = false;
        if (o instanceof String) {
            if (StringUtils.isNotBlank(String.valueOf(o))) {
                isNotBlank = true;
            }
        } else if (o instanceof EditText) {
            EditText et = (EditText) o;
            if (StringUtils.isNotBlank(et.getText().toString())) {
                isNotBlank = true;
            }
        }
        return isNotBlank;
    }

    public static boolean isBlank(Object o) {
        boolean isBlank = false;
        if (o != null) {
            if (o instanceof String) {
                if (StringUtils.isBlank(String.valueOf(o))) {
                    isBlank = true;
                }
            } else if (o instanceof EditText) {
                EditText et = (EditText) o;
                if (StringUtils.isBlank(et.getText().toString())) {
                    isBlank = true;
                }
            }
        } else {
            isBlank = true;
        }
        return isBlank;
    }
}
