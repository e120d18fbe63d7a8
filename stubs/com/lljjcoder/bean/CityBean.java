package com.lljjcoder.bean;

/**
 * Stand-in for the city picker's region entry (the picker library is not served).
 */
public class CityBean {
    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
