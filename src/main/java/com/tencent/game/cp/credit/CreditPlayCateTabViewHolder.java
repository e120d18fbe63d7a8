/*
 * Shows one collapsible cell with three grids (tabs, modes and plays), all of which read and edit
 * the ShowPlayItemTab set in bindData. The play grid is driven by the flat rows list that
 * buildRows rebuilds from the current mode. That list is either one untitled section of plays, or
 * titled sections whose play rows carry a selection group. A tab or mode click clears all bets,
 * rebuilds the rows, refreshes the grids and sends a local broadcast. The receiver then forwards
 * the change to the tab's listener and refreshes the attached play holders. Play clicks apply
 * per-group limits before toggling, and destroy unregisters the receiver registered in the
 * constructor.
 */
package com.tencent.game.cp.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.cp.credit.play.BallNoOddsViewHolder;
import com.tencent.game.cp.credit.play.LhcBallNoOddsPlayViewHolder;
import com.tencent.game.cp.credit.play.PlayViewHolder;
import com.tencent.game.cp.credit.play.TextPlayViewHolder;
import com.tencent.game.cp.credit.play.TextPlayWithDescViewHolder;
import com.tencent.game.entity.cp.ShowPlay;
import com.tencent.game.entity.cp.ShowPlayItem;
import com.tencent.game.entity.cp.ShowPlayItemTab;
import com.tencent.game.entity.cp.ShowPlayWithDesc;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.BroadcastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * getRecyclerView exposes only the play grid; the tab and mode grids are internal.
 */
public class CreditPlayCateTabViewHolder extends CreditPlayCateViewHolder implements IRecyclerView {
    /**
     * The same action is sent after every tab or mode change and is listened for by the receiver
     * registered in the constructor.
     */
    private static final String BROADCAST_BET_CONTENT_CHANGE = "com.tencent.game.cp.game.credit_bet_content_change";
    /**
     * Cap on selected plays in mode 0, applied in onPlayClick to GROUP_PLAYS rows.
     */
    private static final int DIRECT_MAX_LENGTH = 8;
    private ShowPlayItemTab showPlayItemTab;
    /**
     * Holds only the play holders currently attached to the window, kept by the adapter's attach
     * and detach callbacks, so status pushes reach visible buttons only.
     */
    private List<PlayViewHolder> playViewHolders = new ArrayList<>();
    /**
     * Flat model of the play grid: index i is adapter position i, read by the adapter and the span
     * lookup, and rebuilt only by buildRows.
     */
    private final List<Row> rows = new ArrayList<>();
    /**
     * Bound instead of the tab for text-desc rows when the tab has modes, so those buttons are
     * bound with an item whose showOdds is false.
     */
    private final ShowPlayItem noOddsPlayItem = new ShowPlayItem();
    /**
     * Column count for all three grids; title rows take all three columns, every other row takes
     * one.
     */
    private static final int SPAN_COUNT = 3;
    // View Types
    private static final int VIEW_TYPE_TITLE = 0;
    private static final int VIEW_TYPE_LHC_BALL = 1;
    private static final int VIEW_TYPE_BALL = 2;
    private static final int VIEW_TYPE_TEXT_DESC = 3;
    // Group Types
    private static final int GROUP_PLAYS = 0;
    /**
     * Groups tell onPlayClick which selection rule to apply; title rows use -1, which matches none
     * of them.
     */
    private static final int GROUP_DAN = 1;
    private static final int GROUP_COLOR = 2;
    private static final int GROUP_ZODIAC = 3;
    private static final int GROUP_TAIL = 4;

    private RecyclerView tabRecyclerView;
    private RecyclerView modeRecyclerView;
    private RecyclerView playRecyclerView;
    private View modeLay, childView;

    /**
     * Used only for mode-less tabs; any playType other than the three listed throws, so binding
     * such a tab fails inside buildRows.
     */
    private int getPlayViewType() {
        switch (showPlayItemTab.playType) {
            case BALL:
                return VIEW_TYPE_BALL;
            case LHC_BALL:
                return VIEW_TYPE_LHC_BALL;
            case TEXT_DESC:
                return VIEW_TYPE_TEXT_DESC;
            default:
                throw new IllegalArgumentException("未知视图类型:" + showPlayItemTab.playType);
        }
    }

    public CreditPlayCateTabViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        childView = itemView.findViewById(R.id.cp_game_credit_play_cate_tab_item_child_lay);
        tabRecyclerView = itemView.findViewById(R.id.cp_game_credit_play_cate_tab_item_tab_rv);
        {
            // With no item animator, the notifyItemChanged calls in onTabClick redraw the checked
            // state at once instead of running a change animation.
            tabRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), SPAN_COUNT));
            tabRecyclerView.setItemAnimator(null);
            tabRecyclerView.setAdapter(mTabAdapter);
        }

        modeLay = itemView.findViewById(R.id.cp_game_credit_play_cate_tab_item_mode_lay);
        modeRecyclerView = itemView.findViewById(R.id.cp_game_credit_play_cate_tab_item_mode_rv);
        {
            modeRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), SPAN_COUNT));
            modeRecyclerView.setItemAnimator(null);
            modeRecyclerView.setAdapter(mModeAdapter);
        }

        playRecyclerView = itemView.findViewById(R.id.cp_game_credit_play_cate_tab_item_play_rv);
        {
            GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), SPAN_COUNT);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Reads rows directly, so rows must already match what the adapter was last
                    // told, or the lookup can index past the list.
                    return rows.get(position).viewType == VIEW_TYPE_TITLE ? SPAN_COUNT : 1;
                }
            });
            playRecyclerView.setLayoutManager(layoutManager);
            playRecyclerView.setAdapter(mPlayAdapter);
        }

        // Set once here; noOddsPlayItem is never changed afterwards, so every no-odds binding sees
        // showOdds false.
        noOddsPlayItem.showOdds = false;
        // Keeps the outer list from reusing this holder, so its nested grids and its registered
        // receiver stay tied to this single view.
        setIsRecyclable(false);
        // Paired with the unregister in destroy; without that call the receiver stays registered
        // with this holder's context.
        BroadcastUtil.localRegister(itemView.getContext(), BROADCAST_BET_CONTENT_CHANGE, mBroadcastReceiver);
    }

    /**
     * A null plays array drops the whole section, title included; a null title adds only the play
     * rows, which are all given the same view type and group.
     */
    private void addRows(String title, ShowPlay[] plays, int viewType, int group) {
        if (plays == null) return;
        if (title != null) {
            rows.add(new Row(title));
        }
        for (ShowPlay play : plays) {
            rows.add(new Row(viewType, play, group));
        }
    }

    /**
     * Starts from an empty list, so calling it twice never duplicates rows; with no tab bound the
     * play grid shows nothing.
     */
    private void buildRows() {
        rows.clear();
        if (showPlayItemTab == null) {
            return;
        }
        if (showPlayItemTab.modes == null) {
            // Mode-less tabs get one untitled section whose view type follows the tab's playType
            // rather than a fixed ball type.
            addRows(null, showPlayItemTab.plays, getPlayViewType(), GROUP_PLAYS);
            return;
        }
        // Each mode case adds one or two titled sections. For example, mode 3 yields a title row,
        // the dan plays as ball rows in GROUP_DAN, then a second title and the color plays as
        // text-desc rows in GROUP_COLOR.
        switch (showPlayItemTab.getCurrentMode()) {
            case 1: {
                addRows("主肖", showPlayItemTab.zodiacPlays, VIEW_TYPE_TEXT_DESC, GROUP_ZODIAC);
                addRows("尾数", showPlayItemTab.tailPlays, VIEW_TYPE_TEXT_DESC, GROUP_TAIL);
                break;
            }
            case 2: {
                addRows("胆码", showPlayItemTab.danPlays, VIEW_TYPE_LHC_BALL, GROUP_DAN);
                addRows("拖码", showPlayItemTab.plays, VIEW_TYPE_LHC_BALL, GROUP_PLAYS);
                break;
            }
            case 3: {
                addRows("胆码", showPlayItemTab.danPlays, VIEW_TYPE_LHC_BALL, GROUP_DAN);
                addRows("色波", showPlayItemTab.colorPlays, VIEW_TYPE_TEXT_DESC, GROUP_COLOR);
                break;
            }
            case 4: {
                addRows("胆码", showPlayItemTab.danPlays, VIEW_TYPE_LHC_BALL, GROUP_DAN);
                addZodiacTuoRows();
                break;
            }
            case 5: {
                addRows("生肖（选择 2 个）", showPlayItemTab.zodiacPlays, VIEW_TYPE_TEXT_DESC, GROUP_ZODIAC);
                break;
            }
            case 6: {
                addRows("尾数（选择 2 个）", showPlayItemTab.tailPlays, VIEW_TYPE_TEXT_DESC, GROUP_TAIL);
                break;
            }
            default: {
                // Mode 0 and any unlisted mode land here: all plays as ball rows with no title.
                addRows(null, showPlayItemTab.plays, VIEW_TYPE_LHC_BALL, GROUP_PLAYS);
            }
        }
    }

    /**
     * For each zodiac play, adds a title with its name followed by the plays whose 1-based indices
     * are listed in its desc. For example, desc "1, 13,25" adds plays[0], plays[12] and plays[24].
     * Blank pieces and out-of-range indices are skipped, a non-numeric piece throws
     * NumberFormatException, and each zodiac play must be a ShowPlayWithDesc. One ShowPlay object
     * may appear in several sections.
     */
    private void addZodiacTuoRows() {
        for (ShowPlay play : showPlayItemTab.zodiacPlays) {
            rows.add(new Row("拖码 · " + play.name));
            ShowPlayWithDesc playWithDesc = (ShowPlayWithDesc) play;
            String[] tuos = playWithDesc.desc.split(",");
            for (String tuo : tuos) {
                if (!tuo.trim().isEmpty()) {
                    int index = Integer.parseInt(tuo.trim()) - 1;
                    if (index >= 0 && index < showPlayItemTab.plays.length) {
                        rows.add(new Row(VIEW_TYPE_LHC_BALL, showPlayItemTab.plays[index], GROUP_PLAYS));
                    }
                }
            }
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BROADCAST_BET_CONTENT_CHANGE.equals(intent.getAction())) {
                // Attached holders are refreshed only when a listener is set; with no listener the
                // broadcast changes nothing here.
                if (showPlayItemTab.onBetContentChangeListener != null) {
                    showPlayItemTab.onBetContentChangeListener.onBetContentChange(showPlayItemTab);
                    for (PlayViewHolder playViewHolder : playViewHolders) {
                        playViewHolder.onBetStatusChange();
                    }
                }
            }
        }
    };

    /**
     * A title row has a null play and group -1; a play row has a null title. viewType alone tells
     * the two apart.
     */
    private static class Row {
        final int viewType;
        final String title;
        final ShowPlay play;
        final int group;

        Row(String title) {
            this.viewType = VIEW_TYPE_TITLE;
            this.title = title;
            this.play = null;
            this.group = -1;
        }

        Row(int viewType, ShowPlay play, int group) {
            this.viewType = viewType;
            this.title = null;
            this.play = play;
            this.group = group;
        }
    }

    private RecyclerView.Adapter<RecyclerView.ViewHolder> mPlayAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_TITLE) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cp_game_credit_play_section_title, parent, false);
                return new TitleViewHolder(view);
            }
            PlayViewHolder playViewHolder = createPlayViewHolder(parent, viewType);
            // The listener is set once, at creation; onPlayClick looks the position up at click
            // time, so it follows the holder's current binding.
            playViewHolder.view.setOnClickListener(v -> onPlayClick(playViewHolder, v));
            return playViewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).viewType;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            if (holder instanceof TitleViewHolder) {
                TitleViewHolder titleHolder = (TitleViewHolder) holder;
                titleHolder.titleTv.setText(row.title);
            } else {
                // Only text-desc rows in tabs that have modes bind against noOddsPlayItem; ball
                // rows and mode-less tabs bind against the tab itself.
                boolean showPlayNoOdds = showPlayItemTab.modes != null && row.viewType == VIEW_TYPE_TEXT_DESC;
                PlayViewHolder playHolder = (PlayViewHolder) holder;
                playHolder.bindData(showPlayNoOdds ? noOddsPlayItem : showPlayItemTab, row.play, isGameOpen);
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            if (holder instanceof PlayViewHolder) {
                playViewHolders.add((PlayViewHolder) holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            if (holder instanceof PlayViewHolder) {
                playViewHolders.remove(holder);
            }
        }
    };

    /**
     * Both ball view types share one layout but get different holder classes.
     */
    private PlayViewHolder createPlayViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case VIEW_TYPE_LHC_BALL: {
                view = inflater.inflate(R.layout.cp_game_credit_play_item_image_btn, parent, false);
                return new LhcBallNoOddsPlayViewHolder(view);
            }
            case VIEW_TYPE_BALL: {
                view = inflater.inflate(R.layout.cp_game_credit_play_item_image_btn, parent, false);
                return new BallNoOddsViewHolder(view);
            }
            case VIEW_TYPE_TEXT_DESC: {
                view = inflater.inflate(R.layout.cp_game_credit_play_item_normal_desc_btn, parent, false);
                return new TextPlayWithDescViewHolder(view);
            }
            default:
                throw new IllegalArgumentException("未知视图类型:" + viewType);
        }
    }

    /**
     * Limits apply only to tabs with modes and only when a row is being selected. The early branch
     * toggles directly for mode-less tabs, for stale positions, for a closed game, for holders
     * without a play and for plays that cannot be bet.
     */
    private void onPlayClick(PlayViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        if (showPlayItemTab.modes == null ||
                position == RecyclerView.NO_POSITION ||
                !holder.isGameOpen ||
                holder.showPlay == null ||
                !holder.showPlay.betEnable) {
            // 无模式、位置无效、关盘或不可投注时直接切换选中状态
            holder.onItemClick(view);
            return;
        }
        // Safe to index because position was checked against NO_POSITION above and rows back the
        // adapter directly.
        Row row = rows.get(position);
        ShowPlay showPlay = holder.showPlay;
        // 取消选中时不做数量限制
        if (!showPlay.bet) {
            // Each group rule either clears siblings so the click becomes a single choice, or
            // refuses with a toast and returns before toggling.
            int mode = showPlayItemTab.getCurrentMode();
            switch (row.group) {
                case GROUP_ZODIAC: {
                    // 生肖
                    if (mode == 1) {
                        // 主肖
                        unselectAll(showPlayItemTab.zodiacPlays);
                    } else if (mode == 5) {
                        // 生肖
                        if (countBet(showPlayItemTab.zodiacPlays) >= 2) {
                            AppUtil.showShortToast("生肖对碰最多选择 2 个生肖");
                            return;
                        }
                    }
                    break;
                }
                case GROUP_TAIL: {
                    // 尾数
                    if (mode == 6) {
                        // 尾数
                        if (countBet(showPlayItemTab.tailPlays) >= 2) {
                            AppUtil.showShortToast("尾数对碰最多选择 2 个尾数");
                            return;
                        }
                    } else {
                        unselectAll(showPlayItemTab.tailPlays);
                    }
                    break;
                }
                case GROUP_COLOR: {
                    // 色波
                    unselectAll(showPlayItemTab.colorPlays);
                    break;
                }
                case GROUP_DAN: {
                    // 胆码
                    int maxDanBetLength = showPlayItemTab.getCurrentBetLength() - 1;
                    if (countBet(showPlayItemTab.danPlays) >= maxDanBetLength) {
                        String message = String.format(Locale.CHINA, "%s 胆码最多选择 %d 个"
                                , showPlayItemTab.tabs[showPlayItemTab.tabIndex].name, maxDanBetLength);
                        AppUtil.showShortToast(message);
                        return;
                    }
                    // In modes 2 and 4 a number cannot be both dan and a regular play, so
                    // selecting one clears the same-named entry in the other array.
                    if (mode == 2 || mode == 4) {
                        unselectSameName(showPlayItemTab.plays, showPlay.name);
                    }
                    break;
                }
                case GROUP_PLAYS: {
                    if (mode == 2 || mode == 4) {
                        unselectSameName(showPlayItemTab.danPlays, showPlay.name);
                    } else if (mode == 0) {
                        // 直选
                        if (countBet(showPlayItemTab.plays) >= DIRECT_MAX_LENGTH) {
                            AppUtil.showShortToast("请最多选择 " + DIRECT_MAX_LENGTH + " 个号码");
                            return;
                        }
                    }
                    break;
                }
            }
        }
        // 执行选号
        holder.onItemClick(view);
        // Refreshes every attached holder, because unselectAll and unselectSameName change bet
        // flags on plays shown by other buttons too.
        onBetStatusChange();
    }

    /**
     * Counts selected entries in one array only; a play listed in several zodiac sections is still
     * counted once here.
     */
    private static int countBet(ShowPlay[] plays) {
        int count = 0;
        for (ShowPlay play : plays) {
            if (play.bet) {
                count++;
            }
        }
        return count;
    }

    /**
     * Matches by name across arrays because dan and regular plays are distinct objects that share
     * names.
     */
    private static void unselectSameName(ShowPlay[] plays, String name) {
        for (ShowPlay play : plays) {
            if (play.name.equals(name)) {
                play.bet = false;
            }
        }
    }

    private static void unselectAll(ShowPlay[] plays) {
        for (ShowPlay play : plays) {
            play.bet = false;
        }
    }

    private RecyclerView.Adapter<TextPlayViewHolder> mTabAdapter = new RecyclerView.Adapter<TextPlayViewHolder>() {
        @NonNull
        @Override
        public TextPlayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cp_game_credit_play_item_normal_btn, parent, false);
            TextPlayViewHolder holder = new TextPlayViewHolder(view);
            // The tab index comes from the view tag that bindOptionView writes on each bind.
            view.setOnClickListener(this::onTabClick);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull TextPlayViewHolder holder, int position) {
            ShowPlayItemTab.Tab tabItem = showPlayItemTab.tabs[position];
            boolean checked = showPlayItemTab.tabIndex == position;
            bindOptionView(holder, checked, position, tabItem.name);
            if (!tabItem.showOdds) {
                holder.oddsTv.setVisibility(View.GONE);
            } else {
                holder.oddsTv.setText(tabItem.odds);
                holder.oddsTv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Stays empty until bindData sets a tab, so the grid can be attached in the
            // constructor.
            return showPlayItemTab == null ? 0 : showPlayItemTab.tabs.length;
        }

        // Redraws the old and new tabs, then clears all bets. Only tabs with modes rebuild rows
        // and refresh the mode grid, because the mode list depends on the current tab; mode-less
        // tabs keep their rows and are only rebound. The broadcast goes out last, after the state
        // is consistent.
        public void onTabClick(View v) {
            int position = (int) v.getTag();
            int lastCheckedPosition = showPlayItemTab.tabIndex;
            showPlayItemTab.tabIndex = position;

            notifyItemChanged(position);
            notifyItemChanged(lastCheckedPosition);

            showPlayItemTab.clearAllBet();

            if (showPlayItemTab.modes != null) {
                mModeAdapter.notifyDataSetChanged();
                buildRows();
            }
            mPlayAdapter.notifyDataSetChanged();

            BroadcastUtil.localSend(v.getContext(), BROADCAST_BET_CONTENT_CHANGE);
        }
    };

    /**
     * The tag written here is the only way the tab and mode click handlers learn which position
     * was clicked.
     */
    private static void bindOptionView(TextPlayViewHolder holder, boolean checked, int position, String name) {
        holder.view.setSelected(checked);
        holder.checkedView.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        holder.view.setTag(position);
        holder.nameTv.setText(name);
    }

    private RecyclerView.Adapter<TextPlayViewHolder> mModeAdapter = new RecyclerView.Adapter<TextPlayViewHolder>() {
        @NonNull
        @Override
        public TextPlayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cp_game_credit_play_item_normal_btn, parent, false);
            TextPlayViewHolder holder = new TextPlayViewHolder(view);
            view.setOnClickListener(this::onModeClick);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull TextPlayViewHolder holder, int position) {
            // Position indexes the current tab's mode list, and that value indexes the mode names.
            // For example, with tab modes {0, 2, 4}, position 1 shows modes[2] and is checked when
            // the current mode is 2.
            int mode = showPlayItemTab.getCurrentTabModes()[position];
            boolean checked = showPlayItemTab.getCurrentMode() == mode;
            bindOptionView(holder, checked, position, showPlayItemTab.modes[mode]);
            holder.oddsTv.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            // Zero items when no tab is bound or the tab has no modes, which matches the mode
            // layout being hidden.
            return showPlayItemTab != null && showPlayItemTab.modes != null ?
                    showPlayItemTab.getCurrentTabModes().length : 0;
        }

        public void onModeClick(View v) {
            int position = (int) v.getTag();
            int mode = showPlayItemTab.getCurrentTabModes()[position];
            // Clicking the mode that is already current returns before clearing anything, so
            // existing bets survive.
            if (mode == showPlayItemTab.getCurrentMode()) {
                return; // 未变化
            }
            showPlayItemTab.setCurrentMode(mode);

            // The whole mode grid is redrawn so the old and new checked marks both update.
            notifyDataSetChanged();

            showPlayItemTab.clearAllBet();

            buildRows();
            mPlayAdapter.notifyDataSetChanged();

            BroadcastUtil.localSend(v.getContext(), BROADCAST_BET_CONTENT_CHANGE);
        }
    };

    @Override
    public void bindData(ShowPlayItem[] list, int position, boolean isGameOpen) {
        super.bindData(list, position, isGameOpen);
        // The item at this position must be a ShowPlayItemTab, or the cast throws.
        showPlayItemTab = (ShowPlayItemTab) list[position];
        modeLay.setVisibility(showPlayItemTab.modes != null ? View.VISIBLE : View.GONE);
        // Rows are rebuilt before any notify so the span lookup and the play adapter see the new
        // tab together.
        buildRows();
        mTabAdapter.notifyDataSetChanged();
        mModeAdapter.notifyDataSetChanged();
        mPlayAdapter.notifyDataSetChanged();
    }

    @Override
    protected void updateChildVisibility(boolean expand) {
        childView.setVisibility(expand ? View.VISIBLE : View.GONE);
    }

    @Override
    public void destroy() {
        // Must be called when this cell is discarded, since setIsRecyclable(false) and the
        // constructor registration tie the receiver to this holder.
        BroadcastUtil.localUnregister(itemView.getContext(), mBroadcastReceiver);
        playViewHolders.clear();
    }

    @Override
    public void gameOpenStatusChange(boolean isGameOpen) {
        for (PlayViewHolder holder : playViewHolders) {
            holder.gameOpenStatusChange(isGameOpen);
        }
        // Attached holders are updated first; the stored flag is what later bindings in the play
        // adapter and the checks in onPlayClick read.
        this.isGameOpen = isGameOpen;
    }

    @Override
    public void userInputRebateChange(double userInputRebate) {
        for (PlayViewHolder playViewHolder : playViewHolders) {
            playViewHolder.userInputRebateChange(userInputRebate);
        }
        // The tab grid is rebound so each tab's odds text is read again.
        mTabAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBetStatusChange() {
        for (PlayViewHolder playViewHolder : playViewHolders) {
            playViewHolder.onBetStatusChange();
        }
    }

    @Override
    public void setLHCData(String[][] recentLHCOpen, String[] lhcSymbolColor) {
    }

    @Override
    public RecyclerView getRecyclerView() {
        return playRecyclerView;
    }

    /**
     * Holder for section title rows; it is never added to playViewHolders because it is not a
     * PlayViewHolder.
     */
    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        final TextView titleTv;

        TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.cp_game_credit_play_section_title_tv);
        }
    }
}
