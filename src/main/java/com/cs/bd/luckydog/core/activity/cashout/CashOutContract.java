/*
 * Declares the calls the cash-out view makes on its presenter: refresh the balance, fetch gift
 * cards through a callback, and start a redemption.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import android.content.Context;

import com.cs.bd.luckydog.core.activity.base.BasePresenterContract;
import com.cs.bd.luckydog.core.http.bean.GiftCard;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;

import flow.frame.util.callback.Callback;

import java.util.List;

/**
 * CashOutPresenter implements this, and CashOutView and RedeemDialogCallback look it up by this
 * class.
 */
interface CashOutContract extends BasePresenterContract {

    /**
     * 获取用户积分数据
     */
    void loadCashInfo();

  /**
   * 拉取礼品卡信息
   */
  void loadGiftCards(Callback<List<GiftCard>> callback);

  /**
   * 兑换
   */
  void redeem(Context context, RedeemParams params);
}
