/*
 * The outer class has no fields and only groups the serializable YhApplicationBean.
 * Api.getYhApplication returns these beans as a list, and LBDialog.BuildYhApplication shows one,
 * passing its content through StringUtil.makeHtml.
 */
package com.tencent.game.entity;

import java.io.Serializable;

/**
 * 优惠活动
 */
public class YhApplicationEntity implements Serializable {

    public static class YhApplicationBean implements Serializable {
        private int id;
        private String title;
        /* 活动图片，可为站点内的相对路径 */
        private String banner;
        /* 活动详情（html） */
        private String content;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getBanner() {
            return banner;
        }

        public String getContent() {
            return content;
        }
    }
}
