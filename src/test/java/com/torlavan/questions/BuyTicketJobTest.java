/*
 * Drives the ticket purchase screen under Robolectric through each way it can be paid, logging a
 * user in first and checking that the ticket balance the backend reports stays at 50 when no
 * payment completes. The Alipay and WeChat tests tap the real screen and wait for the app's own
 * reaction, while the status test posts answers straight into the activity's private handler. The
 * field helper reads private BuyTicketActivity state by reflection, so the assertions can see the
 * chosen amount, the order text and the handler.
 */
package com.torlavan.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.torlavan.questions.activity.BuyTicketActivity;
import com.torlavan.questions.activity.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class BuyTicketJobTest extends AccountJobSupport {

    @Test
    public void alipayOrderIsLeftUnpaidAndAddsNoTickets() throws Exception {
        loginAs(phone());
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        tap(wallet.findViewById(R.id.btn_buy_ticket));
        BuyTicketActivity buy = follow(wallet, BuyTicketActivity.class);
        TextView tickets = buy.findViewById(R.id.tv_ticket);
        waitFor(() -> tickets.length() > 0);
        // The screen shows the same starting balance that the last assertion reads back from the
        // backend, so a purchase that went through would change one of the two.
        assertEquals("50.0", tickets.getText().toString());

        // a tap anywhere on the fourth or fifth box selects it, as on the first three
        tap(buy.findViewById(R.id.rl_option_amount_5));
        // Option 5 sets the private ticket count to 5000.
        assertEquals(5000, field(buy, "buy_ticket_num"));
        // Option 3 is chosen last, so the order checked below is for 500 tickets at 50.
        tap(buy.findViewById(R.id.rl_option_amount_3));
        tap(buy.findViewById(R.id.iv_pay_alipay));
        // The Alipay call ends in the failure toast here, and the order text is read only after
        // it, once it has been set.
        waitFor(() -> toasted("支付失败"));
        // the order the server made is for the chosen option: 500 tickets for 50
        assertTrue(field(buy, "orderInfo").toString().contains("total_amount=50.0&subject=500张门票"));
        // The balance is read from the backend, not the screen, so an unpaid order must leave it
        // at 50.0.
        assertEquals(50.0, wallet().get("ticket").getAsDouble(), 1e-9);
    }

    @Test
    public void wechatOrderGoesToTheSdkAndAddsNoTickets() {
        loginAs(phone());
        BuyTicketActivity buy = Robolectric.buildActivity(BuyTicketActivity.class).setup().get();
        tap(buy.findViewById(R.id.iv_pay_wx));
        // the order reached WeChat OpenSDK, which cannot pay here: WeChat is not installed
        waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.startsWith("sendReq failed")));
        assertEquals(50.0, wallet().get("ticket").getAsDouble(), 1e-9);
    }

    /** The answers of PayTask.payV2 as the app's handler reads them through PayResult (test code alone feeds "9000"). */
    @Test
    public void onlyAlipayStatus9000CountsAsPaid() throws Exception {
        loginAs(phone());
        BuyTicketActivity buy = Robolectric.buildActivity(BuyTicketActivity.class).setup().get();
        // Messages posted to this handler take the same path the payment result takes, without any
        // SDK involved.
        Handler handler = (Handler) field(buy, "mHandler");
        // Each pair is a resultStatus and the toast it must produce; the null row leaves the key
        // out of the map entirely.
        String[][] answers = {{"9000", "支付成功"}, {"8000", "支付失败"}, {"6001", "支付失败"}, {null, "支付失败"}};
        for (String[] answer : answers) {
            Map<String, String> raw = new HashMap<>();
            if (answer[0] != null) {
                raw.put("resultStatus", answer[0]);
            }
            raw.put("result", "{\"alipay_trade_app_pay_response\":{}}");
            raw.put("memo", "备注");
            // The message carries what=1 with the raw map as its object, the shape the handler
            // reads through PayResult.
            handler.sendMessage(Message.obtain(handler, 1, raw));
            // The handler runs on the main looper, so it has to be settled before the toast can be
            // checked.
            settle();
            // The status serves as the assertion message, so a failure names the answer that
            // broke.
            assertTrue(answer[0], toasted(answer[1]));
        }
    }

    /**
     * The field is always looked up on BuyTicketActivity, so only fields declared there can be
     * read, not inherited ones.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = BuyTicketActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
