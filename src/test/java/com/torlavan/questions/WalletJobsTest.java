/*
 * Drives the wallet screens against the backend. Each test logs a user in and gives it cash,
 * tickets or qubi through API calls. It then checks what the screens show, which inputs they
 * refuse, and what the backend wallet holds afterwards. Cash comes from paid entries into the
 * user's own issue. Record lists are paged and refreshed by simulated drags.
 */
package com.torlavan.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torlavan.questions.activity.CashRecordActivity;
import com.torlavan.questions.activity.ExchangeTicketActivity;
import com.torlavan.questions.activity.QuBRecordActivity;
import com.torlavan.questions.activity.TicketLogActivity;
import com.torlavan.questions.activity.WalletActivity;
import com.torlavan.questions.activity.WithdrawActivity;
import com.torlavan.questions.utils.UserUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WalletJobsTest extends AccountJobSupport {

    /** Logs a user in whose wallet holds the given cash: that many users pay into its issue. */
    private static int[] userWithCash(int cash) {
        // Each paid entry moves the issue's 10 tickets to the owner as 10 / 10.0 = 1.0 cash, so
        // the cash equals the number of joins. The returned array is read by the tests as {issue
        // id, question id}.
        loginAs(phone());
        int[] issue = releaseIssue(UserUtils.getLoginUserToken());
        for (int i = 0; i < cash; i++) {
            joinPaid(signUp(null), issue);
        }
        return issue;
    }

    @Test
    public void walletShowsBalancesAndOpensEachRecord() {
        // Three joins by others give 3.0 cash. The owner's own paid entry adds 1.0 and takes 10 of
        // the 50 starting tickets, and a right paid answer earns 20 qubi. That gives the 4.0, 40.0
        // and 20.0 asserted below.
        int[] own = userWithCash(3);
        String me = UserUtils.getLoginUserToken();
        joinPaid(me, own); // -10 tickets, +1 cash
        as(me, "POST", "/v1/issue/challage", "{\"iid\":" + own[0] + ",\"qid\":" + own[1] + ",\"answer\":1}"); // +20 qubi

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView amount = wallet.findViewById(R.id.tv_amount);
        waitFor(() -> amount.length() > 0);
        assertEquals("4.0", amount.getText().toString());
        assertEquals("40.0", ((TextView) wallet.findViewById(R.id.tv_ticket)).getText().toString());
        assertEquals("20.0", ((TextView) wallet.findViewById(R.id.tv_qubi)).getText().toString());

        // The four cash rows are the four 1.0 incomes: three joins by others and the owner's own
        // entry.
        tap(wallet.findViewById(R.id.ll_amount_record));
        CashRecordActivity cash = follow(wallet, CashRecordActivity.class);
        waitFor(() -> rows(cash.findViewById(R.id.rv)) == 4);
        tap(wallet.findViewById(R.id.ll_ticket_record));
        TicketLogActivity tickets = follow(wallet, TicketLogActivity.class);
        waitFor(() -> rows(tickets.findViewById(R.id.rv)) == 2); // 新人礼包 +50, entry -10
        tap(wallet.findViewById(R.id.ll_qubi_record));
        QuBRecordActivity qubi = follow(wallet, QuBRecordActivity.class);
        waitFor(() -> rows(qubi.findViewById(R.id.rv)) == 1);
        frames();
        // The backend record holds 20.0, but the row is expected to show it signed and without
        // decimals.
        TextView num = qubi.findViewById(R.id.rv).findViewById(R.id.tv_num);
        assertEquals("+20", num.getText().toString());
    }

    @Test
    public void exchangeRefusesBlankZeroAndPastBalanceThenBuysTenTicketsAUnit() {
        userWithCash(2);
        // the spinner a user cancels takes its load along: the balance that answers later is not shown
        ExchangeTicketActivity cancelled;
        // This works because QuizServer.handle routes each request inside synchronized(this). The
        // activity's balance request therefore blocks until this block ends.
        synchronized (server) { // the backend answers once the spinner is gone
            cancelled = Robolectric.buildActivity(ExchangeTicketActivity.class).setup().get();
            Dialog spinner = ShadowDialog.getLatestDialog();
            assertTrue(spinner.isShowing());
            spinner.cancel();
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
        assertEquals(0, ((TextView) cancelled.findViewById(R.id.tv_amount)).length());

        ExchangeTicketActivity exchange = Robolectric.buildActivity(ExchangeTicketActivity.class).setup().get();
        TextView balance = exchange.findViewById(R.id.tv_amount);
        waitFor(() -> balance.length() > 0);
        TextView amount = exchange.findViewById(R.id.et_exchange_amount);
        // With a balance of 2.0, only 3 exceeds it, so only 3 gets the other toast. Backend cash
        // still being 2.0 after each try shows that no exchange went through.
        for (String refused : new String[]{"", "0", "3"}) {
            amount.setText(refused);
            tap(exchange.findViewById(R.id.btn_exchange));
            settle();
            assertTrue(refused, toasted(refused.equals("3") ? R.string.duihuanjinebunengdayudangqianjine
                    : R.string.qingxianshuruduihuanjine));
            assertEquals(2.0, wallet().get("cash").getAsDouble(), 1e-9);
        }
        // Each cash unit buys ten tickets: 2 shows 20. Afterwards cash is 2.0 - 2.0 = 0 and
        // tickets are 50 + 20 = 70.
        amount.setText("2");
        assertEquals("20", ((TextView) exchange.findViewById(R.id.tv_exchange_ticket)).getText().toString());
        tap(exchange.findViewById(R.id.btn_exchange));
        waitFor(exchange::isFinishing);
        assertTrue(toasted(R.string.duihuanchenggong));
        assertEquals(0.0, wallet().get("cash").getAsDouble(), 1e-9);
        assertEquals(70.0, wallet().get("ticket").getAsDouble(), 1e-9);
    }

    @Test
    public void withdrawNeedsWechatAndRefusesBlankZeroAndPastBalance() {
        userWithCash(2);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // Without a WeChat binding the tap must only toast and start nothing. Binding an open id
        // through the OAuth bind call then lets the same tap open WithdrawActivity.
        tap(wallet.findViewById(R.id.btn_withdraw));
        waitFor(() -> toasted(R.string.qingxianbangdingweixin));
        assertEquals(null, shadowOf(wallet).getNextStartedActivity());
        post("/v1/auth/oauth/bind", "{\"open_id\":\"o-" + phone() + "\",\"kind\":1}");
        tap(wallet.findViewById(R.id.btn_withdraw));
        waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        WithdrawActivity withdraw = follow(wallet, WithdrawActivity.class);
        TextView balance = withdraw.findViewById(R.id.tv_amount);
        waitFor(() -> balance.length() > 0);
        assertEquals("￥2.0", balance.getText().toString());
        TextView amount = withdraw.findViewById(R.id.et_amount);
        // Each input is paired with the resource name of the toast it must raise, looked up by
        // name below. "." is expected to get the same toast as blank, and 2.5 exceeds the 2.0
        // balance.
        String[][] refused = {{"", "qingshurutixianjine"}, {"0", "tixianjinebunengweiling"},
                {".", "qingshurutixianjine"}, {"2.5", "tixianjinebunengdayushengyujine"}};
        for (String[] r : refused) {
            amount.setText(r[0]);
            tap(withdraw.findViewById(R.id.btn_tixian));
            settle();
            assertTrue(r[0], toasted(withdraw.getResources().getIdentifier(r[1], "string", withdraw.getPackageName())));
            assertEquals(2.0, wallet().get("cash").getAsDouble(), 1e-9);
        }
        // A valid 1.5 leaves 2.0 - 1.5 = 0.5 on the backend once the screen has finished.
        amount.setText("1.5");
        tap(withdraw.findViewById(R.id.btn_tixian));
        waitFor(withdraw::isFinishing);
        assertTrue(toasted(R.string.tixianchenggong));
        assertEquals(0.5, wallet().get("cash").getAsDouble(), 1e-9);
    }

    @Test
    public void ticketRecordsPageUntilTheEndAndRefreshFromTheTop() {
        loginAs(phone());
        String code = call("GET", "/v1/auth/user/" + UserUtils.getLoginUserId(), null)
                .getAsJsonObject("data").get("inviteCode").getAsString();
        for (int i = 0; i < 31; i++) {
            signUp(code); // +10 tickets each: 32 records with 新人礼包, a page holds 30
        }
        TicketLogActivity log = Robolectric.buildActivity(TicketLogActivity.class).setup().get();
        com.jcodecraeer.xrecyclerview.XRecyclerView rv = log.findViewById(R.id.rv);
        // The backend lists records newest first and slices them by limit and page. Page 1 holds
        // rows 1-30, page 2 rows 31-32, and page 3 starts at 60, past the 32 rows, so it is empty.
        waitFor(() -> rows(rv) == 30);
        frames();
        flick(rv);
        waitFor(() -> rows(rv) == 32);
        frames();
        flick(rv); // page 3 is empty: nothing added, nothing lost
        settle();
        assertEquals(32, rows(rv));
        pull(rv); // back to page 1, and paging starts again from there
        // Shrinking from 32 to 30 shows the refresh replaced the list instead of appending to it.
        // Growing back to 32 shows the next load asked for page 2 again, since page 3 would be
        // empty.
        waitFor(() -> rows(rv) == 30);
        frames();
        flick(rv);
        waitFor(() -> rows(rv) == 32);
    }

    @Test
    public void anEmptyRecordListPulledOnceCanBePulledAgain() {
        loginAs(phone());
        String me = UserUtils.getLoginUserToken();
        int[] own = releaseIssue(me);
        // Both lists start empty: the new user holds only the ticket gift, and no cash or qubi
        // records.
        RecyclerView cash = Robolectric.buildActivity(CashRecordActivity.class).setup().get().findViewById(R.id.rv);
        RecyclerView qubi = Robolectric.buildActivity(QuBRecordActivity.class).setup().get().findViewById(R.id.rv);
        settle();
        pull(cash);
        pull(qubi);
        settle(); // both come back empty
        assertNull(ShadowToast.getTextOfLatestToast()); // an empty page is no error
        joinPaid(me, own); // +1 cash as the owner
        as(me, "POST", "/v1/issue/challage", "{\"iid\":" + own[0] + ",\"qid\":" + own[1] + ",\"answer\":1}"); // +20 qubi
        // The second pull must still load. Each list then gets the single record that the owner's
        // paid entry and right answer just made.
        pull(cash);
        pull(qubi);
        waitFor(() -> rows(cash) == 1 && rows(qubi) == 1);
    }

    /** Pulls the list down from its top, as a finger does. */
    static void pull(android.view.View rv) {
        // Scrolling far up first puts the list at its top, so the drag starts from there. The
        // finger then moves 390 px down within 50 ms.
        rv.scrollBy(0, -100000);
        long t = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 10, 400, 0));
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 10, 400, 0));
    }
}
