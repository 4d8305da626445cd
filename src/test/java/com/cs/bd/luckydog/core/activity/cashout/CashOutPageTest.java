/*
 * Drives the cash-out page end to end through AppHost. Unity's bridge call opens the page, and
 * clicks and typing go through its view tree. Between steps the rewards server's cash, card lists
 * and stock are changed to reach each branch: below the USD 5 card, exactly at it, no cards, out
 * of stock, and a redeem that drops the cash to zero and the stock by one. It also checks that a
 * page finishing with its dialog open takes the dialog with it.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.widget.ProgressView;
import com.cs.bd.luckydog.server.LuckyDogServer;
import com.pribenia.fruitmaster.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CashOutPageTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Looked up by id on the top activity, so this is only valid while the cash-out page is on
     * top.
     */
    private Button button() {
        return (Button) host.top().get().findViewById(R.id.iv_btn);
    }

    @Test
    public void cashOutRedeemsOnceTheCashReachesTheFirstCard() throws Exception {
        host = new AppHost().start();
        host.bridge("ShowLuckyDogCashOutBridge");
        assertTrue(host.texts().contains("USD 4.50"));
        assertTrue(host.texts().contains("Reach USD 5 to cash out."));
        assertFalse(button().isEnabled());
        assertEquals(900, ((ProgressView) host.top().get().findViewById(R.id.progress)).getProgress());
        host.back();

        // Raising the cash to exactly 5.00 is enough to enable the button.
        host.server.cash = new BigDecimal("5.00");
        host.bridge("ShowLuckyDogCashOutBridge");
        assertTrue(button().isEnabled());
        assertTrue(host.texts().contains("Well done! USD 5 is ready to cash out."));

        // no cards at all: the server's 10013 shows the unable toast and leaves the page as it is
        List<LuckyDogServer.Card> cards = host.server.cards.put(1, new ArrayList<LuckyDogServer.Card>());
        host.click("Cash out");
        assertEquals("This gift card is out of stock for now", ShadowToast.getTextOfLatestToast());
        assertTrue(host.texts().contains("Well done! USD 5 is ready to cash out."));
        assertEquals(null, host.topDialog());
        host.server.cards.put(1, cards);

        // out of stock: the unable text and toast, no dialog
        host.server.cards.get(1).get(0).stock = 0;
        host.click("Cash out");
        assertTrue(host.texts().contains("This gift card is out of stock for now"));
        assertEquals("This gift card is out of stock for now", ShadowToast.getTextOfLatestToast());

        // With stock 3, Cash out opens the redeem dialog. Redeeming with an empty account shows a
        // toast and sends nothing to the server.
        host.server.cards.get(1).get(0).stock = 3;
        host.click("Cash out");
        host.click("Redeem");
        assertEquals("Please enter your account", ShadowToast.getTextOfLatestToast());
        assertTrue(host.server.redeems.isEmpty());
        host.type("me@example.com");
        host.click("Redeem");
        assertTrue(host.texts().contains("Request received: the card is on its way."));
        host.click("OK");

        // After OK the page shows 0.00, the server has recorded one redeem, and the card's stock
        // fell from 3 to 2.
        assertTrue(host.texts().contains("USD 0.00"));
        assertEquals("PayPal $5 -> me@example.com", host.server.redeems.get(0));
        assertEquals(2, host.server.cards.get(1).get(0).stock);
        host.click("Back");
        // The Back button finishes the page, and the host's settle destroys it and resumes the
        // Unity activity beneath.
        assertEquals("UnityPlayerActivity", host.top().get().getClass().getSimpleName());

        // a page that finishes with its dialog open takes the dialog along
        host.server.cash = new BigDecimal("5.00");
        host.bridge("ShowLuckyDogCashOutBridge");
        host.click("Cash out");
        // finish() is called directly; the host's settle then removes the activity, and the dialog
        // must be gone too.
        host.top().get().finish();
        host.settle();
        assertEquals(null, host.topDialog());
    }
}
