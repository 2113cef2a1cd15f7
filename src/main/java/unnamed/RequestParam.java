/*
 * Holds a tag (type=reqKey), a map from ctrl id to value, and extra name/value pairs, and writes
 * them as newline-separated key=value text. Ids can be set together with their values, or set
 * first as keys and given values later through setCtrlValues. Every build call on one object
 * writes into the same StringBuilder.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class RequestParam implements Cloneable {
	protected String type = "";
	protected String reqKey = "";
	/**
	 * Mirrors the number of ctrl entries; it is refreshed on every change and again in
	 * appendCtrls.
	 */
	public int count = 0;
	protected int[] keys;
	private HashMap<Integer, String> params = new HashMap<Integer, String>();
	private HashMap<String, String> extraParams = new HashMap<String, String>();
	protected StringBuilder buffer = new StringBuilder();

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public RequestParam() {
	}

	public RequestParam(String type, String reqKey) {
		this.type = type;
		this.reqKey = reqKey;
	}

	public RequestParam putCtrl(int key, String value) {
		// A null or empty value is skipped, so it never adds a ctrl entry.
		if (value == null || "".equals(value)) {
			return this;
		}
		params.put(key, value);
		count = params.size();
		return this;
	}
	
	public RequestParam setCtrls(int[] ctrlIds, String[] ctrlValues) {
		// If the lengths differ, nothing changes. A null ctrlIds throws NullPointerException when
		// ctrlValues is non-null.
		if (ctrlValues == null || ctrlValues.length != ctrlIds.length) {
			return this;
		}
		params.clear();
		// Keeps the id array so that setCtrlValues can later pair new values with the same ids,
		// position by position.
		keys = ctrlIds;
		for (int i = 0, len = keys.length; i < len; i++) {
			params.put(keys[i], ctrlValues[i]);
		}
		count = params.size();
		return this;
	}

    public RequestParam setCtrlValues(String[] values) {
		// keys must already be set; with null keys and non-null values this line throws.
		if (values == null || values.length != keys.length) {
			return this;
		}
		params.clear();
		for (int i = 0, len = keys.length; i < len; i++) {
			params.put(keys[i], values[i]);
		}
		count = params.size();
		return this;
	}
	
	public RequestParam setExtraParams(String[] parmaNames,
			String[] paramValues) {
		if (paramValues == null || paramValues.length != parmaNames.length) {
			return this;
		}
		extraParams.clear();
		for (int i = 0, len = parmaNames.length; i < len; i++) {
			extraParams.put(parmaNames[i], paramValues[i]);
		}
		return this;
	}

	/**
	 * Keeps every id but blanks its value, so build still writes each ctrlid, each with an empty
	 * ctrlvalue.
	 */
	public void clearValues() {
		for (Map.Entry<Integer, String> entry : params.entrySet()) {
			entry.setValue("");
		}
	}

	/*
	 * <TagName>=<TagValue>
	 * ctrlcount=<CtrlCount>
	 * ctrlid_0=<ctrlid> ctrlvalue_0=<ctrlvalue>
	 * other=<other>
	 */
	public String build() {
		buffer.setLength(0);
		// 添加TAG
		if (!"".equals(type)) {
			buffer.append(type);
			buffer.append("=");
			buffer.append(reqKey);
			buffer.append("\n");
		}
		appendCtrls();
		appendExtraParams();
		// trim drops the trailing newline. For example, the output is reqctrl=2204, ctrlcount=1,
		// ctrlid_0=5 and ctrlvalue_0=x on separate lines, with no final newline.
		return buffer.toString().trim();
	}

	protected void appendCtrls() {
		count = params.size();
		if (count > 0) {
			// 添加ctrlcount
			buffer.append("ctrlcount");
			buffer.append("=");
			buffer.append(count);
			buffer.append("\n");

			// 添加参数
			int i = 0;
			// Indexes follow HashMap iteration order, not the order ids were added. Each id and
			// its value always share the same index i.
			for (Map.Entry<Integer, String> entry : params.entrySet()) {
				// 添加ctrlid_0=<ctrlid>
				buffer.append("ctrlid_");
				buffer.append(i);
				buffer.append("=");
				buffer.append(entry.getKey());
				buffer.append("\n");

				// 添加ctrlvalue_0=<ctrlvalue>
				buffer.append("ctrlvalue_");
				buffer.append(i);
				buffer.append("=");
				buffer.append(entry.getValue());
				buffer.append("\n");
				i++;
			}
		}
	}

	protected void appendExtraParams() {
		for (Map.Entry<String, String> entry : extraParams.entrySet()) {
			buffer.append(entry.getKey());
			buffer.append("=");
			buffer.append(entry.getValue());
			buffer.append("\n");
		}
	}

	/**
	 * Returns the tag alone, with no newline; CtrlRequestParam puts it last in its output.
	 */
	public String keyValue() {
		return type + "=" + reqKey;
	}

	protected RequestParam copy() throws CloneNotSupportedException {
		// super.clone copies fields shallowly. Only params gets a fresh map, so the copy still
		// shares extraParams, keys and buffer with the original.
		RequestParam rp = (RequestParam) super.clone();
		rp.params = (HashMap<Integer, String>) this.params.clone();
		return rp;
	}

	/**
	 * @param keys
	 *            the keys to set
	 */
	public RequestParam setKeys(int[] keys) {
		this.keys = keys;
		return this;
	}

	/**
	 * @return the extraParams
	 */
	public HashMap<String, String> getExtraParams() {
		return extraParams;
	}

	@Override
	public String toString() {
		return "TextParam [reqKey=" + reqKey + ", keys="
				+ Arrays.toString(keys) + ", count=" + count + ", params="
				+ params + "]";
	}
}
