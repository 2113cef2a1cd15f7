/*
 * Holds web-service connection settings as static fields, filling the server address and
 * credentials from HuaxinConfig properties with built-in defaults.
 */
package unnamed;

/**
 * 系统配置参数
 */
public class WebServiceConfig {
	
	private static String serverIp = HuaxinConfig.getInstance().getProperty("ip", "http://127.0.0.1:9091");
    private static String wsdlUrl = serverIp+"/service/LBEBusiness?wsdl";	
    private static String serviceUrl = serverIp+"/service/LBEBusiness";    

    public static String userId = HuaxinConfig.getInstance().getProperty("userid", "webservice");
    public static String password = HuaxinConfig.getInstance().getProperty("password", "PASSWORD_PLACEHOLDER");
    public static String clientType = "android";
    public static String encryptType = "plain";
    public static String token = "";
	
	public static class ServiceEndpoints {
		/**
		 * Copies serviceUrl when the nested class is first loaded.
		 */
		public static final String SERVICE_ENDPOINT_SECUREOPR = serviceUrl;
	}
}
