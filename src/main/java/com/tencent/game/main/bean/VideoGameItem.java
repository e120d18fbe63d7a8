/*
 * Serializable live-game entry whose liveCode, gameType and firstKind match the parameters of
 * Api.checkLiveAccess.
 */
package com.tencent.game.main.bean;

import java.io.Serializable;

/**
 * 真人视讯游戏
 */
public class VideoGameItem implements Serializable {
    public String chineseName;
    public String gameType;
    /* 视讯平台代码 */
    public String liveCode;
    public String firstKind;
}
