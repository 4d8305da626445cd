/*
 * Follows the detail page into the gift-card list and redeems a card for points through AppHost.
 * At each step it compares the visible texts of the top screen or dialog in view order. Redeeming
 * the 500-point Amazon card takes the points from 600 to 100 and its stock from 2 to 1, while the
 * Google Play card is unchanged. page() reaches the GiftCardView behind the proxy activity so that
 * its detail dialog can be inspected.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.slot.dialog.GiftCardDetailDialog;
import com.pribenia.fruitmaster.AppHost;

import flow.frame.activity.ProxyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GiftCardPageTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void detailPageLeadsToGiftCardsWhichRedeemForPoints() throws Exception {
        host = new AppHost().start();
        host.bridge("ShowLuckyDogDetailBridge");
        assertEquals(Arrays.asList("Back", "600 points · USD 4.50", "Cash out", "Gift cards"), host.texts());

        host.click("Gift cards");
        assertEquals(Arrays.asList("Back", "600 points · USD 4.50", "Amazon $5", "500 points", "Stock: 2",
                "Google Play $10", "1000 points", "Stock: 5"), host.texts());

        host.click("Google Play $10");
        // Opening the 1000-point card with only 600 points still shows its dialog. The back press
        // below goes to the dialog because one is on top.
        assertEquals(Arrays.asList("#2 Google Play $10", "1000 points", "You have 600 points", "Redeem"), host.texts());
        host.back();

        host.click("Amazon $5");
        host.click("Redeem");
        host.type("me@example.com");
        host.click("Redeem");
        assertTrue(host.texts().contains("Request received: the card is on its way."));
        // The redeemed flag is set before the dialog regains focus. Calling
        // onWindowFocusChanged(true) by hand makes it relabel the button "Redeemed".
        GiftCardDetailDialog detail = page().detailDialog;
        assertTrue(detail.redeemed);
        detail.onWindowFocusChanged(true);
        assertEquals("Redeemed", ((Button) detail.findViewById(R.id.btn_redeem)).getText().toString());
        host.click("OK");
        assertFalse(detail.isShowing());

        assertEquals(Arrays.asList("Back", "100 points · USD 4.50", "Amazon $5", "500 points", "Stock: 1",
                "Google Play $10", "1000 points", "Stock: 5"), host.texts());
        host.click("Back");
        // The Back button returns to the detail page, and a back press from there leaves the Unity
        // activity on top.
        host.back();
        assertEquals("UnityPlayerActivity", host.top().get().getClass().getSimpleName());
    }

    /**
     * getPresenter returns the page object the proxy activity hosts, and its view component is
     * fetched by contract class.
     */
    private GiftCardView page() {
        GiftCardActivity page = (GiftCardActivity) ((ProxyActivity) host.top().get()).getPresenter();
        return (GiftCardView) page.getComponent(GiftCardViewContract.class);
    }
}
