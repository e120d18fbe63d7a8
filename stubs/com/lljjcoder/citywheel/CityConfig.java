/*
 * Builder setters write straight into one shared config that build returns as it is.
 */
package com.lljjcoder.citywheel;

/**
 * Stand-in for the city picker's settings (the picker library is not served): the title bar's
 * texts and colours, whether each wheel wraps round, and the region each wheel starts at.
 */
public class CityConfig {
    public enum WheelType {
        PRO_CITY_DIS
    }

    String title;
    String titleBackgroundColor;
    String titleTextColor;
    String confirmTextColor;
    String cancelTextColor;
    int confirmTextSize;
    boolean provinceCyclic;
    boolean cityCyclic;
    boolean districtCyclic;
    String province;
    String city;
    String district;
    /**
     * visibleItemsCount and the wheel type are stored, but nothing here reads them back, whereas
     * the library's picker uses them for the visible rows and the wheels shown.
     */
    int visibleItemsCount;
    boolean showBackground;
    WheelType wheelType;

    public String getTitle() {
        return title;
    }

    public String getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public String getConfirmTextColor() {
        return confirmTextColor;
    }

    public String getCancelTextColor() {
        return cancelTextColor;
    }

    public int getConfirmTextSize() {
        return confirmTextSize;
    }

    public boolean isCyclic(int wheel) {
        return wheel == 0 ? provinceCyclic : wheel == 1 ? cityCyclic : districtCyclic;
    }

    public String getDefault(int wheel) {
        return wheel == 0 ? province : wheel == 1 ? city : district;
    }

    public boolean isShowBackground() {
        return showBackground;
    }

    public static class Builder {
        private final CityConfig config = new CityConfig();

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            config.titleBackgroundColor = color;
            return this;
        }

        public Builder titleTextColor(String color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            config.confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            config.cancelTextColor = color;
            return this;
        }

        public Builder confirmTextSize(int size) {
            config.confirmTextSize = size;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            config.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            config.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            config.districtCyclic = cyclic;
            return this;
        }

        public Builder province(String province) {
            config.province = province;
            return this;
        }

        public Builder city(String city) {
            config.city = city;
            return this;
        }

        public Builder district(String district) {
            config.district = district;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            config.visibleItemsCount = count;
            return this;
        }

        public Builder showBackground(boolean show) {
            config.showBackground = show;
            return this;
        }

        public Builder setCityWheelType(WheelType type) {
            config.wheelType = type;
            return this;
        }

        public CityConfig build() {
            return config;
        }
    }
}
