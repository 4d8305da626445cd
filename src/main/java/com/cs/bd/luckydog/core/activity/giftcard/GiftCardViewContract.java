/*
 * Declares what the gift card presenter pushes to its view: the user's cash info for points and
 * the card list for the grid.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

import com.cs.bd.luckydog.core.activity.base.BaseViewContract;
import com.cs.bd.luckydog.core.http.bean.CashInfo;
import com.cs.bd.luckydog.core.http.bean.GiftCard;

import java.util.List;

interface GiftCardViewContract extends BaseViewContract {

  void showPoints(CashInfo cashInfo);

  void showGiftCards(List<GiftCard> giftCardList);

}
