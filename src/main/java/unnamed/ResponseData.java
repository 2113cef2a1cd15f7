/*
 * Plain holder for one network response: raw bytes, a name, a boolean flag and a caller tag,
 * filled through package access and setters.
 */
package unnamed;

/**
 * 网络请求相应信息
 */
public class ResponseData {
	
	byte[] data;
	
	String name;
	
	boolean flag;
	
	Object tag;
	
	
	public byte[] getData() {
		return data;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}


	public void setName(String name) {
		this.name = name;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	

}
