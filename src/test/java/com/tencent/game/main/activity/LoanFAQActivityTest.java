/*
 * Builds the loan FAQ screen and checks that its list holds six entries with a single item
 * decoration. It then lays the list out tall enough to bind the last row and reads that row's
 * question and answer.
 */
package com.tencent.game.main.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoanFAQActivityTest {

    @Test
    public void listsSixQuestionsWithTheirAnswersDivided() {
        LoanFAQActivity activity = Robolectric.buildActivity(LoanFAQActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(1, list.getItemDecorationCount());
        // Measuring and laying out at 720 by 4000 pixels creates the view holders; without a
        // layout, findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        View last = list.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("借呗借款是否会记录征信系统", ((TextView) last.findViewById(R.id.tvQuestion)).getText().toString());
        assertEquals("借呗是平台为会员提供的福利，不会记录到征信系统，请放心使用",
                ((TextView) last.findViewById(R.id.tvAnswer)).getText().toString());
    }
}
