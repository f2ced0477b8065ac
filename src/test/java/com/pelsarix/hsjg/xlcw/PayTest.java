/*
 * Tests the pay call from Unity end to end: the order is created and signed against the local
 * backend, passed to the channel, and the channel's result is reported to Unity as an OnPay
 * message. The failure cases check that a bad product number, a refused sign or an unreachable
 * order URL never reach Unity or the channel. The last test checks how a purchase is reported
 * through the order-info call. Every test first runs startAndLogin.
 */
package com.pelsarix.hsjg.xlcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;
import com.bytedance.applog.game.GameReportHelper;
import com.mitanix.sdk.XLSDK;
import com.mitanix.sdk.data.GameRoleInfo;
import com.mitanix.sdk.data.InitAllConfigInfo;
import com.mitanix.trackbehavior.BehaviorTrackHelper;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.OrderInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Pay, and the ad attribution of purchases. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @Rule
    public final AppDriver app = new AppDriver();

    /**
     * The price of 6 is expected on the backend as amount "600" and on the channel as 6.0, and
     * productNumber "1" becomes a count of 1. The goodId is what the backend sees as item_id,
     * while productId and productName go to the channel.
     */
    private static final String PAY = "_pay {\"price\":6,\"productNumber\":\"1\",\"goodId\":\"g1\",\"productId\":\"p1\","
            + "\"productName\":\"Gem\",\"productDesc\":\"60 gems\",\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"3\","
            + "\"vipLevel\":\"1\",\"version\":\"1.0\",\"extBase\":\"x\"}";

    /**
     * Starts the app with the privacy agreement given, then runs init and login in that order,
     * which is the state each pay test starts from.
     */
    private void startAndLogin() throws Exception {
        app.startAndAgree();
        app.call("_init");
        app.call("_login");
    }

    @Test
    public void payCreatesASignedOrderAndTheUnpaidChannelAnswersOnPay1() throws Exception {
        startAndLogin();
        app.call(PAY);
        // The backend keeps an order only when its sign checks out with the app secret.
        assertEquals(1, app.backend.orders.size());
        Map<String, String> order = app.backend.orders.get(0);
        assertEquals("600", order.get("amount"));
        assertEquals("g1", order.get("item_id"));
        assertEquals(GameRoleInfo.getInstance().getChannelSdkId(), order.get("account_id"));
        // The channel was not set to pay, so the order reaches it but it reports failure, which
        // Unity gets as errorCode 1.
        assertEquals("{\"functionName\":\"OnPay\",\"errorCode\":1}", AppDriver.lastMessage("OnPay"));

        // The order handed to the channel carries the backend's order id, and the backend builds
        // every id as "XL" followed by a counter and the time.
        OrderInfo paid = Payment.getInstance().getLastOrder();
        assertTrue(paid.getCpOrderID(), paid.getCpOrderID().startsWith("XL"));
        assertEquals(6.0, paid.getAmount(), 0.001);
        assertEquals(1, paid.getCount());
        assertEquals("p1", paid.getGoodsID());
        assertEquals("Gem", paid.getGoodsName());
    }

    @Test
    public void channelPayResultsReachUnity() throws Exception {
        startAndLogin();
        // With the channel set to pay, the same call ends in errorCode 0.
        Payment.getInstance().setPaid(true);
        app.call(PAY);
        assertEquals("{\"functionName\":\"OnPay\",\"errorCode\":0}", AppDriver.lastMessage("OnPay"));

        // A cancel in the channel (the aggregator's 33) is a failed payment, not a failed re-login.
        QuickSDK.getInstance().getPayNotifier().onCancel(Payment.getInstance().getLastOrder().getCpOrderID());
        // The cancel result reaches Unity only after the pending main-thread work has run.
        app.settle();
        assertEquals("{\"functionName\":\"OnPay\",\"errorCode\":1}", AppDriver.lastMessage("OnPay"));
        assertTrue(AppDriver.lastMessage("OnLogin").contains("\"errorCode\":0"));
    }

    @Test
    public void badProductNumberOrRefusedOrderNeverReachesTheChannel() throws Exception {
        startAndLogin();
        // productNumber is parsed only after the order is created on the backend.
        InvocationTargetException thrown = assertThrows(InvocationTargetException.class,
                () -> app.call(PAY.replace("\"productNumber\":\"1\"", "\"productNumber\":\"one\"")));
        assertTrue(thrown.getCause() instanceof NumberFormatException);
        app.settle();
        // The count is still 1, which shows the backend stored the order before the bad number
        // stopped the call.
        assertEquals(1, app.backend.orders.size());

        // Signed with another secret, the order is refused and its message shown.
        XLSDK.getInstance().getSDKParams().put("AppSecret", "not-the-app-secret");
        app.call(PAY);
        assertEquals("sign error", ShadowToast.getTextOfLatestToast());
        assertEquals(1, app.backend.orders.size());

        // Neither failure produced an OnPay message or a channel order.
        assertNull(AppDriver.lastMessage("OnPay"));
        assertNull(Payment.getInstance().getLastOrder());
    }

    @Test
    public void aFailedOrderRequestShowsItsReplyAndDoesNotCrash() throws Exception {
        startAndLogin();
        // The loaded config is a private field, so it is changed by reflection to send the order
        // request elsewhere.
        Field config = InitAllConfigInfo.class.getDeclaredField("config");
        config.setAccessible(true);
        JSONObject loaded = (JSONObject) config.get(InitAllConfigInfo.getInstance());
        loaded.put("generate_order_url", "http://127.0.0.1:1/order"); // nothing listens: an empty reply
        app.call(PAY);
        assertEquals("", ShadowToast.getTextOfLatestToast());
        // The backend answers an unknown path with 404, and the app shows "Not Found" as the
        // toast, not the body's message.
        loaded.put("generate_order_url", "http://127.0.0.1:" + BackendServer.PORT + "/none");
        app.call(PAY);
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.lastMessage("OnPay"));
        assertNull(Payment.getInstance().getLastOrder());
    }

    @Test
    public void callOrderInfoReportsThePurchaseWithTheReportBillingPrice() throws Exception {
        startAndLogin();
        // reportedPurchases is static, so it is read below with a null target.
        Field reportedPurchases = Class.forName("com.mitanix.sdk.channel.OrderInfoHelper").getDeclaredField("reportedPurchases");
        reportedPurchases.setAccessible(true);
        // Report_Billing_Info=0-10-100-5-1,...: a price of 6 is reported as 5.
        app.call("_callOrderInfo {\"cpOrderId\":\"o6\",\"price\":\"6\",\"produceId\":\"p1\",\"produceName\":\"Gem\","
                + "\"goodsNumber\":\"2\",\"currency\":\"CNY\",\"payChannel\":\"qk\",\"orderType\":\"gem\"}");
        List<?> reported = (List<?>) reportedPurchases.get(null);
        assertEquals(1, reported.size());
        JSONObject record = new JSONObject((String) reported.get(0));
        assertEquals("TouTiao", record.getString("platform"));
        assertEquals("o6", record.getString("order_id"));
        // The reported price is the mapped 5 for one unit. It is not multiplied by goodsNumber 2,
        // which is reported on its own as product_num.
        assertEquals("5", record.getString("price"));
        assertEquals("2", record.getString("product_num"));
        assertEquals("purchase type=gem name=Gem id=p1 num=2 channel=qk currency=CNY success=true amount=5",
                GameReportHelper.events.get(GameReportHelper.events.size() - 1));
        assertEquals("purchase o6", BehaviorTrackHelper.events.get(BehaviorTrackHelper.events.size() - 1));
    }
}
