/*
 * A name/value string pair that ksoap2 can serialize: its KvmSerializable methods expose name as
 * property 0 and value as property 1, both typed as strings. WebServiceTask maps it to lbParameter
 * in its envelope.
 */
package unnamed;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

//参数名-参数值 对
public class NameValueParam implements KvmSerializable{

	protected String name; // 参数名
	protected String value; // 参数值
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	@Override
	public Object getProperty(int index){
		Object ret=null;
		switch(index){
			case 	0	: ret= getName(); break;
			case 	1	: ret= getValue(); break;
		}
		return ret ;
	}
	@Override
	public int getPropertyCount(){
		return 2 ;
	}
	@Override
	public void setProperty(int index,Object obj){
		switch(index){
			// Stores obj.toString(), so a null obj throws NullPointerException; indices other than
			// 0 and 1 are ignored here, and getProperty returns null for them.
			case 	0	: setName(obj.toString()) ; break;
			case 	1	: setValue(obj.toString()) ; break;
		}
	}
	@Override
	public void getPropertyInfo(int index,Hashtable table,PropertyInfo info){
		switch(index){
			case 	0 	:info.name = "name";info.type = PropertyInfo.STRING_CLASS; info.setValue(this.name) ;break;
			case 	1 	:info.name = "value";info.type = PropertyInfo.STRING_CLASS; info.setValue(this.value) ;break;
		}	
	}
	
	
}
