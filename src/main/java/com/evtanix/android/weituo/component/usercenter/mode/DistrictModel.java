/*
 * Plain holder of a district name and postal code; the no-argument constructor leaves both null
 * for the setters, the two-argument one sets both at once, and neither value is checked.
 */
package com.evtanix.android.weituo.component.usercenter.mode;

/**
 * A district of the address picker, with its postal code.
 */
public class DistrictModel {

    private String name;
    private String zipcode;

    public DistrictModel() {
    }

    public DistrictModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
