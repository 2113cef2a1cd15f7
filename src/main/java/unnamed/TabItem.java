/*
 * Plain data object for one tab parsed from the tab config. It holds a display name, URL and
 * permission string, a remapped layout id with its sub URL, a type value, a data source flag and
 * background settings. Setters store values as given, without checks.
 */
package unnamed;

public class TabItem {
    
    private boolean enabled;	//是否可用
    
    private String tabName;
    private String url;
    private String permission;
    private String subUrl;
    
    private String unselectBackId;
	private String selectBackId;
	private String backType;
    private int type;
    private int dataSource;
    private int layoutId;
    
    /**
     * @return 是否是数据源。
     */
    public boolean isDataSource(){
        // Only a data source value of exactly 1 counts; optInt in the TabConfig parser gives 0
        // when the key is missing.
        return dataSource == 1;
    }
    
    
    public String getTabName() {
        return tabName;
    }
    public void setTabName(String name) {
        this.tabName = name;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }
    public String getPermission() {
        return permission;
    }
    public void setPermission(String permission) {
        this.permission = permission;
    }


	public int getLayoutId() {
		return layoutId;
	}


	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}


	public String getSubUrl() {
		return subUrl;
	}


	public void setSubUrl(String subUrl) {
		this.subUrl = subUrl;
	}
	
	public String getBackType() {
		return backType;
	}
	public void setBackType(String backType) {
		this.backType = backType;
	}


	public String getSelectBackId() {
		return selectBackId;
	}


	public void setSelectBackId(String selectBackId) {
		this.selectBackId = selectBackId;
	}
	
	public String getUnselectBackId() {
		return unselectBackId;
	}


	public void setUnselectBackId(String unselectBackId) {
		this.unselectBackId = unselectBackId;
	}


	public boolean isEnabled() {
		return enabled;
	}
	
}
