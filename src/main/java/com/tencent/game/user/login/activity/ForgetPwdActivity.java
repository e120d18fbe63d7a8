/*
 * Forgot-password screen that collects an account, a password and a captcha answer, and hands them
 * to a ForgetPwdContract presenter. On creation it asks the presenter for a captcha image, which
 * comes back through setVcode. Tapping the image or calling refreshCode shows a placeholder and
 * requests a new captcha. The save button submits the trimmed field values.
 */
package com.tencent.game.user.login.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.service.LoadDialogFactory;
import com.tencent.game.user.login.contract.ForgetPwdContract;
import com.tencent.game.user.login.impl.ForgetPwdImpl;

public class ForgetPwdActivity extends BaseLBTitleActivity implements ForgetPwdContract.View {

    @BindView(R.id.user_account)
    EditText userAccount;
    @BindView(R.id.recharge_password)
    EditText rechargePassword;
    @BindView(R.id.valid_code)
    EditText validCode;
    @BindView(R.id.valid_img)
    ImageView validImg;

    /**
     * Set in onCreate. setPresenter ignores its argument, so this instance is never replaced.
     */
    private ForgetPwdContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        // Binding must happen before the first captcha request, because setVcode writes into
        // validImg.
        ButterKnife.bind(this);
        presenter = new ForgetPwdImpl(this);
        presenter.refreshValidCode();
    }

    @Override
    public void showVaildLayout() {
    }

    @Override
    public void dismiss() {

    }

    @Override
    public void show() {

    }

    @Override
    public void setVcode(Bitmap vcode) {
        // Closes this activity's loading dialog before showing the image.
        LoadDialogFactory.getInstance().destroy(this);
        validImg.setImageBitmap(vcode);
    }

    @Override
    public void refreshCode() {
        presenter.refreshValidCode();
        // The placeholder stays visible until setVcode delivers the new bitmap.
        validImg.setImageResource(R.mipmap.valid_holder);
    }

    @OnClick({R.id.valid_img, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.valid_img:
                validImg.setImageResource(R.mipmap.valid_holder);
                presenter.refreshValidCode();
                break;
            case R.id.btn_save:
                // All three values are trimmed, so blank input reaches the presenter as an empty
                // string.
                presenter.userFindPwdSave(userAccount.getEditableText().toString().trim(),
                        rechargePassword.getEditableText().toString().trim(), validCode.getEditableText().toString().trim());
                break;
        }
    }

    @Override
    public Context getMainContext() {
        return this;
    }

    @Override
    public void setPresenter(ForgetPwdContract.Presenter presenter) {
    }
}
