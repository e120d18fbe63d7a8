/*
 * Hosts UserBankListFragment as its content, reloads the list each time the activity resumes, and
 * on an item click fetches fresh member info before opening the edit form. The form is chosen by
 * the fragment's current type: "B" opens the bank card form, and any other type opens the wallet
 * form.
 */
package com.tencent.game.user.bet.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.entity.UserBank;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.bet.activity.fragment.UserBankListFragment;
import com.tencent.game.user.money.activity.DigitalWalletSetActivity;
import com.tencent.game.user.money.activity.UserBankSetActivity;

/**
 * 银行卡管理：列表由 UserBankListFragment 显示，点击一项按当前类型打开银行卡或钱包表单
 */
public class UserBankListActivity extends BaseLBTitleActivity implements UserBankListFragment.BankOper {
    private UserBankListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new UserBankListFragment();
        fragment.setBankOper(this);
        // Replacing android.R.id.content puts the fragment in the activity's content root without
        // a layout file.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    /**
     * 打开时以及从表单返回时刷新列表
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        // fragment is assigned in onCreate, which always runs before onPostResume.
        fragment.fetchData();
    }

    @Override
    public void bankClick(UserBank userBank, boolean editAble) {
        Class<?> form = fragment.getType().equals("B") ? UserBankSetActivity.class : DigitalWalletSetActivity.class;
        // The form opens only once the member info arrives, and it receives that info along with
        // the card, the editAble flag and type "edit".
        UserManager.getInstance().getUserInfo(null, null, userInfoV0 -> {
            Intent intent = new Intent(this, form);
            intent.putExtra("B", userBank);
            intent.putExtra("editAble", editAble);
            intent.putExtra("type", "edit");
            intent.putExtra("userInfoV0", userInfoV0);
            startActivity(intent);
        });
    }
}
