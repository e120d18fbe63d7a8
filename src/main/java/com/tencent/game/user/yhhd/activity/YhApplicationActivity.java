/*
 * Shows promotional activities as a two-column grid, with a header row holding a scrolling notice.
 * `initData` creates the presenter and fires three requests. Their results come back through
 * `setYhList`, `setNotice` and `showPopupNotice`, which fill the adapter, the marquee and a
 * reusable notice dialog. Tapping a grid item opens a dialog for that item. Its callback applies
 * through the presenter when the user is logged in, or routes to the login page otherwise.
 * `LBAdapter` serves win messages in an endless cycle for a list view.
 */
package com.tencent.game.user.yhhd.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.baserecycler.BaseHolder;
import com.tencent.game.baserecycler.ListBaseAdapter;
import com.tencent.game.entity.Notice;
import com.tencent.game.entity.YhApplicationEntity;
import com.tencent.game.main.bean.NoticeWinMessage;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.main.view.LBListView;
import com.tencent.game.main.view.NoticeDialog;
import com.tencent.game.service.Router;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.yhhd.contract.YhApplicationContract;
import com.tencent.game.user.yhhd.impl.YhApplicationPresenter;
import com.tencent.game.util.GlideApp;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.UrlUtil;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.view.RollNoticeTextView;

import java.text.MessageFormat;
import java.util.List;

public class YhApplicationActivity extends BaseActivity implements YhApplicationContract.View {

    /**
     * Filled by `ButterKnife.bind` in `onCreate`, so it is null before that call.
     */
    @BindView(R.id.rv_application)
    RecyclerView rvApplication;

    RollNoticeTextView homeMarqueeTv;
    View headView; //头布局

    ImageView ivNotice;
    LinearLayout llRoll;
    View footView;
    LBListView rollListView;
    TextView tv_foot;

    private YhApplicationAdapter mAdapter;
    private NoticeDialog mNoticeDialog;

    private YhApplicationContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yhapplication);
        // Must follow `setContentView`, or the bound id is not found in the layout.
        ButterKnife.bind(this);

        // `initView` runs first because the presenter callbacks write into `mAdapter` and
        // `homeMarqueeTv`, which it creates.
        initView();
        initData();
    }

    private void initView() {

        //头布局
        headView = LayoutInflater.from(this).inflate(R.layout.recycler_index_notice, null);
        mAdapter = new YhApplicationAdapter(this);
        // The header takes adapter position 0, which the span lookup below depends on.
        mAdapter.addHeaderView(headView);

        //初始化头布局元素
        homeMarqueeTv = headView.findViewById(R.id.home_marquee_tv);

        //尾布局
        footView = LayoutInflater.from(this).inflate(R.layout.recycler_yhapplication_foot, null);
        rollListView = footView.findViewById(R.id.lbl_foot);
        tv_foot = footView.findViewById(R.id.tv_foot);

        // Two columns per row.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        rvApplication.setLayoutManager(manager);
        rvApplication.setAdapter(mAdapter);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the header and spans both columns. Every other item takes one
                // column, so three entries give a full header row, then a row of two, then a row
                // of one.
                if (position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

    }


    private void initData() {
        // `setPresenter` is empty, so the activity keeps this reference itself and it is the one
        // used later by `applyActivity`.
        mPresenter = new YhApplicationPresenter(this);
        mPresenter.getYhApplication();
        mPresenter.getNotice();
        // Each request reports back through one of the view methods below.
        mPresenter.getPopupNotice();
    }


    @Override
    public void setPresenter(YhApplicationContract.Presenter presenter) {

    }

    @Override
    public void setYhList(List<YhApplicationEntity.YhApplicationBean> data) {
        mAdapter.fillList(data);
    }

    @Override
    public void setNotice(String message) {
        // The message is passed through `StringUtil.makeHtml` before display.
        homeMarqueeTv.setText(StringUtil.makeHtml(message));
    }

    @Override
    public void showPopupNotice(List<Notice> noticeList, int delay) {
        // No dialog is shown once the activity is finishing, since its window is going away.
        if (isFinishing()) {
            return;
        }
        // Created once and reused; later calls refill the same dialog with the new list and
        // duration.
        if (mNoticeDialog == null) {
            mNoticeDialog = new NoticeDialog(this);
        }
        mNoticeDialog.title("活动公告").notice(noticeList).duration(delay).show();
    }


    @Override
    protected void onDestroy() {
        // Dismissing here closes the dialog before the activity's window is destroyed. Nulling it
        // lets the dialog be released.
        if (mNoticeDialog != null) {
            mNoticeDialog.dismiss();
            mNoticeDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    public Context getViewContext() {
        return this;
    }


    //中奖列表消息
    class LBAdapter extends BaseAdapter {

        private List<NoticeWinMessage> list;

        LBAdapter(List<NoticeWinMessage> noticeList) {
            list = noticeList;
        }

        @Override
        public NoticeWinMessage getItem(int position) {
            // Reads index position % 100, so positions 5, 105 and 205 show the same entry. Indexes
            // 0 to 99 are read, so the list needs at least 100 entries.
            return this.list.get(position % 100);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            // Reports Integer.MAX_VALUE rows so the list can scroll almost endlessly. `getItem`
            // folds each position back into range.
            return Integer.MAX_VALUE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is none to reuse; recycled rows are rebound below.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lottery_result, null);
            }

            TextView lotteryName = (TextView) ViewUtil.getAdapterView(convertView, R.id.lotteryName);
            TextView lotteryResult = (TextView) ViewUtil.getAdapterView(convertView, R.id.lotteryResult);
            TextView lotteryContent = (TextView) ViewUtil.getAdapterView(convertView, R.id.lotteryContent);

            NoticeWinMessage noticeWinMessage = getItem(position);
            lotteryName.setText(noticeWinMessage.name);
            // `MessageFormat` puts `winMoney` into `{0}`, and `gameName` goes into the next line
            // the same way.
            lotteryResult.setText(MessageFormat.format("喜中￥{0}", noticeWinMessage.winMoney));
            lotteryContent.setText(MessageFormat.format("购买{0}", noticeWinMessage.gameName));
            return convertView;
        }
    }


    /**
     * 活动列表Adapter
     */

    private class YhApplicationAdapter extends ListBaseAdapter<YhApplicationEntity.YhApplicationBean, YhApplicationAdapter.ViewHolder> {

        public YhApplicationAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
            // One layout serves every item, which matches `getCustomViewType` always returning 0.
            return new ViewHolder(parent, R.layout.item_yhapplication);
        }

        @Override
        protected void bindCustomHolder(ViewHolder holder, int position) {
            // A null item leaves the holder unbound.
            YhApplicationEntity.YhApplicationBean yhApplication = getItem(position);
            if (yhApplication != null) {
                // The banner path is passed through `UrlUtil.fixBaseUrl` before Glide loads it
                // into the item image.
                GlideApp.with(mContext)
                        .load(UrlUtil.fixBaseUrl(yhApplication.getBanner()))
                        .into(holder.itemImage);

                // The click reads the item again from `mAdapter` at the captured position. The
                // lambda passed to `create` decides between applying and logging in.
                holder.itemView.setOnClickListener(v -> new LBDialog.BuildYhApplication(mContext, mAdapter.getItem(position)).create(d -> {
                    boolean isLogin = UserManager.getInstance().isLogin();
                    if (isLogin) {
                        //申请活动
                        mPresenter.applyActivity(mAdapter.getItem(position));

                    } else {
                        // A logged-out user is sent to the login route instead of applying.
                        Router.startActivity(mContext, "#/login");
                    }
                }));

            }
        }

        @Override
        public int getCustomViewType(int position) {
            // A single item type for every position.
            return 0;
        }

        public class ViewHolder extends BaseHolder {
            ImageView itemImage;

            public ViewHolder(ViewGroup parent, int layoutId) {
                super(parent, layoutId);
                // Looked up once per holder, so binding does not search the view tree again.
                itemImage = getView(R.id.imageView);
            }

        }
    }

}
