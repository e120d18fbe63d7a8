/*
 * Screen for adding or editing a withdrawal account: the user picks a bank from a server config
 * list, enters a card or account number, a name and a region with branch address, and submits.
 * onCreate reads the intent extras, wires the bank selector, card-number formatter, region picker
 * and withdraw-limit lookup, then pre-fills and possibly locks the fields when an existing
 * UserBank is passed. isAlipaySelected reads the chosen bank label and drives input type, hints,
 * which address rows show, and the validation branch. bindBankImpl checks the fields in a fixed
 * order, stopping at the first error dialog, and hands the values to the presenter; delete and
 * set-default go straight to the presenter.
 */
package com.tencent.game.user.money.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.entity.ConfigItem;
import com.tencent.game.entity.UserBank;
import com.tencent.game.entity.UserInfoV0;
import com.tencent.game.entity.UserWithdrawLimit;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.swipebacklayout.BGAKeyboardUtil;
import com.tencent.game.user.money.contract.UserBankSetContract;
import com.tencent.game.user.money.impl.UserBankSetImpl;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.stream.Stream;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserBankSetActivity extends BaseActivity implements UserBankSetContract.View {

    private EditText mEtCardNo;
    private TextView mTvBankName;
    private EditText mEtDetailAddress;
    private TextView mSubAdressDetail;
    private RelativeLayout mRlDetailAddress;
    private RelativeLayout mRlBankAddress;
    private UserBankSetContract.Presenter mPresenter;
    private String mBankName;
    private String mCardNo;
    private String mSubAddress;
    private String bankProvince;
    private String bankCity;
    private String bankArea;
    private String mFullName;
    private EditText edName;
    private LinearLayout ll_name;
    private String bankAddress;
    /**
     * Bank label to config value, rebuilt on each fresh dialog build; LinkedHashMap keeps the
     * server's order in the selector.
     */
    private Map<String, Object> mMap = new LinkedHashMap<>();
    /**
     * Cached selector, reused when it exists and is not currently showing.
     */
    private AlertDialog mBankDialog = null;
    private UserWithdrawLimit mUserWithdrawLimit;
    /**
     * Account being edited, taken from the intent key "B"; null means a new binding, which changes
     * several validation rules.
     */
    UserBank userBank;
    UserInfoV0 userInfoV0;
    String type;

    private LinearLayout withdrawalPwd;
    private EditText editPwd;
    /**
     * Intent flag that, together with the server's modifiable setting, decides whether an existing
     * account can be changed.
     */
    boolean editAble;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bank_set);

        mPresenter = new UserBankSetImpl(this);
        // Only the value "edit" shows the withdrawal password row below; anything else, including
        // a missing extra, hides it.
        type = getIntent().getStringExtra("type");
        editAble = getIntent().getBooleanExtra("editAble",false);
        ll_name = findViewById(R.id.ll_name);
        edName = findViewById(R.id.edName);


        userInfoV0 = (UserInfoV0) getIntent().getSerializableExtra("userInfoV0");
        // A name already on the user profile is shown and locked, which also skips the name format
        // check in bindBankImpl since that check requires the field to be enabled.
        if(userInfoV0!=null&&!TextUtils.isEmpty(userInfoV0.getUserInfo().getFullName())){
            edName.setText(userInfoV0.getUserInfo().getFullName());
            edName.setEnabled(false);
        }


        userBank = (UserBank) getIntent().getSerializableExtra("B");
        withdrawalPwd = findViewById(R.id.withdrawalPwd);
        editPwd = findViewById(R.id.editPwd);
        if(!TextUtils.isEmpty(type)&&type.equals("edit")){
            withdrawalPwd.setVisibility(View.VISIBLE);
        }else{
            withdrawalPwd.setVisibility(View.GONE);
        }

        mTvBankName = findViewById(R.id.draw_bank);
        mTvBankName.setOnClickListener((View view) ->
            ConstantManager.getInstance().getConfig(UserBankSetActivity.this, config -> {
                // If the dialog exists and is hidden it is simply reopened; when it is null or
                // already showing, the map is rebuilt and a new dialog is built.
                if (mBankDialog != null && !mBankDialog.isShowing()) {
                    mBankDialog.show();
                    return;
                }
                List<ConfigItem> rech_bank = config.getRech_bank();
                if (rech_bank != null && rech_bank.size() > 0) {
                    mMap.clear();
                    Stream.of(rech_bank).forEach(item -> {
                        // Two specific labels are excluded from the choices by exact match; a
                        // failing value conversion skips that one item.
                        if (!item.getConfigKey().equals("微信支付") && !item.getConfigKey().equals("财付通")) {
                            try {
                                mMap.put(item.getConfigKey(), String.valueOf(item.getConfigValue()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    mBankDialog = new LBDialog.BuildSelector(view.getContext())
                            .createValueObject("选择银行", mMap, returnValue -> {
                                // The selector returns a value, so the label is found by scanning
                                // for matching values; if several labels share one value, each
                                // match runs and the last wins. Changing to a different bank
                                // clears the card number so an account from the old bank is not
                                // kept.
                                for (String key : mMap.keySet()) {
                                    if (returnValue.equals(mMap.get(key))) {
                                        if (!key.equals(mTvBankName.getText().toString())) {
                                            mEtCardNo.setText("");
                                        }
                                        mTvBankName.setText(key);
                                        updateFieldsByBank();
                                    }
                                }

                            });
                }
            }));

        mEtCardNo = findViewById(R.id.bank_account);
        RxTextView.afterTextChangeEvents(mEtCardNo).map(t -> t.editable().toString())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(t -> {
            // Formatting only applies to non-empty, non-Alipay input whose getRealBankCard form is
            // all digits.
            if (t.length() > 0 && !isAlipaySelected() && StringUtil.matcher(StringUtil.getRealBankCard(t), "\\d+")) {
                //6210 0000 0000 0000
                String formatted = StringUtil.formatBankCard(t);
                // Setting the text triggers this observer again; the equality check stops the loop
                // once the text is already formatted.
                if (!formatted.equals(t)) {
                    mEtCardNo.setText(formatted);
                    mEtCardNo.setSelection(formatted.length()); //定位光标
                }
            }
        });


        mEtDetailAddress = findViewById(R.id.detail_address);

        mSubAdressDetail = findViewById(R.id.bank_address);

        mRlDetailAddress = findViewById(R.id.rl_detail_address);
        mRlBankAddress = findViewById(R.id.rl_bank_address);

        // The limit arrives asynchronously; values 0, 1 and anything unknown show the
        // branch-address row, 2 hides it, and an Alipay selection always hides it.
        ConstantManager.getInstance().getUserWithdrawLimit(this,userWithdrawLimit -> {
            if (userWithdrawLimit != null) {
                this.mUserWithdrawLimit = userWithdrawLimit;
                if (isAlipaySelected()) {
                    mRlDetailAddress.setVisibility(View.GONE);
                } else {
                    switch (this.mUserWithdrawLimit.getBankAddressLimit()) {
                        case 0://不限制
                        case 1://必填
                            mRlDetailAddress.setVisibility(View.VISIBLE);
                            break;
                        case 2://不显示
                            mRlDetailAddress.setVisibility(View.GONE);
                            break;
                        default:
                            mRlDetailAddress.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        mSubAdressDetail.setOnClickListener(view -> {
            BGAKeyboardUtil.closeKeyboard(UserBankSetActivity.this);
            // Preset selection and cyclic wheels for all three levels; the keyboard is closed
            // first so it does not cover the picker.
            CityConfig cityConfig = new CityConfig.Builder()
                    .title("选择地区")
                    .titleBackgroundColor("#da0202")
                    .confirmTextSize(16)
                    .confirTextColor("#FFFFFF")
                    .titleTextColor("#da0202")
                    .confirTextColor("#ffffff")
                    .cancelTextColor("#c6c0c0")
                    .provinceCyclic(true)
                    .cityCyclic(true)
                    .districtCyclic(true)
                    .province("直辖市")
                    .city("北京")
                    .district("朝阳区")
                    .visibleItemsCount(5)
                    .showBackground(true)
                    .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                    .build();
            CityPickerView mPicker = new CityPickerView();
            mPicker.init(UserBankSetActivity.this);
            mPicker.setConfig(cityConfig);
            mPicker.showCityPicker();
            mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {

                @Override
                public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                    // All four values are reset so a level missing in this pick does not keep the
                    // previous one. Example: province A, city B, district C gives mSubAddress " A
                    // B C" with a leading space.
                    mSubAddress = "";
                    bankProvince = "";
                    bankCity = "";
                    bankArea = "";

                    if (province != null && !TextUtils.isEmpty(province.getName())) {
                        mSubAddress += " " + province.getName();
                        bankProvince = province.getName();
                    }

                    if (city != null && !TextUtils.isEmpty(city.getName())) {
                        mSubAddress += " " + city.getName();
                        bankCity = city.getName();
                    }

                    if (district != null && !TextUtils.isEmpty(district.getName())) {
                        mSubAddress += " " + district.getName();
                        bankArea = district.getName();
                    }

                    mSubAdressDetail.setText(mSubAddress);
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                }
            });
        });

        // The bank label is set and updateFieldsByBank run before the number is filled in, so the
        // input type and hint match the saved bank.
        if (userBank != null) {
            mTvBankName.setText(userBank.getBankName());
            updateFieldsByBank();
            mEtCardNo.setText(userBank.getCardNo());
            mSubAdressDetail.setText(userBank.getSubAddress());
            // Copying the saved region into mSubAddress lets an existing account pass the region
            // check in bindBankImpl without reopening the picker.
            mSubAddress = userBank.getSubAddress();
            if (!userBank.getIsDefault().equals("Y")) {
                findViewById(R.id.btn_defalut).setVisibility(View.VISIBLE);
            }
            ConstantManager.getInstance().getSystemConfig(this, false,config -> {

                // Only the exact string "1" counts as modifiable; null or any other value locks
                // the account.
                boolean modifiable = config.is_user_bank_modifiable != null && config.is_user_bank_modifiable.equals("1");
                if (modifiable) {
                    findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
                }
                // This callback may run after the card number was set above, so it overrides it: a
                // locked account shows the masked number and hides save and password, while an
                // editable one clears the field so the full number must be re-entered.
                if (!modifiable || !editAble) {
                    findViewById(R.id.btn_save).setVisibility(View.GONE);
                    findViewById(R.id.withdrawalPwd).setVisibility(View.GONE);
                    mTvBankName.setClickable(false);
                    mEtCardNo.setFocusable(false);
                    mSubAdressDetail.setClickable(false);
                    mEtDetailAddress.setFocusable(false);
                    mEtCardNo.setText(StringUtil.maskBankCard(userBank.getCardNo()));
                } else {
                    mEtCardNo.setText("");
                }
            });
        }


    }

    @Override
    public void bindBankImpl(View view) {
        mBankName = mTvBankName.getText().toString();
        mCardNo = mEtCardNo.getText().toString();
        mCardNo = StringUtil.getRealBankCard(mCardNo);
        bankAddress = mEtDetailAddress.getText().toString();

        // Validation order is name present, name format, bank chosen, account, region, branch,
        // password; the first failure shows a dialog and returns without calling the presenter.
        if(ll_name.getVisibility()==View.VISIBLE&&TextUtils.isEmpty(edName.getText().toString())){
            new LBDialog.BuildMessage(this).creat("请填写真实姓名","提示","知道了",null,null,null,null);
            return;
        }
        // Format is checked only for a visible, enabled, non-empty name and allows 2 to 15
        // characters drawn from CJK ideographs, digits, underscore and a few separator marks.
        if (ll_name.getVisibility()==View.VISIBLE&&edName.isEnabled()&&!TextUtils.isEmpty(edName.getText().toString())&&!StringUtil.matcher(edName.getText().toString(), "[\u4E00-\u9FA5_0-9|\\(.)\\(\u00b7)\\(\u2027)\\(~)]{2,15}")) {
            new LBDialog.BuildMessage(this).creat("请输入正确姓名！", "提示", "知道了", null, null, null, null);
            return;
        }
        if (TextUtils.isEmpty(mBankName)) {
            new LBDialog.BuildMessage(this).creat("请选择银行名称", "提示", "知道了", null, null, null, null);
            return;
        }

        String tips = "";
        boolean isAlipay = isAlipaySelected();

        // With Alipay selected, input containing "@" must be a valid e-mail address; every other
        // input must be 11 to 19 characters after getRealBankCard, so 10 characters are rejected
        // and 19 accepted. Only length is checked here, not digits.
        if (isAlipay && mCardNo.contains("@")) {
            if (!Patterns.EMAIL_ADDRESS.matcher(mCardNo).matches()) {
                new LBDialog.BuildMessage(this).creat("请输入正确的邮箱格式", "提示", "知道了", null, null, null, null);
                return;
            }
        } else {
            if (TextUtils.isEmpty(mCardNo) || mCardNo.length() < 11 || mCardNo.length() > 19) {
                tips = "请正确填写";
                tips += isAlipay ? "支付宝账号，邮箱或11-19位纯数字" : "银行卡号，11-19位纯数字";
                new LBDialog.BuildMessage(this).creat(tips, "提示", "知道了", null, null, null, null);
                return;
            }
        }

        if (!isAlipay) {
            if (TextUtils.isEmpty(mSubAddress)) {
                new LBDialog.BuildMessage(this).creat("请完善好开户地详细信息", "提示", "知道了", null, null, null, null);
                return;
            }
            // The branch name is mandatory only for a new account, once the limit has loaded, and
            // only when the limit is 1.
            if (userBank == null && mUserWithdrawLimit != null
                    && mUserWithdrawLimit.getBankAddressLimit() == 1
                    && TextUtils.isEmpty(mEtDetailAddress.getText().toString())) {
                new LBDialog.BuildMessage(this).creat("请完善好支行名称", "提示", "知道了", null, null, null, null);
                return;
            }
        }

        String drawPW = editPwd.getText().toString();
        // An existing account needs the withdrawal password; a new one is sent with an empty
        // string.
        if (userBank != null && TextUtils.isEmpty(drawPW)) {
            new LBDialog.BuildMessage(this).creat("请输入取款密码", "提示", "知道了", null, null, null, null);
            return;
        }


        // The name is sent only while its row is visible, otherwise as an empty string.
        final String fullName = (ll_name.getVisibility() == View.VISIBLE) ? edName.getText().toString().trim() : "";
        // Example: region " A B C" and branch X give " A B C X"; for Alipay a fixed label replaces
        // the whole address.
        String detailedAddressWithPrefecture = isAlipay ? "支付宝" : mSubAddress + " " + bankAddress;
        mPresenter.bindBankImpl(userBank, mBankName, "BANK", mCardNo, detailedAddressWithPrefecture, fullName, "B", drawPW);
    }

    //是否选择支付宝
    private boolean isAlipaySelected() {
        String selected = mTvBankName.getText().toString();
        // Matches either of two spellings anywhere in the label, so any bank name containing them
        // counts.
        return selected.contains("支付宝") || selected.contains("支付寶");
    }

    //根据不同的银行，更新银行卡号输入框和地址
    private void updateFieldsByBank() {
        boolean isAlipay = isAlipaySelected();
        if (isAlipay) {
            mEtCardNo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            mEtCardNo.setHint("请输入邮箱或11-19位纯数字");
        } else {
            mEtCardNo.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEtCardNo.setHint(R.string._16_19);
        }
        // Changing the input type can move the cursor, so it is put back at the end of the
        // existing text.
        mEtCardNo.setSelection(mEtCardNo.getText().length());
        mRlBankAddress.setVisibility(isAlipay ? View.GONE : View.VISIBLE);
        if (isAlipay) {
            mRlDetailAddress.setVisibility(View.GONE);
        } else {
            // While the limit has not loaded, the row's visibility is left as it was; the limit
            // callback in onCreate sets it on arrival.
            if (mUserWithdrawLimit != null) {
                boolean isHideBankAddress = mUserWithdrawLimit.getBankAddressLimit() == 2;
                mRlDetailAddress.setVisibility(isHideBankAddress ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void unbindBankImpl(View view) {
        // Passes the account from the intent, which is null when this screen was opened to add a
        // new one.
        mPresenter.unbindBankImpl(userBank);
    }

    @Override
    public void setDefault(View view) {
        mPresenter.setDefault(userBank);
    }

    @Override
    public void setPresenter(UserBankSetContract.Presenter presenter) {
        // Replaces the presenter created in onCreate, so later presenter calls go to the new one.
        mPresenter = presenter;
    }

    @Override
    public Context getViewContext() {
        return UserBankSetActivity.this;
    }

    public interface InputDrawPW {
        public void getPW(String pw);
    }
}
