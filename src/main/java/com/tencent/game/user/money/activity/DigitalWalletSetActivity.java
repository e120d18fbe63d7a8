/*
 * Form for virtual-currency wallets that both adds and edits. An intent without a "B" extra gives
 * an empty add form, while a wallet passed from the list fills the fields and shows the delete
 * button and, if the wallet is not the default, the set-default button. Saving checks the fields
 * and hands them to UserBankSetImpl as type "V" with bank type "VIRTUAL"; delete and set-default
 * pass the stored wallet.
 */
package com.tencent.game.user.money.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.entity.UserBank;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.user.money.contract.UserBankSetContract;
import com.tencent.game.user.money.impl.UserBankSetImpl;

/**
 * 添加或查看、修改虚拟币钱包：币种、钱包地址、交易平台
 */
public class DigitalWalletSetActivity extends BaseLBTitleActivity implements UserBankSetContract.View {
    private UserBankSetContract.Presenter mPresenter;
    private EditText etCurrency;
    private EditText etAddress;
    private EditText etPlatform;
    private EditText editPwd;
    private UserBank userBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_wallet_set);
        // The presenter is created directly here; setPresenter can replace it later.
        mPresenter = new UserBankSetImpl(this);
        etCurrency = findViewById(R.id.et_currency);
        etAddress = findViewById(R.id.et_address);
        etPlatform = findViewById(R.id.et_platform);
        editPwd = findViewById(R.id.editPwd);
        // Null when the form is opened to add a new wallet.
        userBank = (UserBank) getIntent().getSerializableExtra("B");
        // 从列表打开时显示该钱包；可修改时须填取款密码，否则只读
        if (userBank != null) {
            etCurrency.setText(userBank.getBankName());
            etAddress.setText(userBank.getCardNo());
            etPlatform.setText(userBank.getSubAddress());
            findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
            // Set-default is offered only when the wallet is not already the default, which is
            // marked "Y".
            if (!userBank.getIsDefault().equals("Y")) {
                findViewById(R.id.btn_defalut).setVisibility(View.VISIBLE);
            }
            // editAble defaults to false, so an intent without that extra gives the read-only
            // view.
            if (getIntent().getBooleanExtra("editAble", false)) {
                editPwd.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.btn_save).setVisibility(View.GONE);
                // Removing focusability stops the fields from being edited while still showing
                // their text.
                etCurrency.setFocusable(false);
                etAddress.setFocusable(false);
                etPlatform.setFocusable(false);
            }
        }
    }

    @Override
    public void bindBankImpl(View view) {
        String currency = etCurrency.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String platform = etPlatform.getText().toString().trim();
        // The fields are trimmed first, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(currency) || TextUtils.isEmpty(address) || TextUtils.isEmpty(platform)) {
            new LBDialog.BuildMessage(this).creat("请填写币种、钱包地址和交易平台", "提示", "知道了", null, null, null, null);
            return;
        }
        // The password is taken as typed, without the trimming the other fields get.
        String drawPW = editPwd.getText().toString();
        // 修改已有的钱包须填取款密码，新增时为空
        if (userBank != null && TextUtils.isEmpty(drawPW)) {
            new LBDialog.BuildMessage(this).creat("请输入取款密码", "提示", "知道了", null, null, null, null);
            return;
        }
        // The wallet's currency, address and platform fill the bank name, card number and
        // sub-address slots, and the full name is sent empty.
        mPresenter.bindBankImpl(userBank, currency, "VIRTUAL", address, platform, "", "V", drawPW);
    }

    @Override
    public void unbindBankImpl(View view) {
        // userBank is non-null only when the form was opened from the list, which is also the only
        // case that makes the delete button visible.
        mPresenter.unbindBankImpl(userBank);
    }

    @Override
    public void setDefault(View view) {
        mPresenter.setDefault(userBank);
    }

    @Override
    public void setPresenter(UserBankSetContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
