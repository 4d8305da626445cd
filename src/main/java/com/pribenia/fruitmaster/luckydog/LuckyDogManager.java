/*
 * Wraps the lucky-dog service with static methods: init sets it up and connects, slot checks read
 * its slot state, and cash lookups store a display string in preferences. Raffles follow a local
 * table: nextRaffleIndex picks the first row with a count left, raffle requests that index
 * 1-based, and RaffleCallback updates the table and answers Unity with code 104. prefs is assigned
 * only in init, so init must run before isSlotReady, getCashText or any cash lookup.
 */
package com.pribenia.fruitmaster.luckydog;

import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.luckydog.core.InitParams;
import com.cs.bd.luckydog.core.LuckyDogSdk;
import com.cs.bd.luckydog.core.CreditsCallback;
import com.cs.bd.luckydog.core.CreditsJob;
import com.cs.bd.luckydog.core.SlotPossibility;
import com.cs.bd.luckydog.core.data.bean.Currency;
import com.cs.bd.luckydog.core.http.bean.CashInfo;
import com.pribenia.fruitmaster.R;
import com.pribenia.fruitmaster.UnityPlayerActivity;
import com.pribenia.fruitmaster.unityevent.UnityEventHandler;
import com.pribenia.fruitmaster.util.PrefsHelper;

import flow.frame.util.callback.ResultCallback;

/**
 * 翻牌管理
 */
public final class LuckyDogManager {
    /**
     * Loaded lazily by nextRaffleIndex. RaffleCallback indexes it directly, so it must be
     * loaded before any raffle result arrives.
     */
    static int[][] table;

    /**
     * Time of the last accepted tryRaffle call; calls within 1000 ms of it are rejected.
     */
    private static long lastRaffleTime;
    private static PrefsHelper prefs;

    /**
     * 初始化
     */
    public static void init(Context context, String buyChannel, int userFrom) {
        String cid = context.getString(R.string.cfg_commerce_cid);
        String dataChannel = context.getString(R.string.cfg_commerce_data_channel);
        int statisticId = context.getResources().getInteger(R.integer.cfg_commerce_statistic_id_105);

        prefs = PrefsHelper.getInstance();
        long installTimestamp = prefs.getLong("KEY_FIRST_START_APP", 0L);
        final InitParams params = new InitParams();
        params.mCid = cid;
        params.mChannel = 200;
        params.mDataChannel = dataChannel;
        params.m105StatisticsProductId = statisticId;
        params.mBuyChannel = buyChannel;
        params.mInstallTimestamp = installTimestamp;
        params.mUserFrom = userFrom;
        params.mLogEnable = false;
        params.mTestServer = false;
        params.mHelpInit = false;

        // Each credential must be non-empty, or init throws IllegalStateException before setup
        // runs.
        String apiKey = "YOUR_API_KEY";
        if (TextUtils.isEmpty(apiKey)) {
            throw new IllegalStateException("ApiKey 不能为空");
        }
        params.mApiKey = apiKey;
        String apiSecret = "YOUR_API_SECRET";
        if (TextUtils.isEmpty(apiSecret)) {
            throw new IllegalStateException("ApiSecret 不能为空");
        }
        params.mApiSecret = apiSecret;
        // After setup and connect, the rate listener stores any non-null exchange rate reply as a
        // string under sp_key_lucky_dog_rate.
        LuckyDogSdk.getInstance(context).setup(params);
        LuckyDogSdk.getInstance(context).connect();
        registerRateListener(context);
    }

    public static boolean isReady(Context context) {
        return LuckyDogSdk.getInstance(context).isReady();
    }

    private static void registerRateListener(Context context) {
        LuckyDogSdk.getInstance(context).getExchangeRates(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                Currency currency = (Currency) result;
                if (currency != null) {
                    prefs.putString("sp_key_lucky_dog_rate", String.valueOf(currency.dollar_currency_rate));
                }
            }
        });
    }

    public static boolean isSlotReady(final Context context) {
        try {
            // Any exception, including from a null reply, is caught, printed and reported as not
            // ready.
            SlotPossibility slotPossibility = LuckyDogSdk.getInstance(context).getSlotPossibilitySync();
            // The slot's reply carries the server's time, which the raffle table's day refresh reads.
            if (slotPossibility.mBean != null) {
                prefs.putLong("key_time_for_server", slotPossibility.mBean.server_time);
            }
            if (slotPossibility.isReady()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean tryRaffle(Context context) {
        // The timestamp is updated before the slot query, so a call that fails still starts a new
        // one-second window.
        if (System.currentTimeMillis() - lastRaffleTime < 1000) {
            return false;
        }
        lastRaffleTime = System.currentTimeMillis();
        try {
            SlotPossibility slotPossibility = LuckyDogSdk.getInstance(context).getSlotPossibilitySync();
            // Only a ready slot is handed to prepareService; an unready slot or an exception
            // returns false.
            if (slotPossibility.isReady()) {
                LuckyDogSdk.getInstance(context).prepareService(1, null, slotPossibility);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void openLuckyDogPage(Context context) {
        LuckyDogSdk.getInstance(context).prepareService(2, null, null);
    }

    public static void openRewardPage(Context context) {
        LuckyDogSdk.getInstance(context).prepareService(3, null, null);
    }

    synchronized public static String getCashText() {
        // Returns "0.00" until a cash lookup stores text of the form currency, space, amount, for
        // example "$ 1.50".
        return prefs.getString("lucky_dog_cash_new", "0.00");
    }

    public static void fetchCash(final Context context, final StringCallback callback) {
        // When the service is not ready, nothing runs and the callback is never called.
        if (LuckyDogSdk.getInstance(context).isReady()) {
            registerRateListener(context);
            LuckyDogSdk sdk = LuckyDogSdk.getInstance(context);
            ResultCallback cashCallback = new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    CashInfo cashInfo = (CashInfo) result;
                    // The callback gets the currency symbol after the display text is stored; a
                    // null reply, or a null or empty currency or cash, gives it an empty string
                    // and leaves the stored text unchanged.
                    if (cashInfo != null && cashInfo.currency != null && cashInfo.cash != null) {
                        if (cashInfo.currency.isEmpty() || cashInfo.cash.isEmpty()) {
                            if (callback != null) {
                                callback.onResult("");
                            }
                            return;
                        }
                        String showingCash = cashInfo.currency + " " + cashInfo.cash;
                        prefs.putString("lucky_dog_cash_new", showingCash);
                        if (callback != null) {
                            callback.onResult(cashInfo.currency);
                        }
                    } else if (callback != null) {
                        callback.onResult("");
                    }
                }
            };
            CreditsCallback cashTask = new CreditsCallback(sdk, cashCallback);
            new CreditsJob(sdk).newTask().addCallback(cashTask).execute();
        }
    }

    // 查找下一个可用的盲盒
    public static int nextRaffleIndex(){
        // Loaded once and then kept in memory, so later calls see the counts RaffleCallback
        // lowered.
        if (table == null) {
            table = LuckyDogTable.loadTable();
        }
        int raffle = -1;
        // Returns the 0-based index of the first row whose column 0 is above zero, or -1; for
        // example counts 0, 0, 3 give 2.
        for (int i = 0; i < table.length; i++){
            if (table[i][0] > 0){
                raffle = i;
                break;
            }
        }
        return raffle;
    }

    // 抽下一个盲盒
    public static void raffleNext() {
        int raffle = nextRaffleIndex();
        if (raffle == -1) {
            UnityEventHandler.sendResponseToUnity("104:0:0");
            return;
        }

        // raffle takes a 1-based index, so row 2 is raffled as index 3.
        raffle(raffle + 1);
    }

    // 翻牌
    static void raffle(final int raffleIndex) {
        LuckyDogSdk.getInstance(UnityPlayerActivity.instance).prepareService(0, null, null);
        LuckyDogSdk.getInstance(UnityPlayerActivity.instance).launchEventAsync(raffleIndex, new RaffleCallback(raffleIndex));
    }

    public static void reportEvent(){
    }

}
