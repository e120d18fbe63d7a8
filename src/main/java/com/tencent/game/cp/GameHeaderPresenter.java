/*
 * Drives the game header: it polls the server for the current game's open info and shows the
 * previous turn's number and drawn numbers. It also shows the current turn's number with a
 * countdown to the betting close, and plays a sound when the previous turn changes. setGame resets
 * per-game state and starts a repeating poll. Each poll result in loadOpenInfo either records a
 * new open turn, which restarts the default poll and the per-second countdown, or switches to
 * one-second polling while betting is closed; open/closed flips go to the IGameOpenStatusChange
 * listener. Drawn numbers are rendered by an inner OpenNumPresenter chosen by game type and
 * rebuilt only when the type changes, while onDestroy stops both timers and the sound.
 */
package com.tencent.game.cp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.cp.contract.GameContract;
import com.tencent.game.cp.credit.IGameOpenStatusChange;
import com.tencent.game.entity.Game;
import com.tencent.game.main.activity.Pk10AnimationActivity;
import com.tencent.game.presenter.Presenter;
import com.tencent.game.service.CPApi;
import com.tencent.game.service.LoadDialogFactory;
import com.tencent.game.service.LotteryManager;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.util.ArrayUtil;
import com.tencent.game.util.BroadcastUtil;
import com.tencent.game.util.LhcUtil;
import com.tencent.game.util.StringUtil;
import com.tencent.game.view.NumberNormalImageView;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class GameHeaderPresenter implements Presenter {
    /**
     * Name of the SharedPreferences file and key that hold the user's turn-change sound toggle;
     * the toggle is read in initView and written on every click of the sound button.
     */
    private static final String SP_TURN_SOUND = "turn_change_sound";
    private static final String KEY_TURN_SOUND_ON = "isOn";

    /**
     * Only used to reach the sound effect that announces a new open turn.
     */
    GameContract.View mView;
    private TextView mPreTurnNumTv;
    private TextView mCurTurnNumTv;
    private TextView mCurTurnOpenTimeTv;
    private LinearLayout mPreOpenNumContainer;
    private ImageView mSoundBtn;

    private Game mGame;
    /**
     * closeTime and serverTime come from the same response, and openInfoLocalTime is the local
     * clock when that response arrived; together they let the countdown run on the local clock
     * without new requests.
     */
    private long closeTime;
    private long openInfoLocalTime;
    private long serverTime;
    /**
     * Game id whose numbers were last rendered; it is set before setOpenNum so the pk10 presenter
     * can read it for its video button.
     */
    private int curShowGameId;
    /**
     * At most one player is alive at a time, because playTurnSound releases any earlier one before
     * creating a new one.
     */
    private MediaPlayer turnSoundPlayer;
    private boolean hasDestroy = false;
    private boolean isTurnSoundOn;
    private String curShowGameType;
    /**
     * Display form of the open turn last seen; null makes the next open response count as a new
     * turn.
     */
    private String curShowTurnNum = null;
    /**
     * Last rendered drawn-number string; the number views are rebuilt or refreshed only when it
     * changes.
     */
    private String preOpenNum = null;
    /**
     * Period in seconds of the running poll, with 0 meaning none; startAutoRefreshOpenInfo
     * compares against it so it does not restart an identical timer.
     */
    private int curAutoRefreshPeriod = 0;
    /**
     * Whether betting was last seen as open; the listener hears about it on every flip and also
     * once per poll.
     */
    private boolean isOpenBet = false;
    /**
     * Kept apart from the stored user toggle; the host sets it through setSoundActive, and both
     * flags must be true for a sound to play.
     */
    private boolean isSoundActive = true;
    /**
     * Previous-turn number last shown; a change from a non-null value triggers the turn sound.
     */
    private String preShowTurn = null;
    private Disposable remainTimeDisposable;
    private Disposable refreshOpenInfoDisposable;
    private OpenNumPresenter openNumPresenter;
    private Runnable openHistoryAction;
    private View loading;
    /**
     * Raw turnNum of the open turn, kept whichever form getShowTurnNum chose for display.
     */
    private String curTurnNum;
    private String[][] SXS_N;

    public void setSXS_N(String[][] SXS_N) {
        this.SXS_N = SXS_N;
    }
    private IGameOpenStatusChange gameOpenStatusChange;

    public GameHeaderPresenter(GameContract.View view) {
        mView = view;
    }

    /**
     * Binds the header views and restores the sound toggle. loadOpenInfo and the countdown write
     * into these views without null checks, so this must run before the first poll result arrives.
     */
    @Override
    public void initView(View view) {
        mPreTurnNumTv = view.findViewById(R.id.cp_game_open_info_pre_turn_num_tv);
        mCurTurnNumTv = view.findViewById(R.id.cp_game_open_info_cur_turn_num_tv);
        mPreOpenNumContainer = view.findViewById(R.id.cp_game_open_info_pre_turn_num_open_lay);
        mCurTurnOpenTimeTv = view.findViewById(R.id.cp_game_open_info_cur_turn_num_time_tv);
        loading = view.findViewById(R.id.cp_game_open_info_loading_v);
        // 历史开奖点击
        mPreOpenNumContainer.setOnClickListener(this::openHistory);
        view.findViewById(R.id.cp_game_open_info_history_btn).setOnClickListener(this::openHistory);

        // 声音开关
        mSoundBtn = view.findViewById(R.id.cp_game_open_info_sound_btn);
        // A missing preference defaults to sound on.
        isTurnSoundOn = getTurnSoundSp(view.getContext()).getBoolean(KEY_TURN_SOUND_ON, true);
        updateSoundBtn();
        // Each click persists the new state with apply. Switching off also stops a sound already
        // playing, so the change takes effect mid-playback.
        mSoundBtn.setOnClickListener(v -> {
            isTurnSoundOn = !isTurnSoundOn;
            getTurnSoundSp(v.getContext()).edit().putBoolean(KEY_TURN_SOUND_ON, isTurnSoundOn).apply();
            updateSoundBtn();
            if (!isTurnSoundOn) {
                stopTurnSound();
            }
        });
    }

    private SharedPreferences getTurnSoundSp(Context context) {
        // Both the read and the write of the toggle go through this one named private file, opened
        // from the application context.
        return context.getApplicationContext().getSharedPreferences(SP_TURN_SOUND, Context.MODE_PRIVATE);
    }

    private void updateSoundBtn() {
        mSoundBtn.setImageResource(isTurnSoundOn ? R.drawable.ic_volume_on : R.drawable.ic_volume_off);
    }

    /**
     * Plays only when the user toggle, the host's active flag and the not-destroyed flag all allow
     * it. Any earlier player is released first.
     */
    private void playTurnSound() {
        if (!isTurnSoundOn) {
            return;
        }
        if (!isSoundActive) {
            return;
        }
        if (hasDestroy) {
            return;
        }
        stopTurnSound();
        // MediaPlayer.create returns null when the resource cannot be prepared, in which case
        // there is no player and no sound.
        turnSoundPlayer = MediaPlayer.create(mSoundBtn.getContext(), R.raw.turn_change);
        if (turnSoundPlayer == null) {
            return;
        }
        // Releasing on completion frees the player after each play instead of holding it until the
        // next turn.
        turnSoundPlayer.setOnCompletionListener(mp -> stopTurnSound());
        turnSoundPlayer.start();
    }

    /**
     * Does nothing when no player exists, so it can be called repeatedly: on toggle-off, game
     * switch, inactivity and destroy.
     */
    public void stopTurnSound() {
        if (turnSoundPlayer != null) {
            turnSoundPlayer.stop();
            turnSoundPlayer.release();
            turnSoundPlayer = null;
        }
    }

    /**
     * Lets the host mute turn sounds without touching the stored user preference; going inactive
     * also cuts off a sound in progress.
     */
    public void setSoundActive(boolean active) {
        isSoundActive = active;
        if (!isSoundActive) {
            stopTurnSound();
        }
    }

    public void setOpenHistoryAction(Runnable openHistoryAction) {
        this.openHistoryAction = openHistoryAction;
    }

    /**
     * Click handler shared by the drawn-number area and the history button; it runs the action
     * given through setOpenHistoryAction.
     */
    public void openHistory(View view) {
        openHistoryAction.run();
    }

    /**
     * Compares by reference, so passing the same Game object again keeps all state and the running
     * poll. A different object clears the shown turn numbers, stops the sound and the countdown,
     * shows the loading view and restarts polling; that restart reads mGame, so the game must not
     * be null.
     */
    public void setGame(Game game) {
        if (mGame != game) {
            // 游戏切换，重置状态
            curShowTurnNum = null;
            preShowTurn = null;
            stopTurnSound();
            // The countdown has to stop here because its closeTime belongs to the old game; the
            // poll timer is not disposed here but is replaced by setDefaultAutoRefreshTime.
            if (remainTimeDisposable != null && !remainTimeDisposable.isDisposed()) {
                remainTimeDisposable.dispose();
            }
            mGame = game;
            if (loading != null) {
                loading.setVisibility(View.VISIBLE);
            }
            setDefaultAutoRefreshTime();
        }
    }

    /**
     * Resetting the period to 0 first defeats the same-period guard in startAutoRefreshOpenInfo,
     * so this always restarts the poll with zero delay. For example, while already polling every
     * 10 seconds it still disposes that timer and fires at once. Game id 42 polls every 2 seconds,
     * all others every 10.
     */
    private void setDefaultAutoRefreshTime() {
        curAutoRefreshPeriod = 0;
        if (mGame.id == 42) {
            startAutoRefreshOpenInfo(0, 2);
        } else {
            startAutoRefreshOpenInfo(0, 10);
        }
    }

    /**
     * Counts down once per second from the values saved in loadOpenInfo. The remaining
     * milliseconds are closeTime minus serverTime, minus the local time elapsed since
     * openInfoLocalTime.
     */
    private void startCountRemainTime() {
        if (remainTimeDisposable != null && !remainTimeDisposable.isDisposed()) {
            remainTimeDisposable.dispose();
        }
        // Example: closeTime 125000 ms after serverTime with 5000 ms elapsed locally leaves 120000
        // ms, which is 120 seconds and shows as 00:02:00; the first tick comes at once. Once the
        // remainder goes negative, takeUntil completes the stream after that item.
        remainTimeDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .takeUntil(aLong -> (closeTime - serverTime - System.currentTimeMillis() + openInfoLocalTime) < 0)
                .subscribeOn(Schedulers.io())
                .map(aLong -> {
                    // Integer division drops the milliseconds, so the label moves in whole
                    // seconds.
                    long remain = (closeTime - serverTime - System.currentTimeMillis() + openInfoLocalTime) / 1000;
                    return String.format(Locale.CHINA, "%02d:%02d:%02d", remain / 3600, remain % 3600 / 60, remain % 60);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> mCurTurnOpenTimeTv.setText(time), Throwable::printStackTrace, () -> {
                    mCurTurnOpenTimeTv.setText("封盘中");
                    startAutoRefreshOpenInfo(0, 1);
                    if (isOpenBet) {
                        isOpenBet = false;
                        sendOpenStatusChange();
                    }
                });
    }

    /**
     * Starts the repeating poll that calls loadOpenInfo with the tick index and replaces any
     * earlier poll. A call for the period already running is ignored, which keeps the old timer
     * and its tick count. Ticks stop once hasDestroy is set.
     */
    private void startAutoRefreshOpenInfo(int delay, int refreshPeriodSecond) {
        if (curAutoRefreshPeriod == refreshPeriodSecond) {
            return;
        }
        curAutoRefreshPeriod = refreshPeriodSecond;
        if (refreshOpenInfoDisposable != null && !refreshOpenInfoDisposable.isDisposed()) {
            refreshOpenInfoDisposable.dispose();
        }
        // throttleLatest at the same period together with onBackpressureLatest keeps only the
        // newest pending tick when the main thread falls behind.
        refreshOpenInfoDisposable = Flowable.interval(delay, refreshPeriodSecond, TimeUnit.SECONDS)
                .throttleLatest(refreshPeriodSecond, TimeUnit.SECONDS)
                .onBackpressureLatest()
                .takeUntil(aLong -> hasDestroy)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::loadOpenInfo);
    }

    /**
     * Games whose rules are timeFormat or crossDay display the turn field; every other game
     * displays turnNum.
     */
    private String getShowTurnNum(String turn, String turnNum) {
        return ("timeFormat".equals(mGame.rules) || "crossDay".equals(mGame.rules)) ? turn : turnNum;
    }

    /**
     * aLong is the poll tick index, which starts again at 0 whenever the timer is restarted; it is
     * used only to skip the seal sound effect on such a first tick.
     */
    private void loadOpenInfo(Long aLong) {
        // Every poll reports the current open state to the listener before the request.
        // setGameOpenStatusChange must therefore be called before setGame starts the refresh timer.
        gameOpenStatusChange.gameOpenStatusChange(isOpenBet);
        // Request failures are only printed, so the header keeps its last shown values until a
        // later poll succeeds.
        RetrofitFactory.get(CPApi.class).getOpenInfo(mGame.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // An empty previous-turn number skips this whole section, leaving the
                    // previous-turn text, the drawn numbers and the sound untouched.
                    String preTurnNum = getShowTurnNum(data.pre.turn, data.pre.turnNum);
                    if (!StringUtil.isEmpty(preTurnNum)) {
                        // The sound plays only on a change from a turn already shown, so the first
                        // response after setGame, which cleared preShowTurn, is silent.
                        if (preShowTurn != null && !preShowTurn.equals(preTurnNum)) {
                            playTurnSound();
                        }
                        preShowTurn = preTurnNum;
                        // Longer turn numbers are wrapped in small tags to fit. For these three
                        // types the limit is 5 characters, for all others 3, so a 6-character turn
                        // is shrunk for pk10 and a 4-character turn for any other type.
                        if (ArrayUtil.isContain(new String[]{"lhc", "bjkl8", "pk10"}, mGame.type)) {
                            String text = preTurnNum.length() > 5 ? "第<b><font color=\"#e71516\"><small>%s</small></font></b>期" : "第 <b><font color=\"#e71516\">%s</font></b> 期";
                            setTextHtml(mPreTurnNumTv, String.format(text, preTurnNum));
                        } else {
                            String text = preTurnNum.length() > 3 ? "第<b><font color=\"#e71516\"><small>%s</small></font></b>期 开奖号码" : "第 <b><font color=\"#e71516\">%s</font></b> 期 开奖号码";
                            setTextHtml(mPreTurnNumTv, String.format(text, preTurnNum));
                        }
                        // Redrawing only when the number string changes avoids rebuilding the
                        // number views and resending the broadcast on every poll.
                        if (preOpenNum == null || !preOpenNum.equals(data.pre.openNum)) {
                            preOpenNum = data.pre.openNum;
                            // 更新开奖号码
                            updateOpenNumView(mGame.type, data.pre.openNum, mGame.id, data.pre.getOpenTime());
                        }
                    }

                    // A non-empty current turn means betting is open; an empty one takes the
                    // closed branch.
                    if (!StringUtil.isEmpty(data.cur.turn)) {
                        String curTurnNum = getShowTurnNum(data.cur.turn, data.cur.turnNum);
                        String text = "第 <b><font color=\"#e71516\">%s</font></b> 期 投注截止";
                        setTextHtml(mCurTurnNumTv, String.format(text, curTurnNum));
                        // A first or new turn resets the countdown baseline and restarts the
                        // default poll period, so a one-second poll from the closed state goes
                        // back to 2 or 10 seconds. It also reports the open state if betting was
                        // closed.
                        if (this.curShowTurnNum == null || !this.curShowTurnNum.equals(curTurnNum)) {
                            // 返回为第一次或新一期（封盘后重新打开记录刷新时间初始值）
                            if (mView.getSoundEffect() !=  null && aLong != 0) {
                                mView.getSoundEffect().changeSeal();
                            }

                            this.curShowTurnNum = curTurnNum;
                            this.curTurnNum = data.cur.turnNum;
                            serverTime = data.serverTime;
                            closeTime = data.cur.closeTime;
                            openInfoLocalTime = System.currentTimeMillis(); // 记录获取时间
                            // This restart also sets the tick index back to 0 for the following
                            // polls.
                            setDefaultAutoRefreshTime(); // 重新开始默认周期刷新
                            // Must come after the assignments above, because the countdown reads
                            // serverTime, closeTime and openInfoLocalTime.
                            startCountRemainTime(); // 更新封盘时间
                            if (!isOpenBet) {
                                isOpenBet = true;
                                sendOpenStatusChange();
                            }
                        }
                    } else { // 封盘
                        // Polls every second, starting after one second. If the countdown already
                        // switched to one-second polling, the same-period guard leaves that timer
                        // running.
                        startAutoRefreshOpenInfo(1, 1);
                        String text = "第 <b><font color=\"#e71516\">%s</font></b> 期 投注截止";
                        // Keeps showing the last open turn number, or --- if none has been seen
                        // since setGame.
                        setTextHtml(mCurTurnNumTv, String.format(text, curShowTurnNum == null ? "---" : curShowTurnNum));
                        mCurTurnOpenTimeTv.setText("封盘中");
                        if (isOpenBet) {
                            isOpenBet = false;
                            sendOpenStatusChange();
                        }
                    }
                    // Hidden after any successful response, whether betting is open or closed.
                    loading.setVisibility(View.INVISIBLE);
                }, Throwable::printStackTrace);
    }

    private void sendOpenStatusChange() {
        gameOpenStatusChange.gameOpenStatusChange(isOpenBet);
    }

    private void setTextHtml(TextView textView, String html) {
        textView.setText(StringUtil.makeHtml(html));
    }

    /**
     * Returns the raw turnNum of the latest open turn, which can differ from the displayed number;
     * it is null until an open turn has been seen.
     */
    public String getCurTurnNum() {
        return curTurnNum;
    }

    /**
     * Announces the change with a local broadcast. It then reuses the existing presenter when the
     * game type is unchanged; otherwise it clears the container and builds, attaches and fills a
     * new one. setLhcOpenTime is always called before setOpenNum, so lhc zodiac lookups use the
     * current draw time.
     */
    private void updateOpenNumView(String gameType, String openNum, Integer gameId, String openTime) {
        // 发通知
        BroadcastUtil.localSend(mPreTurnNumTv.getContext(), "com.tencent.game.cp.game.open_num_change");
        // Set before setOpenNum because the pk10 presenter reads it to decide on its video button.
        curShowGameId = gameId;
        if (curShowGameType != null && curShowGameType.equals(gameType)) {
            openNumPresenter.setLhcOpenTime(openTime);
            openNumPresenter.setOpenNum(openNum);
        } else {
            mPreOpenNumContainer.removeAllViews();
            curShowGameType = gameType;
            openNumPresenter = createOpenNumPresenter(gameType);
            openNumPresenter.setLhcOpenTime(openTime);
            View childView = openNumPresenter.setupView(mPreOpenNumContainer);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mPreOpenNumContainer.addView(childView, layoutParams);
            openNumPresenter.setOpenNum(openNum);
        }
    }

    /**
     * Maps the game type to its renderer. Any unlisted type falls back to SSCViewOpenNumView,
     * which picks its summary rules from the type string.
     */
    private OpenNumPresenter createOpenNumPresenter(String gameType) {
        switch (gameType) {
            case "bjkl8":
                return new BJKL8ViewPresenter();
            case "pk10":
                return new PK10ViewPresenter();
            case "lhc":
                return new LhcViewPresenter();
            case "dwc":
                return new DWCOpenNumViewPresenter();
            case "k3":
                return new K3OpenNumViewPresenter();
            case "pcdd":
                return new PCDDOpenNumViewPresenter();
            default:
                return new SSCViewOpenNumView(gameType);
        }
    }

    /**
     * Resolves a drawable by name at run time, so the k3_ and lhc_ball_ names built by callers
     * must exist as drawables; getIdentifier returns 0 for a missing name.
     */
    private void setImageViewResource(ImageView imageView, String format) {
        Context context = imageView.getContext();
        imageView.setImageResource(context.getResources().getIdentifier(format, "drawable", context.getPackageName()));
    }

    /**
     * Shows up to eight number images plus a summary row of sum, odd/even, big/small and
     * dragon/tiger, with rules that depend on gameType.
     */
    private class SSCViewOpenNumView extends OpenNumPresenter {
        NumberNormalImageView[] imageViews = new NumberNormalImageView[8];
        private LinearLayout ll_sum;
        /**
         * 总和
         */
        private TextView tv_sum;
        /**
         * 单双
         */
        private TextView tv_sd;
        /**
         * 大小
         */
        private TextView tv_bs;
        /**
         * 龙虎
         */
        private TextView tv_zodiac;

        private String gameType;

        public SSCViewOpenNumView(String gameType) {
            this.gameType = gameType;
        }

        @Override
        public View setupView(ViewGroup parentView) {
            LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
            // The first child of the inflated layout must hold at least eight
            // NumberNormalImageView children in display order.
            ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.cp_game_open_info_ssc_num, parentView, false);
            ViewGroup viewGroup1 = (ViewGroup) viewGroup.getChildAt(0);
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[i] = (NumberNormalImageView) viewGroup1.getChildAt(i);
            }
            ll_sum = viewGroup.findViewById(R.id.ll_sum);
            tv_sum = viewGroup.findViewById(R.id.tv_sum);
            tv_sd = viewGroup.findViewById(R.id.tv_sd);
            tv_bs = viewGroup.findViewById(R.id.tv_bs);
            tv_zodiac = viewGroup.findViewById(R.id.tv_zodiac);

            return viewGroup;
        }

        @Override
        public void setOpenNum(String openNum) {
            // Numbers past the eighth are not shown but still count toward the sum below, and
            // unused slots are hidden.
            int[] nums = StringUtil.parse2IntArray(openNum);
            for (int i = 0; i < imageViews.length; i++) {
                if (i < nums.length) {
                    imageViews[i].setNum(nums[i] + "");
                    imageViews[i].setVisibility(View.VISIBLE);
                } else {
                    imageViews[i].setVisibility(View.GONE);
                }
            }
            //设置基信息
            int sum = 0;
            for (int num : nums) {
                sum += num;
            }
            switch (gameType) {
                case "ssc"://时时彩
                    /*总和欄位資料只要開獎號碼加總，沒有其他邏輯
                    大：總和 >= 23 且 總和 <= 45
                    小：總和 >= 0 且 總和 <= 22
                    單：總和 % 2 値爲奇數
                    雙：總和 % 2 値爲偶數
                    龍：號碼 1 > 號碼 5(第一個號碼大於第五個號碼,ex:1號 5號球)
                    虎：號碼 1 < 號碼 5*/

                    ll_sum.setVisibility(View.VISIBLE);
                    tv_sum.setVisibility(View.VISIBLE);
                    tv_sd.setVisibility(View.VISIBLE);
                    tv_bs.setVisibility(View.VISIBLE);
                    tv_zodiac.setVisibility(View.VISIBLE);

                    // Example: 3,5,8,1,9 sums to 26, which gives 双 and 大. Since 3 is less than 9
                    // the last label is 虎, and equal first and fifth numbers would give 和局.
                    tv_sum.setText(sum + "");
                    tv_sd.setText(sum % 2 == 0 ? "双" : "单");
                    tv_bs.setText(sum < 23 ? "小" : "大");
                    tv_zodiac.setText(nums[0] > nums[4] ? "龙" : nums[0] == nums[4] ? "和局" : "虎");
                    break;
                case "fc3d"://福彩3D
                    ll_sum.setVisibility(View.VISIBLE);
                    tv_sum.setVisibility(View.VISIBLE);
                    tv_sd.setVisibility(View.VISIBLE);
                    tv_bs.setVisibility(View.VISIBLE);
                    tv_zodiac.setVisibility(View.GONE);

                    tv_sum.setText(sum + "");
                    tv_sd.setText(sum % 2 == 0 ? "双" : "单");
                    // Example: 4,5,4 sums to 13, which is below 14, so the labels are 小 and 单.
                    tv_bs.setText(sum < 14 ? "小" : "大");
                    break;
                case "11x5"://11选5
                    ll_sum.setVisibility(View.VISIBLE);
                    tv_sum.setVisibility(View.VISIBLE);
                    tv_sd.setVisibility(View.VISIBLE);
                    tv_bs.setVisibility(View.VISIBLE);
                    tv_zodiac.setVisibility(View.GONE);

                    tv_sum.setText(sum + "");
                    tv_sd.setText(sum % 2 == 0 ? "双" : "单");
                    // Example: a sum of 31 is above 30, which gives 大, and is odd, which gives 单.
                    tv_bs.setText(sum == 30 ? "和" : sum > 30 ? "大" : "小");//等于30为和
                    break;
                case "gdklsf":

                    ll_sum.setVisibility(View.VISIBLE);
                    tv_sum.setVisibility(View.VISIBLE);
                    tv_sd.setVisibility(View.VISIBLE);
                    tv_bs.setVisibility(View.VISIBLE);
                    tv_zodiac.setVisibility(View.VISIBLE);

                    tv_sum.setText(sum + "");
                    tv_sd.setText(sum % 2 == 0 ? "总双" : "总单");
                    // The sum is compared with 84, and exactly 84 is a tie. Dragon/tiger compares
                    // the first and eighth numbers, so this case needs at least eight numbers.
                    tv_bs.setText(sum < 84 ? "总小" : sum > 84 ? "总大" : "和");
                    tv_zodiac.setText(nums[0] > nums[7] ? "龙" : nums[0] == nums[7] ? "和局" : "虎");
                    break;
                default:
                    // Unlisted types hide the whole summary row and show only the numbers.
                    ll_sum.setVisibility(View.GONE);
                    break;
            }

        }
    }

    /**
     * Shows three dice images named k3_ plus the value, and a summary row without dragon/tiger.
     */
    private class K3OpenNumViewPresenter extends OpenNumPresenter {
        ImageView[] imageViews = new ImageView[3];
        /**
         * 总和
         */
        private TextView tv_sum;
        /**
         * 单双
         */
        private TextView tv_sd;
        /**
         * 大小
         */
        private TextView tv_bs;
        /**
         * 龙虎
         */
        private TextView tv_zodiac;

        @Override
        View setupView(ViewGroup parentView) {
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(parentView.getContext()).inflate(R.layout.cp_game_open_info_k3_num, parentView, false);
            ViewGroup view1 = (ViewGroup) viewGroup.getChildAt(0);
            imageViews[0] = (ImageView) view1.getChildAt(0);
            imageViews[1] = (ImageView) view1.getChildAt(1);
            imageViews[2] = (ImageView) view1.getChildAt(2);
            viewGroup.findViewById(R.id.ll_sum).setVisibility(View.VISIBLE);
            tv_sum = viewGroup.findViewById(R.id.tv_sum);
            tv_sd = viewGroup.findViewById(R.id.tv_sd);
            tv_bs = viewGroup.findViewById(R.id.tv_bs);
            tv_zodiac = viewGroup.findViewById(R.id.tv_zodiac);
            tv_bs.setVisibility(View.VISIBLE);
            tv_sum.setVisibility(View.VISIBLE);
            tv_sd.setVisibility(View.VISIBLE);
            tv_zodiac.setVisibility(View.GONE);
            return viewGroup;
        }

        @Override
        void setOpenNum(String openNum) {
            int[] nums = StringUtil.parse2IntArray(openNum);
            // Reads exactly the first three numbers, while the sum below counts every parsed
            // number. Example: 2,3,5 loads k3_2, k3_3 and k3_5 and sums to 10, which is below 11
            // so 小, and even so 双.
            setImageViewResource(imageViews[0], String.format(Locale.CHINA, "k3_%d", nums[0]));
            setImageViewResource(imageViews[1], String.format(Locale.CHINA, "k3_%d", nums[1]));
            setImageViewResource(imageViews[2], String.format(Locale.CHINA, "k3_%d", nums[2]));
            //设置基信息
            int sum = 0;
            for (int num : nums) {
                sum += num;
            }
            tv_sum.setText(sum + "");
            tv_sd.setText(sum % 2 == 0 ? "双" : "单");
            tv_bs.setText(sum < 11 ? "小" : "大");
        }
    }

    /**
     * Shows twenty numbers in two rows of ten and totals all of them.
     */
    private class BJKL8ViewPresenter extends OpenNumPresenter {
        /**
         * 总和
         */
        private TextView tv_sum;
        /**
         * 单双
         */
        private TextView tv_sd;
        /**
         * 大小
         */
        private TextView tv_bs;
        /**
         * 龙虎
         */
        private TextView tv_zodiac;
        /**
         * 上下
         */
        private TextView[] textViews = new TextView[20];
        private LinearLayout ll_sum;

        @Override
        View setupView(ViewGroup parentView) {
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(parentView.getContext()).inflate(R.layout.cp_game_open_info_bjkl8_num, parentView, false);
            // Indices 0 to 9 come from the first row and 10 to 19 from the second; for example,
            // index 13 is child 3 of the second row.
            for (int i = 0; i < textViews.length; i++) {
                if (i < 10) {
                    ViewGroup viewGroup1 = (ViewGroup) viewGroup.getChildAt(0);
                    textViews[i] = (TextView) viewGroup1.getChildAt(i);
                } else {
                    ViewGroup viewGroup1 = (ViewGroup) viewGroup.getChildAt(1);
                    textViews[i] = (TextView) viewGroup1.getChildAt(i - 10);
                }
            }
            tv_sum = viewGroup.findViewById(R.id.tv_sum);
            tv_sd = viewGroup.findViewById(R.id.tv_sd);
            tv_bs = viewGroup.findViewById(R.id.tv_bs);
            tv_zodiac = viewGroup.findViewById(R.id.tv_zodiac);
            viewGroup.findViewById(R.id.ll_sum).setVisibility(View.VISIBLE);
            return viewGroup;
        }

        @Override
        void setOpenNum(String openNum) {
            // Numbers are shown as split text, without reformatting, and the display loop needs at
            // least twenty values.
            String[] nums = StringUtil.split(openNum, ",");
            for (int i = 0; i < textViews.length; i++) {
                textViews[i].setText(nums[i]);
            }

            //设置基信息
            int sum = 0;
            for (String num : nums) {
                sum += Integer.valueOf(num);
            }
            tv_sum.setVisibility(View.VISIBLE);
            tv_sd.setVisibility(View.VISIBLE);
            tv_bs.setVisibility(View.VISIBLE);
            tv_zodiac.setVisibility(View.GONE);
            tv_sum.setText(sum + "");
            tv_sd.setText(sum % 2 == 0 ? "总双" : "总单");
            // A total above 810 is big, below 810 is small, and exactly 810 is a tie.
            tv_bs.setText(sum > 810 ? "大" : sum < 810 ? "小" : "和");
        }
    }

    /**
     * Shows ten numbered balls coloured by value, the sum of the first two, and a video button for
     * some game ids.
     */
    private class PK10ViewPresenter extends OpenNumPresenter {
        /**
         * 总和
         */
        private TextView tv_sum;
        /**
         * 单双
         */
        private TextView tv_sd;
        /**
         * 大小
         */
        private TextView tv_bs;
        /**
         * 龙虎
         */
        private TextView tv_zodiac;

        private LinearLayout ll_sum;

        /**
         * Values in greenBall are drawn green and values in blueBall blue; every other value is
         * red.
         */
        private final String[] greenBall = new String[]{"1", "4", "7", "10", "13", "16", "19"};
        private final String[] blueBall = new String[]{"2", "5", "8", "11", "14", "17"};

        TextView[] textViews = new TextView[10];
        Button btn_video; // 视频直播
        TextView tv_type; // 冠亚和值

        @Override
        View setupView(ViewGroup parentView) {
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(parentView.getContext()).inflate(R.layout.cp_game_open_info_pk10_num, parentView, false);
            tv_sum = viewGroup.findViewById(R.id.tv_sum);
            tv_sd = viewGroup.findViewById(R.id.tv_sd);
            tv_bs = viewGroup.findViewById(R.id.tv_bs);
            tv_zodiac = viewGroup.findViewById(R.id.tv_zodiac);
            ll_sum = viewGroup.findViewById(R.id.ll_sum);
            ll_sum.setVisibility(View.VISIBLE);
            tv_bs.setVisibility(View.VISIBLE);
            tv_sum.setVisibility(View.VISIBLE);
            tv_sd.setVisibility(View.VISIBLE);
            tv_zodiac.setVisibility(View.GONE);
            btn_video = viewGroup.findViewById(R.id.btn_video);
            tv_type = viewGroup.findViewById(R.id.tv_type);

            for (int i = 0; i < textViews.length; i++) {
                ViewGroup viewGroup1 = (ViewGroup) viewGroup.getChildAt(0);
                textViews[i] = (TextView) viewGroup1.getChildAt(i);
            }

            tv_type.setText("冠亚和值");
            // The click reads curShowGameId when it happens, so it opens the animation for the
            // game shown at that moment. The activity starts only after LotteryManager delivers
            // its data and the load dialog is destroyed.
            viewGroup.findViewById(R.id.btn_video).setOnClickListener(v -> {
                LotteryManager.getInstance().getData(v.getContext(), data -> {
                    LoadDialogFactory.getInstance().destroy(v.getContext());
                    v.getContext().startActivity(new Intent(v.getContext(), Pk10AnimationActivity.class).putExtra("gameId", curShowGameId));
                });
            });

            return viewGroup;
        }

        @Override
        void setOpenNum(String openNum) {
            // The video button is shown only for game ids 22, 79 and 145.
            if (curShowGameId == 22 || curShowGameId == 79 || curShowGameId == 145) {
                btn_video.setVisibility(View.VISIBLE);
            } else {
                btn_video.setVisibility(View.GONE);
            }

            int[] nums = StringUtil.parse2IntArray(openNum);
            for (int i = 0; i < textViews.length; i++) {
                // Labels are padded to two digits but matched by unpadded value: 7 shows as 07,
                // matches "7" in greenBall and turns green.
                String num = String.format(Locale.CHINA, "%02d", nums[i]);
                String key = String.valueOf(nums[i]);
                textViews[i].setText(num);
                if (ArrayUtil.isContain(greenBall, key)) {
                    textViews[i].setBackgroundResource(R.drawable.cp_game_circle_green_shape);
                } else if (ArrayUtil.isContain(blueBall, key)) {
                    textViews[i].setBackgroundResource(R.drawable.cp_game_circle_blue_shape);
                } else {
                    textViews[i].setBackgroundResource(R.drawable.cp_game_circle_red_shape);
                }
            }
            //设置基信息
            int sum = nums[0] + nums[1];
            tv_zodiac.setVisibility(View.GONE);
            tv_sum.setText(sum + "");
            tv_sd.setText(sum % 2 == 0 ? "双" : "单");
            tv_bs.setText(sum > 11 ? "大" : "小");
        }
    }

    /**
     * Shows six two-digit numbers, each with its own background colour for the values 1 to 6.
     */
    private class DWCOpenNumViewPresenter extends OpenNumPresenter {
        TextView[] textViews = new TextView[6];

        @Override
        View setupView(ViewGroup parentView) {
            LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
            ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.cp_game_open_info_dwc_num, parentView, false);
            ViewGroup viewGroup1 = (ViewGroup) viewGroup.getChildAt(0);
            for (int i = 0; i < textViews.length; i++) {
                textViews[i] = (TextView) viewGroup1.getChildAt(i);
            }
            return viewGroup;
        }

        @Override
        void setOpenNum(String openNum) {
            int[] nums = StringUtil.parse2IntArray(openNum);
            for (int i = 0; i < textViews.length; i++) {
                String num = String.format(Locale.CHINA, "%02d", nums[i]);
                String key = String.valueOf(nums[i]);
                textViews[i].setText(num);
                // A value outside 1 to 6 matches no case, so its background stays as it was.
                switch (key) {
                    case "1":
                        textViews[i].setBackgroundResource(R.drawable.cp_game_circle_red_shape);
                        break;
                    case "2":
                        textViews[i].setBackgroundResource(R.drawable.cp_game_circle_blue_shape);
                        break;
                    case "3":
                        textViews[i].setBackgroundResource(R.drawable.cp_game_circle_green_shape);
                        break;
                    case "4":
                        textViews[i].setBackgroundResource(R.drawable.cp_game_circle_yellow_shape);
                        break;
                    case "5":
                        textViews[i].setBackgroundResource(R.drawable.cp_game_circle_purple_shape);
                        break;
                    case "6":
                        textViews[i].setBackgroundResource(R.drawable.cp_game_circle_brown_shape);
                        break;
                }
            }
        }
    }

    /**
     * Shows seven ball images, each with a zodiac label derived from the number and the draw time.
     */
    private class LhcViewPresenter extends OpenNumPresenter {
        private ImageView[] imageViews = new ImageView[7];
        private TextView[] textViews = new TextView[7];
        private String openTime;

        @Override
        public View setupView(ViewGroup parentView) {
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(parentView.getContext()).inflate(R.layout.cp_game_open_info_lhc_num, parentView, false);
            for (int i = 0, j = 0; i < imageViews.length; i++) {
                View childView;
                // 跳过非 ViewGroup 的子 View
                while ((childView = viewGroup.getChildAt(j++)) == null || !(childView instanceof ViewGroup)) {
                }
                ViewGroup child = (ViewGroup) childView;
                imageViews[i] = (ImageView) child.getChildAt(0);
                textViews[i] = (TextView) child.getChildAt(1);
            }
            return viewGroup;
        }

        @Override
        public void setOpenNum(String openNum) {
            int[] nums = StringUtil.parse2IntArray(openNum);
            for (int i = 0; i < imageViews.length; i++) {
                // Slots past the parsed count keep their previous image and label.
                if (i < nums.length) {
                    setImageViewResource(imageViews[i], String.format(Locale.CHINA, "lhc_ball_%02d", nums[i]));
                    // The zodiac depends on openTime, which updateOpenNumView sets through
                    // setLhcOpenTime before each setOpenNum.
                    String zodiac = new LhcUtil().getLhcZodiac(openTime, nums[i] + "");
                    textViews[i].setText(zodiac);
                }
            }
        }

        @Override
        void setLhcOpenTime(String openTime) {
            this.openTime = openTime;
        }
    }

    /**
     * Shows three numbers and their sum, each coloured by lookup in the green, blue and red lists,
     * with gray for anything else.
     */
    private class PCDDOpenNumViewPresenter extends OpenNumPresenter {
        TextView[] textViews = new TextView[4];
        private final String[] greenBall = new String[]{"1", "4", "7", "10", "16", "19", "22", "25"};
        private final String[] blueBall = new String[]{"2", "5", "8", "11", "17", "20", "23", "26"};
        private final String[] redBall = new String[]{"3", "6", "9", "12", "15", "18", "21", "24"};

        @Override
        View setupView(ViewGroup parentView) {
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(parentView.getContext()).inflate(R.layout.cp_game_open_info_pcdd_num, parentView, false);
            textViews[0] = (TextView) viewGroup.getChildAt(0);
            textViews[1] = (TextView) viewGroup.getChildAt(1);
            textViews[2] = (TextView) viewGroup.getChildAt(2);
            // The fourth label is child 4, so child 3 of the layout is not bound to a number.
            textViews[3] = (TextView) viewGroup.getChildAt(4);
            return viewGroup;
        }

        @Override
        void setOpenNum(String openNum) {
            int[] nums = StringUtil.parse2IntArray(openNum);
            updateTextAndBackground(textViews[0],String.valueOf(nums[0]));
            updateTextAndBackground(textViews[1],String.valueOf(nums[1]));
            updateTextAndBackground(textViews[2],String.valueOf(nums[2]));
            // Example: 3, 5 and 6 sum to 14, which is in none of the lists and turns gray, while 3
            // itself is red.
            updateTextAndBackground(textViews[3],String.valueOf(nums[0]+nums[1]+nums[2]));
        }

        private void updateTextAndBackground(TextView textView, String key) {
            textView.setText(key);
            if (ArrayUtil.isContain(greenBall, key)) {
                textView.setBackgroundResource(R.drawable.cp_game_circle_green_shape);
            } else if (ArrayUtil.isContain(blueBall, key)) {
                textView.setBackgroundResource(R.drawable.cp_game_circle_blue_shape);
            } else if (ArrayUtil.isContain(redBall, key)) {
                textView.setBackgroundResource(R.drawable.cp_game_circle_red_shape);
            }else {
                textView.setBackgroundResource(R.drawable.cp_game_circle_gray_shape);
            }
        }
    }

    /**
     * Default renderer with no-op methods. Subclasses override setupView and setOpenNum, and only
     * the lhc renderer uses setLhcOpenTime.
     */
    private class OpenNumPresenter {
        View setupView(ViewGroup parentView) {
            return null;
        }

        void setOpenNum(String openNum) {
        }

        void setLhcOpenTime(String openTime) {

        }
    }

    /**
     * Setting hasDestroy first ends the poll through its takeUntil and makes playTurnSound refuse;
     * the countdown and the poll are then disposed directly.
     */
    @Override
    public void onDestroy() {
        hasDestroy = true;
        stopTurnSound();
        if (remainTimeDisposable != null) {
            remainTimeDisposable.dispose();
        }
        if (refreshOpenInfoDisposable != null) {
            refreshOpenInfoDisposable.dispose();
        }
    }

    /**
     * The listener is called once per poll and again on each open/closed flip.
     */
    public void setGameOpenStatusChange(IGameOpenStatusChange gameOpenStatusChange) {
        this.gameOpenStatusChange = gameOpenStatusChange;
    }
}
