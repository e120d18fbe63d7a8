/*
 * Opens the how-to-play screen against the inherited backend and checks that the title tabs, the
 * pager and each page's web view stay in step. The current page loads its rule file from the
 * backend and its title turns light red. On the first page, the chosen game sets both its rule
 * file and the sportType that the bet button passes on.
 */
package com.tencent.game.main.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.game.R;
import com.tencent.game.service.StandInCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HowToPlayActivityTest extends StandInCase {
    private HowToPlayActivity activity;
    private ViewPager pager;
    /**
     * Kept across lookups so that a page view the pager has since removed still answers to its
     * index.
     */
    private final List<View> pages = new ArrayList<>();

    private void open() {
        activity = Robolectric.buildActivity(HowToPlayActivity.class).setup().get();
        pager = activity.findViewById(R.id.viewPager);
    }

    /**
     * The page's view: the pager adds them in page order and drops those far from the current one.
     */
    private View page(int index) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Indexes follow first-seen order, so pages must first appear in page order for
            // page(index) to return that page.
            if (!pages.contains(pager.getChildAt(i))) pages.add(pager.getChildAt(i));
        }
        return pages.get(index);
    }

    private String loaded(int index) {
        return shadowOf((WebView) page(index).findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private TextView title(int index) {
        // The indicator's first child holds, as its own first child, one view per title, so
        // title(i) is the i-th tab.
        ViewGroup navigator = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.magic_indicator)).getChildAt(0);
        return (TextView) ((ViewGroup) navigator.getChildAt(0)).getChildAt(index);
    }

    /**
     * From page 0, opens the chooser, checks that it offers exactly the two games, and clicks the
     * one whose text equals option. It then taps bet and returns the sportType passed to the
     * SportActivity that starts.
     */
    private String choose(String option) {
        page(0).findViewById(R.id.choseCp).performClick();
        View chooser = activity.findViewById(R.id.choose_options);
        assertEquals("选择游戏", ((TextView) activity.findViewById(R.id.choose_title)).getText().toString());
        assertEquals(texts(chooser).toString(), "[皇冠足球, 皇冠篮球]");
        for (int i = 0; i < ((ViewGroup) chooser).getChildCount(); i++) {
            TextView item = (TextView) ((ViewGroup) chooser).getChildAt(i);
            if (item.getText().toString().equals(option)) item.performClick();
        }
        page(0).findViewById(R.id.goBet).performClick();
        Intent sport = shadowOf(activity).getNextStartedActivity();
        assertEquals(SportActivity.class.getName(), sport.getComponent().getClassName());
        return sport.getStringExtra("sportType");
    }

    @Test
    public void rulePagesFollowTheTitlesAndTheChosenGame() {
        open();
        String rules = backend.url() + "/sports/Rule/data/";
        int red = activity.getResources().getColor(R.color.light_red);
        assertEquals(rules + "yibantiyu.html", loaded(0));
        assertEquals(red, title(0).getCurrentTextColor());

        title(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(rules + "way.html", loaded(2));
        assertEquals(red, title(2).getCurrentTextColor());
        // relativeLayout3 on page 0 is hidden while another page is current and shown again on
        // return.
        assertEquals(View.GONE, page(0).findViewById(R.id.relativeLayout3).getVisibility());
        pager.setCurrentItem(1);
        assertEquals(rules + "gztk.html", loaded(1));
        pager.setCurrentItem(0);
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.relativeLayout3).getVisibility());

        // Football maps to sportType ft and the zq rules, and basketball to bk and the lq rules.
        assertEquals("ft", choose("皇冠足球"));
        assertEquals(rules + "zq.html", loaded(0));
        assertEquals("bk", choose("皇冠篮球"));
        assertEquals("皇冠篮球", ((TextView) page(0).findViewById(R.id.gameName)).getText().toString());
        assertEquals(rules + "lq.html", loaded(0));
        // Leaving page 0 and returning keeps the chosen game's rules rather than the general ones.
        title(1).performClick();
        title(0).performClick();
        assertEquals(rules + "lq.html", loaded(0));
    }

    @Test
    public void goBetOpensFootballUnlessAnotherGameIsChosen() {
        open();
        page(0).findViewById(R.id.choseCp).performClick();
        // The overlay is the options list's grandparent; tapping it closes the chooser with no
        // choice, so betting falls back to ft.
        View overlay = (View) activity.findViewById(R.id.choose_options).getParent().getParent();
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        page(0).findViewById(R.id.goBet).performClick();
        Intent sport = shadowOf(activity).getNextStartedActivity();
        assertEquals("ft", sport.getStringExtra("sportType"));

        // A SportActivity started with bk must label itself for basketball.
        SportActivity screen = Robolectric.buildActivity(SportActivity.class, sport.putExtra("sportType", "bk")).setup().get();
        assertEquals("皇冠篮球", ((TextView) screen.findViewById(R.id.tv_sport)).getText().toString());
    }
}
