package com.cs.bd.luckydog.core.activity.base;

/**
 * The view side of a page, found by its presenter through getComponent.
 */
public interface BaseViewContract {
}
