package unnamed;

import com.evtanix.middleware.param.ParamEnum;

public class RequestParamFactory {

	/**
	 * eg:create(ParamEnum.Reqctrl, "2204")
	 */
	public static RequestParam create(com.evtanix.middleware.param.ParamEnum type, String key) {
		return create(type, key, null, null);
	}

	/**
	 * create NULL requestParam
	 */
	public static RequestParam create() {
		return create(ParamEnum.NULL, null, null, null);
	}

	/**
	 * create NULL requestParam with the given ctrl ids and values
	 */
	public static RequestParam create(int[] reqKeys, String[] reqValues) {
		return create(ParamEnum.NULL, null, reqKeys, reqValues);
	}

	/**
	 * create NULL requestParam with the given ctrl ids and empty values
	 */
	public static RequestParam create(int[] keys) {
		// Every id is stored with a null value, because setCtrls, unlike putCtrl, does not skip
		// nulls.
		return create(ParamEnum.NULL, null, keys, new String[keys.length]);
	}

	/**
	 * create
	 * 
	 * @param type
	 *            ParamEnum.Reqctrl, ParamEnum.Reqtype or another type
	 * @param reqKey
	 */
	public static RequestParam create(com.evtanix.middleware.param.ParamEnum type, int reqKey) {
		// The int key becomes its decimal text, so 2204 gives "2204".
		return create(type, reqKey + "", null, null);
	}

	/**
	 * create
	 * 
	 * @param type
	 *            ParamEnum.Reqctrl, ParamEnum.Reqtype or another type
	 * @param reqKey
	 * @param keys
	 * @param values
	 */
	public static RequestParam create(com.evtanix.middleware.param.ParamEnum type, int reqKey,
			int[] keys, String[] values) {
		return create(type, reqKey + "", keys, values);
	}

	/**
	 * create; types other than Reqtype and Reqctrl give a plain requestParam
	 * 
	 * @param type
	 * @param reqKey
	 * @param keys
	 * @param values
	 */
	public static RequestParam create(com.evtanix.middleware.param.ParamEnum type, String reqKey,
			int[] keys, String[] values) {
		// Reqtype and Reqctrl get tagged subclasses. NULL and any other type give a plain
		// RequestParam, whose build writes no tag line.
		RequestParam requestParam = null;
		if (ParamEnum.Reqtype.equals(type)) {
			requestParam = new TypeRequestParam(reqKey);
		} else if (ParamEnum.Reqctrl.equals(type)) {
			requestParam = new CtrlRequestParam(reqKey);
		} else if (ParamEnum.NULL.equals(type)) {
			requestParam = new RequestParam();
		} else {
			requestParam = new RequestParam();
		}
		// Keys with null values only record the ids. Values of matching length become ctrls. On a
		// length mismatch neither keys nor ctrls are stored.
		if (keys != null) {
			if (values == null) {
				requestParam.setKeys(keys);
			} else if (values.length == keys.length) {
				requestParam.setCtrls(keys, values);
			}
		}
		return requestParam;
	}

	/**
	 * create
	 * 
	 * @param type
	 * @param reqKey
	 * @param keys
	 */
	public static RequestParam create(com.evtanix.middleware.param.ParamEnum type, String reqKey,
			int[] keys) {
		return create(type, reqKey, keys, null);
	}
}
