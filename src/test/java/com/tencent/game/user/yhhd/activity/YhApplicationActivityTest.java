/*
 * Robolectric tests for the promotions screen. open builds the activity and waits until the list
 * holds four rows and the notice popup is showing, then lays the list out so rows can be tapped.
 * apply taps a row, confirms its detail dialog and runs pending main-looper work. The tests then
 * follow the resulting toasts, started intents and backend hits.
 */
package com.tencent.game.user.yhhd.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.main.view.NoticeDialog;
import com.tencent.game.service.StandInCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YhApplicationActivityTest extends StandInCase {
    private YhApplicationActivity activity;
    private RecyclerView list;

    private void open() {
        activity = Robolectric.buildActivity(YhApplicationActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_application);
        // Four rows, with the marquee at position 0; the latest dialog must be the NoticeDialog.
        await(() -> list.getAdapter().getItemCount() == 4 && ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        // A tall layout gives every row a view holder, so findViewHolderForAdapterPosition finds
        // positions 0 to 3.
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
    }

    /**
     * Taps the banner and presses the detail dialog's apply button.
     */
    private void apply(int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AlertDialog detail = (AlertDialog) ShadowDialog.getLatestDialog();
        detail.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-thread work so the tap's effects happen before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsBannersUnderTheMarqueeAndPopsUpTheNotice() {
        open();
        TextView marquee = (TextView) list.findViewHolderForAdapterPosition(0).itemView;
        await(() -> "系统公告：平台将于本周日凌晨 2 点维护。".equals(marquee.getText().toString()));
        // The third banner image must be requested exactly once.
        await(() -> backend.hits("/img/yh3.png") == 1);

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(texts(popup.getWindow().getDecorView()).containsAll(Arrays.asList("活动公告", "春节活动")));
        // After ten seconds of looper time the popup is expected to have closed by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(popup.isShowing());
    }

    @Test
    public void applyingSignedInIsRecordedOnceAndSignedOutRoutesToLogin() {
        open();
        // While signed out, applying routes to the login page and sends no apply request.
        apply(1);
        assertEquals(backend.url() + "/#/login", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(0, backend.hits("/api/activity/apply"));

        signIn();
        apply(2);
        await(() -> "申请成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        // Applying again for the same row gives the already-applied toast.
        apply(2);
        await(() -> "您已申请过该活动".equals(ShadowToast.getTextOfLatestToast()));
    }
}
