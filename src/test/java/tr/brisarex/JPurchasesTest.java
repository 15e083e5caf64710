/*
 * Drives TRPlatform's purchase calls on a launched AppActivity and reads what reaches Unity
 * through UnityPlayer.messages. A granted item shows as one Sdk.onPurchaseItemComplete message
 * carrying result 0 and the item. The tests show a grant comes only for an item paid with
 * payForTest, and only once, even when loadADS runs again afterwards.
 */
package tr.brisarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static tr.brisarex.TRPlatformTest.idle;
import static tr.brisarex.TRPlatformTest.launch;

import com.unity3d.player.UnityPlayer;
import com.yifants.sdk.purchase.GoogleBillingUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Buying items as the Unity game does, against the billing stand-in (unpaid unless a test pays). Each test has its own item. */
@RunWith(RobolectricTestRunner.class)
public class JPurchasesTest {

    @Before
    public void start() {
        // launch() is shared with TRPlatformTest. Clearing the messages drops what the start
        // itself sent to Unity.
        launch();
        UnityPlayer.messages.clear();
    }

    private static String granted(String sku) {
        return "Sdk.onPurchaseItemComplete(\"0," + sku + "\")";
    }

    @Test
    public void anUnpaidPurchaseGrantsNothing() {
        TRPlatform.PurchaseItem(TRPlatform.InAPP[0]);
        // Runs the main looper so that posted billing and dialog work completes before the
        // asserts.
        idle();
        assertEquals(List.of(), UnityPlayer.messages);
        // loadDialog must not be left showing when nothing was paid.
        assertFalse(TRActivity.loadDialog.isShowing());
    }

    @Test
    public void aPaidPurchaseIsVerifiedConsumedAndGrantedOnce() {
        String sku = TRPlatform.InAPP[1];
        GoogleBillingUtil.getInstance().payForTest(sku);
        TRPlatform.PurchaseItem(sku);
        idle();
        // A loadADS after the purchase has been granted must not grant the same item again.
        TRPlatform.loadADS();
        idle();
        assertEquals(List.of(granted(sku)), UnityPlayer.messages);
        assertFalse(TRActivity.loadDialog.isShowing());
    }

    @Test
    public void loadADSConsumesAndGrantsAnOwnedPurchaseOnce() {
        String sku = TRPlatform.InAPP[2];
        GoogleBillingUtil.getInstance().payForTest(sku);
        TRPlatform.loadADS();
        idle();
        // The second loadADS must add no further grant.
        TRPlatform.loadADS();
        idle();
        assertEquals(List.of(granted(sku)), UnityPlayer.messages);
    }

    @Test
    public void purchaseItemCompleteSendsResultAndItem() {
        // The result and the item travel together as one quoted "result,item" argument.
        TRPlatform.PurchaseItemComplete(1, "gold");
        assertEquals(List.of("Sdk.onPurchaseItemComplete(\"1,gold\")"), UnityPlayer.messages);
    }
}
