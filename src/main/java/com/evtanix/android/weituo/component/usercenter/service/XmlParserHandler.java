/*
 * Builds the province, city and district tree from SAX callbacks. startElement creates a model for
 * each element and links it under the one that is open, and endElement closes that open model. The
 * fields province and city hold the open element, so a city outside a province and a district
 * outside a city are dropped. For example, <province name="P"><city name="C"><district name="D"
 * zipcode="Z"/></city></province> yields one province P holding city C, which holds district (D,
 * Z). A missing attribute reads as null through Attributes.getValue.
 */
package com.evtanix.android.weituo.component.usercenter.service;

import com.evtanix.android.weituo.component.usercenter.mode.CityModel;
import com.evtanix.android.weituo.component.usercenter.mode.DistrictModel;
import com.evtanix.android.weituo.component.usercenter.mode.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the address data of the address picker:
 * {@code <province name="..."><city name="..."><district name="..." zipcode="..."/></city></province>}.
 */
public class XmlParserHandler extends DefaultHandler {

    private final List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
    private ProvinceModel province;
    private CityModel city;

    /**
     * Returns the live list the handler fills, so read it after parsing ends.
     */
    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Parsers that are not namespace-aware give an empty localName, so the qualified name is
        // used instead.
        String tag = localName != null && localName.length() > 0 ? localName : qName;
        if ("province".equals(tag)) {
            province = new ProvinceModel();
            province.setName(attributes.getValue("name"));
            provinceList.add(province);
        } else if ("city".equals(tag) && province != null) {
            city = new CityModel();
            city.setName(attributes.getValue("name"));
            province.getCityList().add(city);
        } else if ("district".equals(tag) && city != null) {
            city.getDistrictList().add(new DistrictModel(attributes.getValue("name"), attributes.getValue("zipcode")));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String tag = localName != null && localName.length() > 0 ? localName : qName;
        if ("province".equals(tag)) {
            province = null;
        } else if ("city".equals(tag)) {
            city = null;
        }
    }
}
