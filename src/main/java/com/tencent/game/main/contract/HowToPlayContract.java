package com.tencent.game.main.contract;

/**
 * 玩法说明
 */
public interface HowToPlayContract {
}
