/*
 * ButterKnife-style view binding for RechargeDigitalWalletActivity. The constructor finds each
 * required view in the source tree by resource id, casts it to the field's widget type and assigns
 * it to the activity's field. Five of those views also get a debouncing click listener that
 * forwards to the activity's single onViewClicked handler. Those five views are kept in this
 * object's own fields so that unbind can detach their listeners after nulling every activity
 * field. The binding is one-shot: a second unbind call throws instead of running twice.
 */
package com.tencent.game.user.money.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.game.R;

public class RechargeDigitalWalletActivity_ViewBinding implements Unbinder {
  private RechargeDigitalWalletActivity target;

  /**
   * Kept only so unbind can remove the click listener; the other four click-view fields below
   * serve the same purpose.
   */
  private View depositorTimeClickView;

  private View validCodeClickView;

  private View payClickView;

  private View walletAddressCopyClickView;

  private View tvRateClickView;

  public RechargeDigitalWalletActivity_ViewBinding(RechargeDigitalWalletActivity target) {
    // Binds against the window's decor view, so every id looked up below must be somewhere in the
    // activity's content layout.
    this(target, target.getWindow().getDecorView());
  }

  public RechargeDigitalWalletActivity_ViewBinding(final RechargeDigitalWalletActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not the given class; the
    // quoted text names the field in that error message.
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.depositor_time, "field 'depositorTime' and method 'onViewClicked'");
    target.depositorTime = Utils.castView(view, R.id.depositor_time, "field 'depositorTime'", TextView.class);
    // The found view is stored before the listener is attached so unbind can later clear it, even
    // though the field is already set on the target.
    depositorTimeClickView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so rapid double taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.depositorName = Utils.findRequiredViewAsType(source, R.id.depositor_name, "field 'depositorName'", EditText.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.remarkOnlineLayout = Utils.findRequiredViewAsType(source, R.id.remarkOnlineLayout, "field 'remarkOnlineLayout'", LinearLayout.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.remarkLayout = Utils.findRequiredViewAsType(source, R.id.remarkLayout, "field 'remarkLayout'", LinearLayout.class);
    target.valid = Utils.findRequiredViewAsType(source, R.id.valid, "field 'valid'", EditText.class);
    view = Utils.findRequiredView(source, R.id.valid_code, "field 'validCode' and method 'onViewClicked'");
    target.validCode = Utils.castView(view, R.id.valid_code, "field 'validCode'", ImageView.class);
    validCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.validLayout = Utils.findRequiredViewAsType(source, R.id.validLayout, "field 'validLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pay, "field 'pay' and method 'onViewClicked'");
    target.pay = Utils.castView(view, R.id.pay, "field 'pay'", Button.class);
    payClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWalletAddress = Utils.findRequiredViewAsType(source, R.id.tv_wallet_address, "field 'tvWalletAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wallet_address_copy, "field 'walletAddressCopy' and method 'onViewClicked'");
    target.walletAddressCopy = Utils.castView(view, R.id.wallet_address_copy, "field 'walletAddressCopy'", TextView.class);
    walletAddressCopyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rate, "field 'tvRate' and method 'onViewClicked'");
    target.tvRate = Utils.castView(view, R.id.tv_rate, "field 'tvRate'", TextView.class);
    tvRateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCurrencyCount = Utils.findRequiredViewAsType(source, R.id.et_currency_count, "field 'etCurrencyCount'", EditText.class);
    // tvAmount is bound as an EditText despite its tv prefix, so the activity field must be
    // declared with a compatible type or the cast fails at bind time.
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", EditText.class);
    target.etOrderid = Utils.findRequiredViewAsType(source, R.id.et_orderid, "field 'etOrderid'", EditText.class);
    target.layoutDespositerName = Utils.findRequiredViewAsType(source, R.id.layout_despositer_name, "field 'layoutDespositerName'", LinearLayout.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvOwn = Utils.findRequiredViewAsType(source, R.id.tv_own, "field 'tvOwn'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeDigitalWalletActivity target = this.target;
    // target doubles as the bound flag: it is nulled first, so a repeated unbind fails here rather
    // than touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQrcode = null;
    target.depositorTime = null;
    target.depositorName = null;
    target.tvRemark = null;
    target.remarkOnlineLayout = null;
    target.etRemark = null;
    target.remarkLayout = null;
    target.valid = null;
    target.validCode = null;
    target.validLayout = null;
    target.pay = null;
    target.tvWalletAddress = null;
    target.walletAddressCopy = null;
    target.tvRate = null;
    target.etCurrencyCount = null;
    target.tvAmount = null;
    target.etOrderid = null;
    target.layoutDespositerName = null;
    target.tvAccount = null;
    target.tvOwn = null;

    // Clearing listeners drops the anonymous listeners' reference to the activity, and nulling the
    // fields lets the views be released with it.
    depositorTimeClickView.setOnClickListener(null);
    depositorTimeClickView = null;
    validCodeClickView.setOnClickListener(null);
    validCodeClickView = null;
    payClickView.setOnClickListener(null);
    payClickView = null;
    walletAddressCopyClickView.setOnClickListener(null);
    walletAddressCopyClickView = null;
    tvRateClickView.setOnClickListener(null);
    tvRateClickView = null;
  }
}
