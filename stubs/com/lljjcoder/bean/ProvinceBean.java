package com.lljjcoder.bean;

/**
 * Stand-in for the city picker's region entry (the picker library is not served).
 */
public class ProvinceBean {
    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
