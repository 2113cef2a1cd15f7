/*
 * Holds one province's name and its cities; the city list starts empty and non-null, so a parser
 * can append to getCityList() without first calling setCityList.
 */
package com.evtanix.android.weituo.component.usercenter.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of the address picker and its cities.
 */
public class ProvinceModel {

    private String name;
    private List<CityModel> cityList = new ArrayList<CityModel>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
