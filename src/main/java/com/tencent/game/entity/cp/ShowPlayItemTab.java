/*
 * Groups the plays of one tabbed play item and tracks which tab is active, so betting screens can
 * read per-tab settings. The arrays tabModes, tabModeIndexes and tabBetLengths hold one entry per
 * tab, and the shared tabIndex selects the entry that the current-tab getters and setCurrentMode
 * read or write. Besides the main plays, up to four extra play groups (dan, color, zodiac, tail)
 * may be set, and clearAllBet resets the bet flag across all of them.
 */
package com.tencent.game.entity.cp;

import com.tencent.game.util.stream.Stream;

public class ShowPlayItemTab extends ShowPlayItem {
    public static final int MODE_DIRECT = 0;
    public static final int MODE_ZODIAC_TAIL = 1;
    public static final int MODE_DAN_TUO = 2;
    public static final int MODE_DAN_TUO_COLOR = 3;
    public static final int MODE_DAN_TUO_ZODIAC = 4;
    public static final int MODE_ZODIAC_PAIR = 5;
    public static final int MODE_TAIL_PAIR = 6;
    public Tab[] tabs;
    public ShowPlayItemType playType;
    public ShowPlay[] plays;
    public String[] modes;
    public int[][] tabModes;
    public int[] tabModeIndexes;
    public int[] tabBetLengths;
    public int tabIndex;
    public ShowPlay[] zodiacPlays;
    public ShowPlay[] colorPlays;
    public ShowPlay[] tailPlays;
    public ShowPlay[] danPlays;
    public OnBetContentChangeListener onBetContentChangeListener;

    /**
     * Needs tabModes to be set and tabIndex to be inside it, since there is no null or range
     * check.
     */
    public int[] getCurrentTabModes() {
        return tabModes[tabIndex];
    }

    public int getCurrentMode() {
        // Falls back to 0 when either modes or tabModeIndexes is unset, so items without modes
        // report mode 0 for every tab.
        if (modes == null || tabModeIndexes == null) return 0;
        return tabModeIndexes[tabIndex];
    }

    /**
     * Needs tabModeIndexes to be set; it only changes the entry of the currently selected tab.
     */
    public void setCurrentMode(int mode) {
        tabModeIndexes[tabIndex] = mode;
    }

    public int getCurrentBetLength() {
        // Returns 0 when no per-tab bet lengths were set, otherwise the value at tabIndex.
        return tabBetLengths == null ? 0 : tabBetLengths[tabIndex];
    }

    public void clearAllBet() {
        // Covers the main plays and the four optional groups; a group left null is skipped, but
        // every element of a non-null group must be non-null.
        ShowPlay[][] allPlays = {plays, danPlays, colorPlays, zodiacPlays, tailPlays};
        for (ShowPlay[] showPlays : allPlays) {
            if (showPlays != null) {
                for (ShowPlay showPlay : showPlays) {
                    showPlay.bet = false;
                }
            }
        }
    }

    /**
     * Same as the fuller constructors except that odds are always shown and no listener is set.
     */
    public ShowPlayItemTab(String name,String code, Tab[] tabs, ShowPlay[] plays, ShowPlayItemType playType) {
        this.name = name;
        this.code = code;
        this.tabs = tabs;
        this.plays = plays;
        this.playType = playType;
        this.type = ShowPlayItemType.TAB;
        showOdds = true;
    }


    public ShowPlayItemTab(String name, String code, Tab[] tabs, ShowPlay[] plays, ShowPlayItemType playType, boolean showOdds) {
        this.name = name;
        this.code = code;
        this.tabs = tabs;
        this.plays = plays;
        this.playType = playType;
        this.type = ShowPlayItemType.TAB;
        this.showOdds = showOdds;
    }

    public ShowPlayItemTab(String name, String code, Tab[] tabs, ShowPlay[] plays, ShowPlayItemType playType,boolean showOdds,
        OnBetContentChangeListener onBetContentChangeListener) {
        this.name = name;
        this.code = code;
        this.tabs = tabs;
        this.plays = plays;
        this.playType = playType;
        this.type = ShowPlayItemType.TAB;
        this.showOdds = showOdds;
        this.onBetContentChangeListener = onBetContentChangeListener;
    }

    public interface OnBetContentChangeListener {
        void onBetContentChange(ShowPlayItemTab item);
    }

    public static class Tab {
        public String name;
        public ShowPlay[] play;
        public String odds;
        public boolean showOdds;

        /**
         * play must be non-null; each Play at index i is wrapped in a ShowPlay built from it and
         * this tab's name and stored at the same index.
         */
        public Tab(String name, Play[] play, boolean showOdds) {
            this.name = name;
            this.play = new ShowPlay[play.length];
            Stream.of(play)
                .forEach((p,i)->this.play[i] = new ShowPlay(p,name));
            this.showOdds = showOdds;
        }

    }
}
