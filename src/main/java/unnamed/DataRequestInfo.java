package unnamed;

import com.evtanix.android.weituo.yyb.WeituoYYBInfo;

/**
 * What one trade login request carries: the account and its passwords, the branch and account
 * type picked, the branch info string, and the flags of the login.
 */
public class DataRequestInfo {

    /** 资金账号 */
    public String account;
    /** 交易密码 */
    public String password;
    /** 通讯密码 */
    public String commPassword;
    /** 营业部 */
    public String yybIndex;
    /** 账号类型 */
    public String accountType;
    /** 动态令牌 */
    public String dynamicToken;
    /** 格式为wtid#qsid#dtkltype#zztype# */
    public String yybInfo;
    /** 手机号等客户端信息 */
    public String clientInfo;
    /** 验证码 */
    public String authCode;
    public String userId;
    public String extendInfo;
    public boolean savePassword;
    public String loginSource;
    public boolean syncCc;

    public int loginMode;
    public int loginType;
    public int instanceId;
    public int directRequestId;
    public String dialogText;
    public String dialogId;
    public int accountNature;
    public String creditAccount;
    public String creditToken;

    public DataRequestInfo(String account) {
        this.account = account;
    }

    public DataRequestInfo(String account, String password, String commPassword, String yybIndex, String accountType,
                           String dynamicToken, String yybInfo, String clientInfo, String authCode) {
        this.account = account;
        this.password = password;
        this.commPassword = commPassword;
        this.yybIndex = yybIndex;
        this.accountType = accountType;
        this.dynamicToken = dynamicToken;
        this.yybInfo = yybInfo;
        this.clientInfo = clientInfo;
        this.authCode = authCode;
    }

    public DataRequestInfo(String account, String password, String commPassword, String yybIndex, String accountType,
                           String dynamicToken, String yybInfo, String clientInfo, boolean savePassword,
                           String loginSource, boolean syncCc) {
        this(account, password, commPassword, yybIndex, accountType, dynamicToken, yybInfo, clientInfo, null);
        this.savePassword = savePassword;
        this.loginSource = loginSource;
        this.syncCc = syncCc;
    }

    /**
     * The branch info of a login, "wtid#qsid#dtkltype#zztype#"; null when there is no branch.
     */
    public static String buildYybInfo(WeituoYYBInfo info) {
        if (info == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(info.wtid).append("#");
        builder.append(info.qsid).append("#");
        builder.append(info.dtkltype).append("#");
        builder.append(info.zztype).append("#");
        return builder.toString();
    }
}
