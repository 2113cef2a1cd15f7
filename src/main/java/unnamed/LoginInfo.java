/*
 * Holds the user data returned by a third-party login and the local user name it is bound to. The
 * bind request's account comes from the inherited userId, and its credential comes from
 * accessToken.
 */
package unnamed;

/**
 * 第三方(新浪微博、QQ、微信)登录得到的用户信息，以及它绑定的本应用用户名。
 */
public class LoginInfo extends ThirdUserInfo {

    public String accessToken;
    /**
     * Stored as given; no unit or conversion is applied in this class.
     */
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

    /** 绑定请求的账号：第三方的用户 id(openid) */
    public String getBindAccount() {
        return userId;
    }

    /** 绑定请求的凭证：第三方登录的 access token */
    public String getBindToken() {
        return accessToken;
    }

    public String getUnionId() {
        return unionId;
    }
}
