/*
 * Shows the user's saved payout accounts as a list: bank cards when currentType is "B",
 * virtual-currency wallets when it is "V", with tabs to switch between them. Selecting a tab or
 * calling setType asks the presenter for that type's list, and setUserBankList copies the result
 * into the shared banks list. A system-config fetch supplies each type's binding limit and add
 * permission, and setMultSupport passes these to the adapter. A row tap goes to the BankOper
 * callback together with editAble. The add button fetches user info first, then opens the setup
 * screen for the current type.
 */
package com.tencent.game.user.bet.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.tencent.game.R;
import com.tencent.game.base.BaseFragment;
import com.tencent.game.entity.UserBank;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.bet.adapter.BaseViewHolder;
import com.tencent.game.user.bet.adapter.UserBankAdapter;
import com.tencent.game.user.bet.contract.UserBankListContract;
import com.tencent.game.user.bet.impl.UserBankListImpl;
import com.tencent.game.user.money.activity.DigitalWalletSetActivity;
import com.tencent.game.user.money.activity.UserBankSetActivity;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UserBankListFragment extends BaseFragment implements UserBankListContract.View {

    private UserBankListContract.Presenter mPresenter;

    private TextView btn_current;

    private List<UserBank> banks = new ArrayList<UserBank>();
    private UserBankAdapter<UserBank> adapter;
    private TabLayout tabLayout;
    /**
     * "B" selects bank cards and "V" selects wallets; any other value gives a limit of 0 and no
     * add permission in setMultSupport.
     */
    private String currentType = "B";
    /**
     * Recomputed in setMultSupport as banks.size() <= limit, and read when a row is clicked.
     */
    private boolean editAble = true;
    private boolean isBankAddable = true;
    private boolean isVirtualAddable = true;

    /**
     * Both limits stay 0 until the system-config callback parses them, so an earlier
     * setMultSupport call uses a limit of 0.
     */
    private int bankMax; //银行卡绑定最大数
    private int usdtMax; //虚拟币最大绑定数

    private BankOper bankOper;

    public void setBankOper(BankOper bankOper) {
        this.bankOper = bankOper;
    }

    /**
     * Fetches at once, so it needs mPresenter, which is created in onCreateView.
     */
    public void setType(String type) {
        this.currentType = type;
        fetchData();
    }

    public String getType() {
        return currentType;
    }

    /**
     * Can only hide the tabs, since false does nothing. Before onCreateView, tabLayout is null and
     * the call has no effect.
     */
    public void setHideTab(boolean hideTab) {
        if (tabLayout != null) {
            if (hideTab) {
                tabLayout.setVisibility(View.GONE);
            }
        }

    }

    public interface BankOper {
        void bankClick(UserBank userBank, boolean editAble);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_banklist, null);
        // The presenter is created before the adapter and the config request, so fetchData can run
        // from either callback.
        mPresenter = new UserBankListImpl(this);
        adapter = initAdapter();

        RecyclerView bank_list = view.findViewById(R.id.bank_list);
        bank_list.setLayoutManager(new LinearLayoutManager(getContext()));
        bank_list.setAdapter(adapter);

        //查询获取支持虚拟币和是否限制
        ConstantManager.getInstance().getSystemConfig(getViewContext(), false, data -> {
            boolean supportVirtual = data.is_virtual_open != null && data.is_virtual_open.equals("1");
            view.findViewById(R.id.layout_bank_type).setVisibility(supportVirtual ? View.VISIBLE : View.GONE);

            bankMax = Integer.parseInt(data.is_user_bank_bind_count);
            usdtMax = Integer.parseInt(data.is_user_virtual_bind_count);
            isBankAddable = "1".equals(data.is_user_bank_add);
            isVirtualAddable = "1".equals(data.is_user_virtual_add);
            // Re-applies the limits to the current type, because the list may have loaded before
            // the config did.
            setMultSupport();

        });

        tabLayout = view.findViewById(R.id.tablayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            // Tab position indexes this array, so position 0 gives "B" and position 1 gives "V".
            String[] types = {"B", "V"};

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentType = types[tab.getPosition()];
                fetchData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return view;
    }

    @Override
    public void fetchData() {
        // The list arrives through setUserBankList, the View method the presenter is given through
        // this fragment.
        mPresenter.getUserBankList(currentType);
    }

    @Override
    public void setUserBankList(List<UserBank> list) {
        // The convert method reads the fragment's banks list directly, so its contents are
        // replaced in place and the field is never reassigned.
        banks.clear();
        banks.addAll(list);
        // Runs again here because editAble depends on the new list size.
        setMultSupport();
        adapter.notifyDataSetChanged();
    }

    private void setMultSupport() {
        boolean isCard = currentType.equals("B");
        // Example: with type "V", usdtMax 3 and isVirtualAddable true, setSupportMore(3, false,
        // true) is called. With 4 entries loaded, editAble becomes false.
        int multCount = isCard ? bankMax : (currentType.equals("V") ? usdtMax : 0);
        boolean oneMore = isCard ? isBankAddable : (currentType.equals("V") ? isVirtualAddable : false);

        adapter.setSupportMore(multCount, currentType.equals("B"), oneMore);
        editAble = banks.size() <= multCount;
        adapter.notifyDataSetChanged();
    }


    @Override
    public Context getViewContext() {
        return this.getContext();
    }

    @Override
    public void setPresenter(UserBankListContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    private UserBankAdapter initAdapter() {
        UserBankAdapter<UserBank> adapter = new UserBankAdapter<UserBank>(mContext, R.layout.item_expand_child4bank, banks) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // Each of the three labels depends on whether the row is a card or a wallet.
                UserBank userBank = banks.get(position);
                boolean isCard = currentType.equals("B");
                String cardText = isCard ? "收款账号：" : "钱包地址：";
                String bankText = isCard ? "开户银行：" : "收款币种：";
                String subText = isCard ? "银行地址：" : "交易平台：";

                String accountText = userBank.getCardNo();
                // Only card numbers are masked; wallet addresses are shown in full.
                if (isCard) accountText = StringUtil.maskBankCard(userBank.getCardNo());

                holder.setText(R.id.bank_account, cardText + accountText);
                holder.setText(R.id.bankName, bankText + userBank.getBankName());

                // Card entries whose bank name contains either spelling checked here hide the
                // address row entirely.
                boolean isAlipay = isCard && userBank.getBankName() != null && (userBank.getBankName().contains("支付宝") || userBank.getBankName().contains("支付寶"));
                if (isAlipay) {
                    holder.setText(R.id.bankAddress, "");
                    holder.setViewVisibility(R.id.bankAddress, View.GONE);
                } else if (TextUtils.isEmpty(userBank.getSubAddress())) {
                    holder.setText(R.id.bankAddress, "");
                    holder.setViewVisibility(R.id.bankAddress, View.VISIBLE);
                } else {
                    holder.setText(R.id.bankAddress, subText + userBank.getSubAddress());
                    holder.setViewVisibility(R.id.bankAddress, View.VISIBLE);
                }


                holder.setViewVisibility(R.id.owner, View.GONE);

                holder.setViewVisibility(R.id.tv_remark, View.GONE);

                View itemLayout = holder.itemView.findViewById(R.id.relativeLayout);
                // Captures this row's userBank. editAble is read when the tap happens, not when
                // the row is bound.
                itemLayout.setOnClickListener(v -> {
                    if (bankOper != null) {
                        bankOper.bankClick(userBank, editAble);
                    }
                });

                /*添加默认标签*/
                boolean isDefault = userBank.getIsDefault().equals("Y");
                // The tag shows only when the value equals "Y"; any other value hides it on
                // recycled rows.
                holder.itemView.findViewById(R.id.tv_default).setVisibility(isDefault ? View.VISIBLE : View.GONE);

            }

            @Override
            public void addButtonClickLisitener(BaseViewHolder baseViewHolder) {
                // Wallet types open DigitalWalletSetActivity instead of UserBankSetActivity, and
                // the fetched info is passed under the "userInfoV0" extra.
                View addbutton = baseViewHolder.itemView.findViewById(R.id.iv_add);
                addbutton.setOnClickListener(v -> {
                    UserManager.getInstance().getUserInfo(null, null, userInfoV0 -> {
                        Intent serIntent = new Intent(mContext, UserBankSetActivity.class);
                        if (!currentType.equals("B")) {
                            serIntent.setClass(mContext, DigitalWalletSetActivity.class);
                        }
                        serIntent.putExtra("userInfoV0", userInfoV0);
                        startActivity(serIntent);
                    });

                });
            }
        };

        return adapter;
    }


}
