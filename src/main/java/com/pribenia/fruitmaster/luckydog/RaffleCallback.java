/*
 * Handles the reply to one raffle of a 1-based table index and answers Unity with code 104. A
 * claimed reward lowers both counts of its row, saves the table and starts a cash lookup, whose
 * reply RaffleCashCallback turns into the reward message.
 */
package com.pribenia.fruitmaster.luckydog;

import com.cs.bd.luckydog.core.data.bean.SlotRaffleResult;
import com.cs.bd.luckydog.core.helper.event.EventResult;
import com.pribenia.fruitmaster.GameApplication;
import com.pribenia.fruitmaster.UnityPlayerActivity;
import com.pribenia.fruitmaster.unityevent.UnityEventHandler;
import com.pribenia.fruitmaster.util.AppInfo;

import flow.frame.task.Task;

final class RaffleCallback implements Task.Callback {
    final int raffleIndex;

    RaffleCallback(final int raffleIndex) {
        this.raffleIndex = raffleIndex;
    }

    @Override
    public void onStart() {
        LuckyDogManager.reportEvent();
    }

    // 翻牌完成
    @Override
    public void onSuccess(Object o) {
        EventResult result = (EventResult) o;
        LuckyDogManager.reportEvent();
        if ("Claim successfully".equals(result.msg)) {
            final SlotRaffleResult reward = result.resp.getResult();
            LuckyDogManager.reportEvent();
            // raffleIndex is 1-based, so index 3 changes row 2, for example from {2, 28} to {1,
            // 27}.
            LuckyDogManager.table[this.raffleIndex - 1][0] = LuckyDogManager.table[this.raffleIndex - 1][0] - 1;
            LuckyDogManager.table[this.raffleIndex - 1][1] = LuckyDogManager.table[this.raffleIndex - 1][1] - 1;
            // Saved before the cash lookup, so the used raffle stays recorded even if the lookup
            // never answers.
            LuckyDogTable.saveTable(LuckyDogManager.table);
            LuckyDogManager.fetchCash(UnityPlayerActivity.instance, new RaffleCashCallback(this, reward));
            return;
        }
        LuckyDogManager.reportEvent();
        // A server error while online marks the row used up for today, keeping its total, and
        // tries the next index with a count left today. Past index 23 the chain stops: Unity gets
        // "104:4:0" if row 22 has no total left, otherwise "104:3:0".
        if (result.msg.equals("Raffle failed due to server error") && AppInfo.isNetworkAvailable(GameApplication.getAppContext())) {
            // 翻牌失败，跳过当前盲盒重试下一个
            LuckyDogManager.table[this.raffleIndex - 1][0] = 0;
            int nextRaffleIndex = this.raffleIndex + 1;
            // For example, a failure at index 5 with table[5] and table[6] at zero and table[7]
            // above zero launches index 8.
            while (nextRaffleIndex <= 23 && LuckyDogManager.table[nextRaffleIndex - 1][0] <= 0) {
                nextRaffleIndex++;
            }
            if (nextRaffleIndex > 23) {
                if (LuckyDogManager.table[22][1] == 0) {
                    UnityEventHandler.sendResponseToUnity("104:4:0");
                    return;
                } else {
                    UnityEventHandler.sendResponseToUnity("104:3:0");
                    return;
                }
            }
            LuckyDogManager.raffle(nextRaffleIndex);
            return;
        }

        // Any other message, or a server error while offline, sends "104:0:0" and leaves the table
        // unchanged.
        UnityEventHandler.sendResponseToUnity("104:0:0");
    }

    // 翻牌出错
    @Override
    public void onError(Throwable throwable) {
        LuckyDogManager.reportEvent();
        // An error reports "104:0:0" without touching the table.
        UnityEventHandler.sendResponseToUnity("104:0:0");
        if (throwable != null) {
            LuckyDogManager.reportEvent();
        }
    }

    // 翻牌结束
    @Override
    public void onFinish() {
        LuckyDogManager.reportEvent();
    }
}
