package unnamed;

/**
 * 第三方(新浪微博、QQ、微信)登录得到的用户信息，以及它绑定的本应用用户名。
 */
public class LoginInfo {

    /** 登录方式：1 新浪微博，2 QQ，3 微信 */
    public int loginType;
    /** 第三方的用户 id(openid) */
    public String userId;
    public String accessToken;
    public long expiresTime;
    public String nickName;
    /** 头像地址 */
    public String avatarUrl;
    public String gender;
    public String location;
    /** 微信 unionid */
    public String unionId;
    /** 绑定的本应用用户名 */
    public String bindUserName;
}
