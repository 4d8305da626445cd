package com.cs.bd.luckydog.core.activity.base;

import flow.frame.activity.ViewPresenter;

/**
 * Base of the lucky-dog pages' views.
 */
public abstract class BaseView extends ViewPresenter {
}
