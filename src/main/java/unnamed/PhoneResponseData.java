package unnamed;

/**
 * 带手机号的页面数据：ret节点的phone属性，如绑定手机号查询的应答.
 */
public class PhoneResponseData extends PageData {
	public String phone = "";
}
