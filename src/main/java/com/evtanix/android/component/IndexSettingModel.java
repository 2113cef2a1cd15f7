package com.evtanix.android.component;

import java.util.ArrayList;

/**
 * The settings of one tech as shown on the index settings page: its rows and what the page offers.
 */
public class IndexSettingModel {

	public ArrayList<IndexSettingParamItemModel> paramItemModel;

	public boolean isHaveAddParam;

	public boolean isHaveDefault;

	public String paramDeclaerString;
}
