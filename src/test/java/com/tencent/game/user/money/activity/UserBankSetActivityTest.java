package com.tencent.game.user.money.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.entity.UserBank;
import com.tencent.game.entity.UserInfoV0;
import com.tencent.game.service.StandInCase;
import com.tencent.game.service.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Drives the card form through binding, editing, setting a default and deleting, against the
 * backend. open() signs in and passes the member info. For an existing entry it also passes that
 * entry as a UserBank with the edit extras. It then waits for the withdraw limit and, in edit
 * mode, the system config. Helpers pick a bank from the choice dialog and read the refusal dialog
 * a failed save shows. Checks rely on the member's three entries, the bank choices and the
 * settings the backend starts with.
 */
@RunWith(RobolectricTestRunner.class)
public class UserBankSetActivityTest extends StandInCase {
    private UserBankSetActivity activity;

    private UserInfoV0 userInfo() {
        AtomicReference<UserInfoV0> info = new AtomicReference<>();
        // Fetches the member info the way the app does and waits for the callback, so the intent
        // can carry it.
        UserManager.getInstance().getUserInfo(null, null, info::set);
        await(() -> info.get() != null);
        return info.get();
    }

    private void open(Map<String, Object> bank, boolean editAble) {
        signIn();
        Intent intent = new Intent(App.getApp(), UserBankSetActivity.class).putExtra("userInfoV0", userInfo());
        if (bank != null) {
            // Round-trips the backend's map through Gson, which fills a UserBank from the matching
            // field names.
            intent.putExtra("B", new Gson().fromJson(new Gson().toJson(bank), UserBank.class))
                    .putExtra("editAble", editAble).putExtra("type", "edit");
        }
        // Counts are taken before building; the config request is awaited only when an entry is
        // given, since only edit mode needs it here.
        int limits = backend.hits("/api/user/withdrawLimit");
        int configs = backend.hits("/api/system/config");
        activity = Robolectric.buildActivity(UserBankSetActivity.class, intent).setup().get();
        await(() -> backend.hits("/api/user/withdrawLimit") > limits && (bank == null || backend.hits("/api/system/config") > configs));
        settle();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
        // An await that holds at once runs the main looper one time, so listeners and posted work
        // on the field have run.
        await(() -> true);
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    private void chooseBank(String name) {
        view(R.id.draw_bank).performClick();
        await(() -> latestDialog() != null && latestDialog().isShowing());
        // The choices are shown in an AppCompat list dialog, whose list has this id.
        ListView list = latestDialog().findViewById(androidx.appcompat.R.id.select_dialog_listview);
        for (int i = 0; i < list.getCount(); i++) {
            // performItemClick needs no view for the dialog's click listener to run.
            if (list.getItemAtPosition(i).equals(name)) list.performItemClick(null, i, i);
        }
        await(() -> true);
    }

    @Test
    public void bindsANewCard() {
        open(null, false);
        assertEquals("张三", ((EditText) view(R.id.edName)).getText().toString());
        assertFalse(view(R.id.edName).isEnabled());
        assertEquals(View.GONE, view(R.id.withdrawalPwd).getVisibility());

        chooseBank("中国建设银行");
        assertEquals("中国建设银行", ((TextView) view(R.id.draw_bank)).getText().toString());
        type(R.id.bank_account, "6217000010002000300");
        // The card number is shown in groups of four digits while typed.
        assertEquals("6217 0000 1000 2000 300", ((EditText) view(R.id.bank_account)).getText().toString());

        view(R.id.bank_address).performClick();
        Dialog picker = latestDialog();
        View confirm = null;
        // The region picker's confirm button is found by its text among the dialog's touchable
        // views.
        for (View v : picker.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) confirm = v;
        }
        confirm.performClick();
        // Confirming the picker's first choice fills the region with a leading space before each
        // part.
        assertEquals(" 直辖市 北京 朝阳区", ((TextView) view(R.id.bank_address)).getText().toString());
        type(R.id.detail_address, "建国路支行");

        view(R.id.btn_save).performClick();
        await(activity::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> bound = backend.banks("demo").get(3);
        // The card number is sent without the spaces the field shows.
        assertEquals("6217000010002000300", bound.get("cardNo"));
        // The branch name is joined to the region with a space to form subAddress.
        assertEquals(" 直辖市 北京 朝阳区 建国路支行", bound.get("subAddress"));
    }

    @Test
    public void cardNumberIsFormattedWhileBackgroundWorkWaits() {
        // IO work is held back: the card number binding must not wait for it
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> new TestScheduler());
        // The TestScheduler is never advanced, so work put on the IO scheduler stays pending
        // inside this block.
        try {
            activity = Robolectric.buildActivity(UserBankSetActivity.class).setup().get();
            type(R.id.bank_account, "6217000010002000300");
            assertEquals("6217 0000 1000 2000 300", ((EditText) view(R.id.bank_account)).getText().toString());
        } finally {
            // Restores the real schedulers so later tests run their IO work.
            RxJavaPlugins.reset();
        }
    }

    /**
     * A refused save opens a dialog with the reason; it is dismissed so the next call reads its
     * own dialog.
     */
    private String saveRefusal() {
        view(R.id.btn_save).performClick();
        Dialog dialog = latestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return message;
    }

    @Test
    public void everyValidationMessage() {
        signIn();
        activity = Robolectric.buildActivity(UserBankSetActivity.class).setup().get();
        // A fresh backend per test makes this the form's first withdraw limit request.
        await(() -> backend.hits("/api/user/withdrawLimit") == 1);
        settle();
        assertEquals("请填写真实姓名", saveRefusal());
        type(R.id.edName, "Tom");
        // A Latin name is refused even though the field is filled.
        assertEquals("请输入正确姓名！", saveRefusal());
        type(R.id.edName, "李四");
        assertEquals("请选择银行名称", saveRefusal());
        chooseBank("中国建设银行");
        type(R.id.bank_account, "6217 0000 10");
        // The spaces are dropped, leaving ten digits, one too few for the 11 to 19 that are
        // needed.
        assertEquals("请正确填写银行卡号，11-19位纯数字", saveRefusal());
        type(R.id.bank_account, "6217000010002000300");
        assertEquals("请完善好开户地详细信息", saveRefusal());
        view(R.id.bank_address).performClick();
        for (View v : latestDialog().getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) v.performClick();
        }
        // After a region is chosen, only the branch name is missing.
        assertEquals("请完善好支行名称", saveRefusal());

        chooseBank("支付宝");
        type(R.id.bank_account, "me@example");
        // Containing "@" makes the account be checked as an email, and "me@example" fails that
        // check.
        assertEquals("请输入正确的邮箱格式", saveRefusal());
        type(R.id.bank_account, "1380000");
        // Seven digits are neither an email nor 11 to 19 digits.
        assertEquals("请正确填写支付宝账号，邮箱或11-19位纯数字", saveRefusal());
        // Every refusal was decided on the device; no bind request was sent.
        assertEquals(0, backend.hits("/api/user/bank/bind"));
    }

    @Test
    public void bankChoicesAndAlipayMode() {
        open(null, false);
        view(R.id.draw_bank).performClick();
        await(() -> latestDialog() != null);
        // The backend offers three choices, and each of their names is shown in the dialog.
        assertEquals(3, ((ListView) latestDialog().findViewById(androidx.appcompat.R.id.select_dialog_listview)).getCount());
        assertTrue(texts(latestDialog().getWindow().getDecorView()).containsAll(java.util.Arrays.asList("中国工商银行", "中国建设银行", "支付宝")));
        latestDialog().dismiss();

        chooseBank("支付宝");
        // Choosing the Alipay entry hides both address rows and changes the account hint.
        assertEquals(View.GONE, view(R.id.rl_bank_address).getVisibility());
        assertEquals(View.GONE, view(R.id.rl_detail_address).getVisibility());
        assertEquals("请输入邮箱或11-19位纯数字", ((EditText) view(R.id.bank_account)).getHint().toString());
        type(R.id.bank_account, "demo2@example.com");
        view(R.id.btn_save).performClick();
        await(activity::isFinishing);
        // For this entry the bank name itself is stored as subAddress.
        assertEquals("支付宝", backend.banks("demo").get(3).get("subAddress"));
    }

    @Test
    public void withdrawLimitTwoHidesTheBranch() {
        // A bankAddressLimit of 2 hides the branch row before and after a bank is chosen, while
        // the region row stays.
        backend.withdrawLimit().put("bankAddressLimit", 2);
        open(null, false);
        assertEquals(View.GONE, view(R.id.rl_detail_address).getVisibility());
        chooseBank("中国工商银行");
        assertEquals(View.GONE, view(R.id.rl_detail_address).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.rl_bank_address).getVisibility());
    }

    @Test
    public void editModeNeedsTheWithdrawalPassword() {
        // Entry 2 opened as editable shows the password row and the delete and default buttons,
        // and starts with an empty account field.
        open(backend.banks("demo").get(2), true);
        assertEquals(View.VISIBLE, view(R.id.withdrawalPwd).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_delete).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_defalut).getVisibility());
        assertEquals("", ((EditText) view(R.id.bank_account)).getText().toString());
        type(R.id.bank_account, "demo3@example.com");
        assertEquals("请输入取款密码", saveRefusal());
        type(R.id.editPwd, "000000");
        view(R.id.btn_save).performClick();
        // "000000" is refused by the backend with a toast and the form stays open; "123456" then
        // goes through.
        await(() -> "取款密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.editPwd, "123456");
        view(R.id.btn_save).performClick();
        await(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The edit replaces the account of the same entry.
        assertEquals("demo3@example.com", backend.banks("demo").get(2).get("cardNo"));
    }

    @Test
    public void setDefaultAndDelete() {
        open(backend.banks("demo").get(2), true);
        view(R.id.btn_defalut).performClick();
        await(activity::isFinishing);
        // Making entry 2 the default clears the flag on entry 0.
        assertEquals("Y", backend.banks("demo").get(2).get("isDefault"));
        assertEquals("N", backend.banks("demo").get(0).get("isDefault"));

        // Reopens the form in the same test with entry 0 as it now stands after the default
        // change.
        open(backend.banks("demo").get(0), true);
        view(R.id.btn_delete).performClick();
        await(activity::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting leaves two of the three entries.
        assertEquals(2, backend.banks("demo").size());
    }

    @Test
    public void readOnlyModes() {
        // Without editAble the form is read-only: no save, password or default controls, a masked
        // account and a field that cannot take focus.
        open(backend.banks("demo").get(0), false);
        assertEquals(View.GONE, view(R.id.btn_save).getVisibility());
        assertEquals(View.GONE, view(R.id.withdrawalPwd).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_defalut).getVisibility());
        assertEquals("**** **** **** 3445", ((EditText) view(R.id.bank_account)).getText().toString());
        assertFalse(view(R.id.bank_account).isFocusable());

        // is_user_bank_modifiable "0" hides delete and save even when the intent allows editing.
        backend.systemConfig().put("is_user_bank_modifiable", "0");
        open(backend.banks("demo").get(0), true);
        assertEquals(View.GONE, view(R.id.btn_delete).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_save).getVisibility());
    }
}
