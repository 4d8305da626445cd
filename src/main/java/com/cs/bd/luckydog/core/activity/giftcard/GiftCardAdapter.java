/*
 * Binds gift cards into recycler rows: createView inflates one row per holder, and bindView fills
 * in the name plus the price and stock, each formatted through a string resource.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.http.bean.GiftCard;

import flow.frame.adapter.BaseRecyclerAdapter;

/**
 * The gift cards, each with its name, price and stock.
 */
final class GiftCardAdapter extends BaseRecyclerAdapter<GiftCard> {
  private final Context context;

  GiftCardAdapter(Context context) {
    this.context = context;
  }

  /**
   * Passing false leaves attaching the row to the list, while the parent still supplies the row's
   * layout params.
   */
  @Override protected View createView(ViewGroup parent) {
    return LayoutInflater.from(context).inflate(R.layout.luckydog_item_gift_card, parent, false);
  }

  /**
   * Every bind looks up the three views again, since nothing is cached on the row.
   */
  @Override protected void bindView(View view, GiftCard card) {
    ((TextView) view.findViewById(R.id.tv_name)).setText(card.name);
    ((TextView) view.findViewById(R.id.tv_price))
        .setText(context.getString(R.string.luckydog_points_price, card.price));
    ((TextView) view.findViewById(R.id.tv_stock))
        .setText(context.getString(R.string.luckydog_stock, card.stock));
  }
}
