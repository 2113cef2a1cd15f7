/*
 * Base type that a table reads its layout from. Each subclass must supply the column count,
 * titles, types and widths, while header and footer views are optional and default to none.
 */
package unnamed;

import android.view.View;

/**
 * 表格的数据源抽象类，提供了表格所需要的数据
 */
public abstract class TableDataSource
{
    /**
     * 抽象方法，返回表格的列数
     */
    public abstract int getColumnCount();
    
    /**
     * 抽象方法，获取表格每一列的标题
     */
    public abstract String[] getTitles();
    
    /**
     * 抽象方法，获取表格每一列的类型
     */
    public abstract int[] getColumnTypes();
    
    /**
     * 抽象方法，获取表格每一列的列宽
     */
    public abstract int[] getColumnWidths();
    
    /**
     * 返回表格的页眉View，默认返回null
     */
    public View getHeaderView()
    {
        return null;
    }
    
    /**
     * 返回表格的页脚View，默认返回null
     */
    public View getFooterView()
    {
        return null;
    }
}
