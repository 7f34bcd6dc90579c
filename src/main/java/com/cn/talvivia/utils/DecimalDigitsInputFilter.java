/*
 * An Android InputFilter that applies each edit to a copy of the current text. It rejects the
 * edit, by returning "", unless the result is digits with at most two decimals and no larger than
 * mMaxValue.
 */
package com.cn.talvivia.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 分数输入：最多两位小数，且不大于 setMaxValue 设置的值
 */
public class DecimalDigitsInputFilter implements InputFilter {
    private static final int DECIMAL_DIGITS = 2;
    private double mMaxValue = Double.MAX_VALUE;

    public void setMaxValue(double maxValue) {
        mMaxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would read after the edit; for example, dest "9.5" with "7" typed
        // at the end gives "9.57".
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        // Clearing the field is allowed; returning null keeps the edit as typed.
        if (result.isEmpty()) return null;
        // ".5" and "9.571" fail the pattern, while "9." passes.
        if (!result.matches("\\d+(\\.\\d{0," + DECIMAL_DIGITS + "})?")) return "";
        return Double.parseDouble(result) > mMaxValue ? "" : null;
    }
}
