/*
 * Drives the bank list screen for the backend's signed-in member. It covers the card tab and the
 * wallet tab, the add row that ends a list, and the forms a row opens. It also checks the system
 * config values that hide an add row or the tabs themselves. open() waits for both the list and
 * config requests the screen makes, then rows are read after a forced layout. Config changes stay
 * in place for the rest of a test, so a second open() sees them.
 */
package com.tencent.game.user.bet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.tencent.game.R;
import com.tencent.game.entity.UserBank;
import com.tencent.game.service.StandInCase;
import com.tencent.game.user.money.activity.DigitalWalletSetActivity;
import com.tencent.game.user.money.activity.UserBankSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserBankListActivityTest extends StandInCase {
    /**
     * Kept so tests can reach the activity and drive its lifecycle, as the pause and resume at the
     * end of the first test do.
     */
    private ActivityController<UserBankListActivity> controller;
    private RecyclerView list;

    private void open() {
        signIn();
        // Counts are read before the screen is built, so the wait below is for this screen's own
        // requests and not for earlier ones, even on a second open() in the same test.
        int lists = backend.hits("/api/user/banks");
        int configs = backend.hits("/api/system/config");
        controller = Robolectric.buildActivity(UserBankListActivity.class).setup();
        list = controller.get().findViewById(R.id.bank_list);
        await(() -> backend.hits("/api/user/banks") > lists && backend.hits("/api/system/config") > configs);
        // The answers can have left the backend without being bound yet; settle lets the adapter
        // fill the list.
        settle();
    }

    private View row(int position) {
        // RecyclerView only makes view holders while laying out, so a measure and a layout tall
        // enough for every row keep findViewHolderForAdapterPosition from returning null.
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private void showTab(int position) {
        TabLayout tabs = controller.get().findViewById(R.id.tablayout);
        tabs.getTabAt(position).select();
        settle();
    }

    @Test
    public void listsCardsAndWalletsAndOpensTheForms() {
        open();
        // Two cards plus the add row that ends the list.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("开户银行：中国工商银行", text(0, R.id.bankName));
        // Only the last four characters of the account stay readable; for the second entry those
        // are ".com".
        assertEquals("收款账号：**** **** **** 3445", text(0, R.id.bank_account));
        assertEquals("银行地址： 直辖市 北京 朝阳区 朝阳支行", text(0, R.id.bankAddress));
        // The first card is the member's default and shows the default mark; the second entry
        // shows neither mark nor address.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_default).getVisibility());
        assertEquals("收款账号：**** **** **** .com", text(1, R.id.bank_account));
        assertEquals(View.GONE, row(1).findViewById(R.id.bankAddress).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_default).getVisibility());
        assertEquals("添加银行卡", text(2, R.id.tv_add));

        row(0).findViewById(R.id.relativeLayout).performClick();
        await(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent form = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(UserBankSetActivity.class.getName(), form.getComponent().getClassName());
        // The form gets the tapped entry as "B" with id 1, the edit flags and the member info,
        // which is the same set of extras UserBankSetActivityTest builds by hand.
        assertEquals(1, ((UserBank) form.getSerializableExtra("B")).getId());
        assertTrue(form.getBooleanExtra("editAble", false));
        assertEquals("edit", form.getStringExtra("type"));
        assertNotNull(form.getSerializableExtra("userInfoV0"));

        showTab(1);
        // One wallet plus its add row.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("收款币种：USDT-TRC20", text(0, R.id.bankName));
        assertEquals("钱包地址：TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE", text(0, R.id.bank_account));
        assertEquals("交易平台：币安", text(0, R.id.bankAddress));
        // The wallet tab's add row opens the wallet form, not the card form.
        row(1).findViewById(R.id.iv_add).performClick();
        await(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        assertEquals(DigitalWalletSetActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // the list is fetched again when a form closes
        controller.pause().resume();
        // Three fetches in all, so the resume after a pause caused another fetch of the list.
        await(() -> backend.hits("/api/user/banks") == 3);
    }

    @Test
    public void addRowFollowsTheLimitsOfEachType() {
        // A bind limit of two with two cards bound drops the card tab's add row, and
        // is_user_virtual_add "0" drops the wallet tab's one, giving 2 and 1 rows.
        backend.systemConfig().put("is_user_bank_bind_count", "2");
        backend.systemConfig().put("is_user_virtual_add", "0");
        open();
        assertEquals(2, list.getAdapter().getItemCount());
        showTab(1);
        assertEquals(1, list.getAdapter().getItemCount());

        // With wallets closed the tab bar is hidden; with card adding turned off, the add row is
        // gone even though the limit of three would still allow one.
        backend.systemConfig().put("is_virtual_open", "0");
        backend.systemConfig().put("is_user_bank_bind_count", "3");
        backend.systemConfig().put("is_user_bank_add", "0");
        open();
        assertEquals(View.GONE, controller.get().findViewById(R.id.layout_bank_type).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void walletRowOpensTheWalletFormThatChangesIt() {
        open();
        showTab(1);
        row(0).findViewById(R.id.relativeLayout).performClick();
        await(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(DigitalWalletSetActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the intent the row tap produced, so the form opens with that wallet's address
        // filled in.
        DigitalWalletSetActivity form = Robolectric.buildActivity(DigitalWalletSetActivity.class, intent).setup().get();
        assertEquals("TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE", ((EditText) form.findViewById(R.id.et_address)).getText().toString());
        ((EditText) form.findViewById(R.id.et_platform)).setText("欧易");
        ((EditText) form.findViewById(R.id.editPwd)).setText("123456");
        // Saving with the withdrawal password changes the backend's second entry in place; the
        // member still has three entries.
        form.findViewById(R.id.btn_save).performClick();
        await(form::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("欧易", backend.banks("demo").get(1).get("subAddress"));
        assertEquals(3, backend.banks("demo").size());
    }

    @Test
    public void walletFormBindsAWallet() {
        signIn();
        DigitalWalletSetActivity form = Robolectric.buildActivity(DigitalWalletSetActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_currency)).setText("USDT-ERC20");
        ((EditText) form.findViewById(R.id.et_address)).setText("0x52908400098527886E0F7030069857D2E4169EE7");
        ((EditText) form.findViewById(R.id.et_platform)).setText("火币");
        // Calls the bind step directly with a null argument instead of tapping save, after filling
        // only currency, address and platform.
        form.bindBankImpl(null);
        await(form::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The new wallet is added as the fourth entry, stored with type "V" and the platform as
        // its subAddress.
        assertEquals("火币", backend.banks("demo").get(3).get("subAddress"));
        assertEquals("V", backend.banks("demo").get(3).get("type"));
    }
}
