/*
 * Turns the cash lookup after a claimed raffle into the final Unity reply for code 104; an empty
 * symbol sends "104:0:0".
 */
package com.pribenia.fruitmaster.luckydog;

import com.cs.bd.luckydog.core.data.bean.SlotRaffleResult;
import com.pribenia.fruitmaster.unityevent.UnityEventHandler;

final class RaffleCashCallback implements StringCallback {
    final RaffleCallback raffleCallback;
    final SlotRaffleResult reward;

    RaffleCashCallback(RaffleCallback raffleCallback, SlotRaffleResult reward) {
        this.raffleCallback = raffleCallback;
        this.reward = reward;
    }

    @Override
    public void onResult(String symbol) {
        if (symbol.isEmpty()){
            UnityEventHandler.sendResponseToUnity("104:0:0");
            return;
        }
        // Indexes 19 and up send ":2:" with the reward content alone; lower ones send ":1:" with
        // the symbol first, so "$" and "5" give "104:1:$5".
        String val = raffleCallback.raffleIndex >= 19?":2:" + reward.content:":1:" + symbol + reward.content;
        LuckyDogManager.reportEvent();
        UnityEventHandler.sendResponseToUnity("104" + val);
    }
}
