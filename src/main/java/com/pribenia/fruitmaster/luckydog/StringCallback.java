/*
 * Callback that delivers one string, such as a cash lookup's currency symbol.
 */
package com.pribenia.fruitmaster.luckydog;

/**
 * 回调类
 */
public interface StringCallback {
    void onResult(String str);
}
