/*
 * Wires a BuyTicketActivity to its layout. The constructor looks up each required view by id in
 * source, checks its type and stores it in the matching target field. For eight clickable views it
 * also keeps a private reference and installs a debouncing click listener that forwards to the
 * target's onViewClicked: the back row calls the no-argument form, while the five amount rows and
 * two pay images call the form taking the clicked view. unbind may run once after binding; it
 * clears the target's fields, detaches those listeners and drops target, so a second call throws.
 */
package com.torlavan.questions.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlavan.questions.R;

public class BuyTicketActivity_ViewBinding<T extends BuyTicketActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; a null here is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * Private copies of the clickable views, kept so unbind can still reach them to remove listeners
   * after the target's own fields have been nulled.
   */
  private View llBackView;

  private View rlOptionAmount1View;

  private View rlOptionAmount2View;

  private View rlOptionAmount3View;

  private View rlOptionAmount4View;

  private View rlOptionAmount5View;

  private View ivPayWxView;

  private View ivPayAlipayView;

  /**
   * Runs on the main thread because it reads views and attaches listeners. Each description string
   * names the field, and the method where there is one, in the error raised when an id is absent
   * from source or holds a view of another type.
   */
  @UiThread
  public BuyTicketActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first, so the same reference can be cast into the field and also
    // receive the listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // The debouncing listener ignores further clicks until the main thread has finished with the
    // one in progress, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only the back row uses the no-argument overload; every other clickable view passes the
        // clicked view p0, so one handler can tell them apart by id.
        target.onViewClicked();
      }
    });
    // Views with no click handler are found and type-checked in a single call and are not kept
    // privately.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvTicket = Utils.findRequiredViewAsType(source, R.id.tv_ticket, "field 'tvTicket'", TextView.class);
    target.tvOptionAmount1 = Utils.findRequiredViewAsType(source, R.id.tv_option_amount_1, "field 'tvOptionAmount1'", TextView.class);
    target.tvOptionTicket1 = Utils.findRequiredViewAsType(source, R.id.tv_option_ticket_1, "field 'tvOptionTicket1'", TextView.class);
    target.ivOptionTicket1 = Utils.findRequiredViewAsType(source, R.id.iv_option_ticket_1, "field 'ivOptionTicket1'", ImageView.class);
    // First of five identical groups: amount text, ticket text, ticket image, then the row around
    // them. Only the row gets a listener.
    view = Utils.findRequiredView(source, R.id.rl_option_amount_1, "field 'rlOptionAmount1' and method 'onViewClicked'");
    target.rlOptionAmount1 = Utils.castView(view, R.id.rl_option_amount_1, "field 'rlOptionAmount1'", RelativeLayout.class);
    rlOptionAmount1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOptionAmount2 = Utils.findRequiredViewAsType(source, R.id.tv_option_amount_2, "field 'tvOptionAmount2'", TextView.class);
    target.tvOptionTicket2 = Utils.findRequiredViewAsType(source, R.id.tv_option_ticket_2, "field 'tvOptionTicket2'", TextView.class);
    target.ivOptionTicket2 = Utils.findRequiredViewAsType(source, R.id.iv_option_ticket_2, "field 'ivOptionTicket2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_option_amount_2, "field 'rlOptionAmount2' and method 'onViewClicked'");
    target.rlOptionAmount2 = Utils.castView(view, R.id.rl_option_amount_2, "field 'rlOptionAmount2'", RelativeLayout.class);
    rlOptionAmount2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOptionAmount3 = Utils.findRequiredViewAsType(source, R.id.tv_option_amount_3, "field 'tvOptionAmount3'", TextView.class);
    target.tvOptionTicket3 = Utils.findRequiredViewAsType(source, R.id.tv_option_ticket_3, "field 'tvOptionTicket3'", TextView.class);
    target.ivOptionTicket3 = Utils.findRequiredViewAsType(source, R.id.iv_option_ticket_3, "field 'ivOptionTicket3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_option_amount_3, "field 'rlOptionAmount3' and method 'onViewClicked'");
    target.rlOptionAmount3 = Utils.castView(view, R.id.rl_option_amount_3, "field 'rlOptionAmount3'", RelativeLayout.class);
    rlOptionAmount3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOptionAmount4 = Utils.findRequiredViewAsType(source, R.id.tv_option_amount_4, "field 'tvOptionAmount4'", TextView.class);
    target.tvOptionTicket4 = Utils.findRequiredViewAsType(source, R.id.tv_option_ticket_4, "field 'tvOptionTicket4'", TextView.class);
    target.ivOptionTicket4 = Utils.findRequiredViewAsType(source, R.id.iv_option_ticket_4, "field 'ivOptionTicket4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_option_amount_4, "field 'rlOptionAmount4' and method 'onViewClicked'");
    target.rlOptionAmount4 = Utils.castView(view, R.id.rl_option_amount_4, "field 'rlOptionAmount4'", RelativeLayout.class);
    rlOptionAmount4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOptionAmount5 = Utils.findRequiredViewAsType(source, R.id.tv_option_amount_5, "field 'tvOptionAmount5'", TextView.class);
    target.tvOptionTicket5 = Utils.findRequiredViewAsType(source, R.id.tv_option_ticket_5, "field 'tvOptionTicket5'", TextView.class);
    target.ivOptionTicket5 = Utils.findRequiredViewAsType(source, R.id.iv_option_ticket_5, "field 'ivOptionTicket5'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_option_amount_5, "field 'rlOptionAmount5' and method 'onViewClicked'");
    target.rlOptionAmount5 = Utils.castView(view, R.id.rl_option_amount_5, "field 'rlOptionAmount5'", RelativeLayout.class);
    rlOptionAmount5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two payment images follow the same pattern as the amount rows and reach the same
    // view-taking handler.
    view = Utils.findRequiredView(source, R.id.iv_pay_wx, "field 'ivPayWx' and method 'onViewClicked'");
    target.ivPayWx = Utils.castView(view, R.id.iv_pay_wx, "field 'ivPayWx'", ImageView.class);
    ivPayWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pay_alipay, "field 'ivPayAlipay' and method 'onViewClicked'");
    target.ivPayAlipay = Utils.castView(view, R.id.iv_pay_alipay, "field 'ivPayAlipay'", ImageView.class);
    ivPayAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every view field in the activity so it no longer holds the layout's views.
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvTicket = null;
    target.tvOptionAmount1 = null;
    target.tvOptionTicket1 = null;
    target.ivOptionTicket1 = null;
    target.rlOptionAmount1 = null;
    target.tvOptionAmount2 = null;
    target.tvOptionTicket2 = null;
    target.ivOptionTicket2 = null;
    target.rlOptionAmount2 = null;
    target.tvOptionAmount3 = null;
    target.tvOptionTicket3 = null;
    target.ivOptionTicket3 = null;
    target.rlOptionAmount3 = null;
    target.tvOptionAmount4 = null;
    target.tvOptionTicket4 = null;
    target.ivOptionTicket4 = null;
    target.rlOptionAmount4 = null;
    target.tvOptionAmount5 = null;
    target.tvOptionTicket5 = null;
    target.ivOptionTicket5 = null;
    target.rlOptionAmount5 = null;
    target.ivPayWx = null;
    target.ivPayAlipay = null;

    // Listeners are removed through the private copies because the target fields were nulled
    // above. Each listener captures target, so a listener left attached would keep the activity
    // reachable from its view.
    llBackView.setOnClickListener(null);
    llBackView = null;
    rlOptionAmount1View.setOnClickListener(null);
    rlOptionAmount1View = null;
    rlOptionAmount2View.setOnClickListener(null);
    rlOptionAmount2View = null;
    rlOptionAmount3View.setOnClickListener(null);
    rlOptionAmount3View = null;
    rlOptionAmount4View.setOnClickListener(null);
    rlOptionAmount4View = null;
    rlOptionAmount5View.setOnClickListener(null);
    rlOptionAmount5View = null;
    ivPayWxView.setOnClickListener(null);
    ivPayWxView = null;
    ivPayAlipayView.setOnClickListener(null);
    ivPayAlipayView = null;

    // Done last so the guard above rejects any later unbind.
    this.target = null;
  }
}
