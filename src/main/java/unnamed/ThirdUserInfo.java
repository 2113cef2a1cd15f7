package unnamed;

/**
 * The user of a third-party (新浪微博、QQ、微信) login as the middleware keeps it
 * (RuntimeDataManager.getThirdUserInfo): the login type and the third-party user id, the
 * third-party user name and sid, and the app user name it stands for.
 */
public class ThirdUserInfo {

    /** 登录方式：1 新浪微博，2 QQ，3 微信 */
    public int loginType;
    /** 第三方的用户 id(openid) */
    public String userId;
    /** 第三方的用户名 */
    public String thirdUserName;
    /** 第三方登录的 sid */
    public String thirdSid;
    /** 对应的本应用用户名 */
    public String hexinUserName;
}
