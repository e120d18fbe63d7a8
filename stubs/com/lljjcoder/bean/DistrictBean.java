package com.lljjcoder.bean;

/**
 * Stand-in for the city picker's region entry (the picker library is not served).
 */
public class DistrictBean {
    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
