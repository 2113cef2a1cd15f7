/*
 * Paging and sorting options sent as a ksoap2 complex type, which WebServiceTask maps to
 * queryOption. The five fields are exposed by index in a fixed order: batchNo, batchSize, orderBy,
 * queryCount, queryId. getProperty, setProperty and getPropertyInfo must give each field the same
 * index, or values go out under the wrong name.
 */
package unnamed;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

public class QueryOption implements KvmSerializable {
	
	protected int batchNo;
	protected int batchSize;
	protected String orderBy; 
	protected boolean queryCount;
	protected String queryId;
	
	public int getBatchNo() {
		return batchNo;
	}
	public void setBatchNo(int batchNo) {
		this.batchNo = batchNo;
	}
	
	public int getBatchSize() {
		return batchSize;
	}
	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}
	public String getOrderBy() {
		return orderBy;
	}
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
	public boolean isQueryCount() {
		return queryCount;
	}
	public void setQueryCount(boolean queryCount) {
		this.queryCount = queryCount;
	}
	
	public String getQueryId() {
		return queryId;
	}
	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}
	
	@Override
	public Object getProperty(int index){
		Object ret=null;
		switch(index){
			// Integer and boolean fields are returned boxed; indices outside 0 to 4 yield null.
			case 	0	: ret= getBatchNo(); break;
			case 	1	: ret= getBatchSize(); break;
			case 	2	: ret= getOrderBy(); break;
			case 	3	: ret= isQueryCount(); break;
			case 	4	: ret= getQueryId(); break;
		}
		return ret ;
	}
	@Override
	public int getPropertyCount(){
		return 5 ;
	}
	@Override
	public void setProperty(int index,Object obj){
		switch(index){
			// Values are parsed from toString(): "25" gives batch number 25, while non-numeric
			// text makes Integer.parseInt throw NumberFormatException, and null throws
			// NullPointerException.
			case 	0	: setBatchNo(Integer.parseInt(obj.toString())) ; break;
			case 	1	: setBatchSize(Integer.parseInt(obj.toString())) ; break;
			case 	2	: setOrderBy(obj.toString()) ; break;
			// Any text other than true, in any letter case, sets queryCount to false.
			case 	3	: setQueryCount(Boolean.valueOf(obj.toString())) ; break;
			case 	4	: setQueryId(obj.toString()) ; break;
		}
	}
	@Override
	public void getPropertyInfo(int index,Hashtable table,PropertyInfo info){
		switch(index){
			case 	0 	:info.name = "batchNo";info.type = PropertyInfo.INTEGER_CLASS; info.setValue(this.batchNo) ;break;
			case 	1 	:info.name = "batchSize";info.type = PropertyInfo.INTEGER_CLASS; info.setValue(this.batchSize) ;break;
			case 	2 	:info.name = "orderBy";info.type = PropertyInfo.STRING_CLASS; info.setValue(this.orderBy) ;break;
			case 	3 	:info.name = "queryCount";info.type = PropertyInfo.BOOLEAN_CLASS; info.setValue(this.queryCount) ;break;
			case 	4 	:info.name = "queryId";info.type = PropertyInfo.STRING_CLASS; info.setValue(this.queryId) ;break;
		}	
	}
}
