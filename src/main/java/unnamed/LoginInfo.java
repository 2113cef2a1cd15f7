package unnamed;

/**
 * 第三方(新浪微博、QQ、微信)登录得到的用户信息，以及它绑定的本应用用户名。
 */
public class LoginInfo extends ThirdUserInfo {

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
