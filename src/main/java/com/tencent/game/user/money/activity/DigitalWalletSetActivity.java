package com.tencent.game.user.money.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.user.money.contract.UserBankSetContract;
import com.tencent.game.user.money.impl.UserBankSetImpl;

/**
 * 添加虚拟币钱包：币种、钱包地址、交易平台
 */
public class DigitalWalletSetActivity extends BaseLBTitleActivity implements UserBankSetContract.View {
    private UserBankSetContract.Presenter mPresenter;
    private EditText etCurrency;
    private EditText etAddress;
    private EditText etPlatform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_wallet_set);
        mPresenter = new UserBankSetImpl(this);
        etCurrency = findViewById(R.id.et_currency);
        etAddress = findViewById(R.id.et_address);
        etPlatform = findViewById(R.id.et_platform);
    }

    @Override
    public void bindBankImpl(View view) {
        String currency = etCurrency.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String platform = etPlatform.getText().toString().trim();
        if (TextUtils.isEmpty(currency) || TextUtils.isEmpty(address) || TextUtils.isEmpty(platform)) {
            new LBDialog.BuildMessage(this).creat("请填写币种、钱包地址和交易平台", "提示", "知道了", null, null, null, null);
            return;
        }
        mPresenter.bindBankImpl(null, currency, "VIRTUAL", address, platform, "", "V", "");
    }

    /**
     * 本页只添加钱包，没有删除
     */
    @Override
    public void unbindBankImpl(View view) {
    }

    /**
     * 本页只添加钱包，没有设置默认
     */
    @Override
    public void setDefault(View view) {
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
