/*
 * Declares the two calls the presenter side makes on the cash-out view.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import com.cs.bd.luckydog.core.http.bean.CashInfo;

public interface CashOutViewContract {
    /**
     * 提现信息
     */
    void showCash(CashInfo cashInfo, String cashPrice);

    /**
     * 显示相似信息，提现操作已完成
     */
    void showInform();
}
