/*
 * Shows sports rules on three pages that come from one layout inflated three times, with a tab
 * strip tied to the pager. Selecting a page loads a different rules HTML page into that page's
 * WebView, and only the first page keeps its bar with the game chooser and bet button visible. The
 * fields webView, relativeLayout3, webUrl and chosenIndex are shared by the page listener, the
 * chooser callback and the bet button. Whichever page was selected last therefore receives the
 * chooser's loads, and chosenIndex decides which sport type the bet button sends.
 */
package com.tencent.game.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.cp.SimpleChoosePresenter;
import com.tencent.game.main.adapter.ScaleTransitionPagerTitleView;
import com.tencent.game.main.adapter.sport.SportAdapter;
import com.tencent.game.main.contract.HowToPlayContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class HowToPlayActivity extends BaseActivity implements HowToPlayContract {
   private FrameLayout mHfFrameLayout;
   private Button choseCp,goBet;
   private TextView gameName;
   private RelativeLayout relativeLayout3;
   ViewPager mViewPager;
   MagicIndicator magicIndicator;
    private List<String> mTitleDataList = new ArrayList<>();
    private List<View> mViews = new ArrayList<>();
    private SimpleChoosePresenter mSelectionDialog;
    private View mRbReView;
    private View mFtRView;
    private View mFuRView;
    private WebView webView;
    /**
     * Starts as the general sports rules page; the game chooser replaces it, and reselecting the
     * first page reloads whatever it holds.
     */
    private String webUrl = App.getBaseUrl()+"/sports/Rule/data/yibantiyu.html";
    Context context;
    /**
     * Written by the game chooser and read by the bet button; 0 maps to "ft" and any other value
     * to "bk".
     */
    private int chosenIndex = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_play);
        context = this;
        initView();
    }

    private void initView() {
        magicIndicator = findViewById(R.id.magic_indicator);
        mViewPager = findViewById(R.id.viewPager);
        mHfFrameLayout = findViewById(R.id.dialog_hf_container);

        // The order of these titles must match the order of the page views added below, because
        // both are addressed by the same position.
        mTitleDataList.add("体育规则");
        mTitleDataList.add("规则与条款");
        mTitleDataList.add("赔率计算列表");

        initPagerTitleView(magicIndicator);

        mRbReView = LayoutInflater.from(this).inflate(R.layout.fragment_how_to_play, null);
        mFtRView = LayoutInflater.from(this).inflate(R.layout.fragment_how_to_play, null);
        mFuRView = LayoutInflater.from(this).inflate(R.layout.fragment_how_to_play, null);
        mViews.add(mRbReView);
        mViews.add(mFtRView);
        mViews.add(mFuRView);

        // The three views share one layout, so each page's widgets must be looked up inside its
        // own view.
        SportAdapter mSportAdapter = new SportAdapter(mContext, mViews);
        mViewPager.setAdapter(mSportAdapter);

        ViewPagerHelper.bind(magicIndicator, mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For the first page, webUrl is reloaded: after choosing the second game it loads
                // lq.html, and if nothing was chosen it loads the general rules page.
                if (position == 0) {//RB
                    webView =  mRbReView.findViewById(R.id.webView);
                    relativeLayout3 = mRbReView.findViewById(R.id.relativeLayout3);
                    relativeLayout3.setVisibility(View.VISIBLE);
                    webView.loadUrl(webUrl);
                } else if (position == 1) {
                    webView =  mFtRView.findViewById(R.id.webView);
                    // Hides the chooser bar in the first page's view, so it is not left visible
                    // when the first page is shown again.
                    relativeLayout3 = mRbReView.findViewById(R.id.relativeLayout3);
                    relativeLayout3.setVisibility(View.GONE);
                    webView.loadUrl(App.getBaseUrl()+"/sports/Rule/data/gztk.html");
                }else if (position == 2) {
                    //赔率计算列表
                    webView =  mFuRView.findViewById(R.id.webView);
                    relativeLayout3 = mRbReView.findViewById(R.id.relativeLayout3);
                    relativeLayout3.setVisibility(View.GONE);
                    webView.loadUrl(App.getBaseUrl()+"/sports/Rule/data/way.html");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        /**
         * 默认加载体育规则
         *
         *
         * */
        webView =  mRbReView.findViewById(R.id.webView);
        // The first page is set up here because the listener above reacts to page selection, not
        // to the initial display.
        gameName =  mRbReView.findViewById(R.id.gameName);
        relativeLayout3 = mRbReView.findViewById(R.id.relativeLayout3);
        relativeLayout3.setVisibility(View.VISIBLE);
        // JavaScript is enabled only on the first page's WebView; the other two are used with
        // their default settings.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(App.getBaseUrl()+"/sports/Rule/data/yibantiyu.html");
        choseCp = mRbReView.findViewById(R.id.choseCp);
        LayoutInflater.from(this).inflate(R.layout.how_to_play_choose_cp, null);
        mSelectionDialog = new SimpleChoosePresenter();
        // The chooser attaches to a view in the activity layout itself, not to any of the page
        // views.
        mSelectionDialog.initView(findViewById(R.id.sport_simple_choose_vs));
        String []cp = {"皇冠足球","皇冠篮球"};
        // Choosing the first entry gives index 0 and zq.html; any other index gives lq.html. For
        // example, choosing the second entry sets chosenIndex to 1, loads lq.html into the current
        // webView and shows the entry's text in gameName.
        choseCp.setOnClickListener(v -> mSelectionDialog.startChoose("选择游戏", Arrays.asList(cp), (index, content) -> {
            chosenIndex = index;
            if (index == 0){
                webUrl = App.getBaseUrl()+"/sports/Rule/data/zq.html";//足球
            }else {
                webUrl = App.getBaseUrl()+"/sports/Rule/data/lq.html";//篮球
            }
            gameName.setText(content);
            webView.loadUrl(webUrl);
        }, () -> {}));

        goBet =  mRbReView.findViewById(R.id.goBet);
        // chosenIndex stays 0 until a game is chosen, so the default is "ft".
        goBet.setOnClickListener(view->{
            Intent intent = new Intent(view.getContext(), SportActivity.class);
            if (chosenIndex == 0){
                intent.putExtra("sportType","ft");
            }else {
                intent.putExtra("sportType","bk");
            }
            view.getContext().startActivity(intent);
        });

    }


    /**
     * 选择按钮点击样式
     */
    private void initPagerTitleView(MagicIndicator magicIndicator) {
        // Builds the tab strip for the pager, with grey titles that turn light red and scale when
        // selected, and a thin underline in the same red.
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode together with a title weight of 1 makes the three titles share the strip's
        // width evenly.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                SimplePagerTitleView mSimplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                mSimplePagerTitleView.setText(mTitleDataList.get(i));
                mSimplePagerTitleView.setTextSize(14);
                mSimplePagerTitleView.setNormalColor(Color.parseColor("#616161"));
                mSimplePagerTitleView.setSelectedColor(getResources().getColor(R.color.light_red));
                // Tapping title i switches the pager to page i, which then runs the page listener.
                mSimplePagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(i));
                return mSimplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                // The underline is 1 dp high and sits 1 dp above the bottom of the strip.
                indicator.setYOffset(UIUtil.dip2px(context, 1));
                indicator.setLineHeight(UIUtil.dip2px(context, 1));
                indicator.setColors(getResources().getColor(R.color.light_red));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int i) {
                return 1;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }
}
