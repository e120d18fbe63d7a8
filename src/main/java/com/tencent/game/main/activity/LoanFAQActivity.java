/*
 * Lists six fixed questions and answers about the borrowing feature in a RecyclerView separated by
 * vertical dividers. onCreate builds the list and passes it to the adapter, whose convert method
 * puts each item's question and answer into the item layout.
 */
package com.tencent.game.main.activity;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.databinding.ActivityLoanFaqBinding;
import com.tencent.game.main.adapter.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoanFAQActivity extends BaseActivity {
    private LoanFAQAdapter mAdapter;
    private List<FAQ> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLoanFaqBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_loan_faq);
        // The adapter is attached before any data exists; rows appear only after setNewData at the
        // end of onCreate.
        binding.recyclerView.setAdapter(mAdapter = new LoanFAQAdapter());
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mData.add(new FAQ("借呗如何提升额度", "借呗额度提升，是系统根据您账户等级情况，自动提升的，目前暂时无法人工调整"));
        mData.add(new FAQ("借呗多久提升额度", "当您的账户等级升级时，会自动为您提升额度"));
        mData.add(new FAQ("借呗利息如何计算", "借呗是平台为会员提供的福利，您不需要为借款支付利息"));
        mData.add(new FAQ("借呗最长能借多久", "借呗借款可以无限期使用，不需要定期归还借款"));
        mData.add(new FAQ("借呗对提现是否有影响", "提现时需要还清借呗中的欠款，才能提现"));
        mData.add(new FAQ("借呗借款是否会记录征信系统", "借呗是平台为会员提供的福利，不会记录到征信系统，请放心使用"));
        // Runs after all six entries are added, so the first layout pass already shows the full
        // list.
        mAdapter.setNewData(mData);
    }

    /**
     * Uses item_loan_faq for each row and binds two text views per FAQ item, with no click
     * handling.
     */
    private final class LoanFAQAdapter extends RecyclerViewAdapter<FAQ> {
        LoanFAQAdapter() {
            super(R.layout.item_loan_faq);
        }

        @Override
        protected void convert(BaseViewHolder helper, FAQ item) {
            helper.setText(R.id.tvQuestion, item.getQuestion());
            helper.setText(R.id.tvAnswer, item.getAnswer());
        }
    }

    /**
     * Plain question-and-answer holder; only the getters are read, by the adapter's convert
     * method.
     */
    private final class FAQ {
        private String question;
        private String answer;

        public FAQ(String question, String answer) {
            this.question = question;
            this.answer = answer;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
