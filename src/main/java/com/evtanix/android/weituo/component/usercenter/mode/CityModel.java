/*
 * Pairs a city name with its districts. The list starts empty rather than null, but
 * setDistrictList stores whatever is passed, null included. getDistrictList hands back that same
 * list, so adding to it changes the city.
 */
package com.evtanix.android.weituo.component.usercenter.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * A city of the address picker and its districts.
 */
public class CityModel {

    private String name;
    private List<DistrictModel> districtList = new ArrayList<DistrictModel>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }
}
