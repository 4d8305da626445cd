package com.cs.bd.luckydog.core.activity.base;

/**
 * The presenter side of a page, found by its views through getComponent.
 */
public interface BasePresenterContract {
}
