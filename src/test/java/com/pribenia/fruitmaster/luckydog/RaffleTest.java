/*
 * Raffles cash rewards through GetCashRewardBridge against the lucky-dog table and the host's
 * server. Each call sends Unity a 104 response with the reward type and amount and adds cash to
 * the credited total. Meanwhile GetFaildIndex moves along the rows.
 */
package com.pribenia.fruitmaster.luckydog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.pribenia.fruitmaster.AppHost;
import com.pribenia.fruitmaster.Unity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RaffleTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void cashRewardRafflesTheTableRowByRow() throws Exception {
        host = new AppHost().start();
        assertEquals(1, host.bridge("GetFaildIndex"));

        host.bridge("GetCashRewardBridge");
        assertEquals("PlatformToUnity.Response(104:1:USD0.50)", Unity.last());
        assertArrayEquals(new int[]{0, 0}, LuckyDogManager.table[0]);
        assertEquals("USD 5.00", host.bridge("GetCreditsCashBridge"));
        assertEquals("1.0", host.bridge("GetCurrencyRate"));
        assertEquals(2, host.bridge("GetFaildIndex"));

        // a server error on row 2 leaves it for today and raffles row 3
        host.server.eventBudget.put(2, 0);
        host.bridge("GetCashRewardBridge");
        assertEquals("PlatformToUnity.Response(104:1:USD0.50)", Unity.last());
        assertArrayEquals(new int[]{0, 6}, LuckyDogManager.table[1]);
        assertArrayEquals(new int[]{1, 1}, LuckyDogManager.table[2]);
        assertEquals("USD 5.50", host.bridge("GetCreditsCashBridge"));

        // past row 18 the reward is points
        for (int[] row : LuckyDogManager.table) {
            row[0] = 0;
        }
        LuckyDogManager.table[19][0] = 1;
        host.bridge("GetCashRewardBridge");
        assertEquals("PlatformToUnity.Response(104:2:50)", Unity.last());

        // With every count at 0 the raffle sends 104:0:0, and GetFaildIndex drops to 0. The stored
        // table[19] is used up, with its cap of 29 left.
        host.bridge("GetCashRewardBridge");
        assertEquals("PlatformToUnity.Response(104:0:0)", Unity.last());
        assertEquals(0, host.bridge("GetFaildIndex"));
        assertArrayEquals(new int[]{0, 29}, LuckyDogTable.loadTable()[19]);
    }
}
