package com.evtanix.android.weituo;

import com.evtanix.android.weituo.yyb.WeituoYYBInfo;

/**
 * 交易登录信息类
 * 
 * 
 */
public class TransLoginInfo {

    /**
     * 交易帐号
     */
    public String strAccount;

    /**
     * 交易密码
     */
    public String strPwdJY;

    /**
     * 通讯密码
     */
    public String strPwdTX;

    /**
     * 营业部代码
     */
    public String strYyb;

    /**
     * 帐号类别
     */
    public String strAccountType;

    /**
     * 动态口令
     */
    public String strDynamicToken;

    /**
     * 所选营业部信息
     */
    public String strYybinfo;

    /**
     * 券商名称
     */
    public String strQsName;
    /**
     * moni id
     *
     */
    public String strMoniId;

    /**
     * 是否保存通讯密码
     */
    public boolean isSavePwdTX;

    /**
     * 模拟营业部名称
     */
    public String strYYBName;
    /**
     * 融资融券账户
     */
    public String strRzrqAccount;

    /**
     * 融资融券密码
     */
    public String strRzrqPwd;
    /**
     * 开通状态
     */
    public boolean isSyncc;

    public int loginType;

    public String strAnnouncement;

    public String codeId;

    /**
     * 插件版本号
     *
     */
    public String strPluginVersion;
    
    /**
     * 账户性质类型
     */
    public int accountNatureType;

    /** 登录方式 */
    public int loginMode;

    /** 登录请求所带的用户 id 和扩展信息 */
    public String userId;
    public String extendInfo;

    /** 登录请求的实例 id */
    public int instanceId;

    /** 登录成功后直接发出的请求，以及要弹出的对话框 */
    public int directRequestId;
    public String dialogText;
    public String dialogId;

    /** 模拟账户的真实姓名 */
    public String trueName;

    /** 自动绑定的账号和用户名 */
    public String bindingAccount;
    public String bindingUserName;

    /** How the login was started: "2" for the automatic re-login */
    public String customType;

    /**
     * 根据登陆时候的输入信息初始化新的登陆实例
     *
     * @param strAccount
     *            帐号
     * @param strPwdJY
     *            交易密码
     * @param strPwdTX
     *            通讯密码
     * @param strYyb
     *            营业部代码
     * @param strAccountType
     *            帐号类别
     * @param strDynamicToken
     *            动态口令
     * @param isSavePwdTX
     *            是否保存通讯密码
     * @param isSyncc
     *            开通状态
     */
    public TransLoginInfo(String strAccount, String strPwdJY,
                          String strPwdTX, String strYyb, String strAccountType,
                          String strDynamicToken,String strYybInfo,String strMoniId,
                   boolean isSavePwdTX, String  strAnnouncement, boolean isSyncc) {
        super();
        this.strAccount = strAccount;
        this.strPwdJY = strPwdJY;
        this.strPwdTX = strPwdTX;
        this.strYyb = strYyb;
        this.strAccountType = strAccountType;
        this.strDynamicToken = strDynamicToken;
        this.strYybinfo = strYybInfo;
        this.strMoniId = strMoniId;
        this.isSavePwdTX = isSavePwdTX;
        this.strAnnouncement = strAnnouncement;
        this.isSyncc = isSyncc;
    }

    /**
     * 根据登陆时候的输入信息初始化新的登陆实例
     *
     * @param strAccount
     *            帐号
     * @param strPwdJY
     *            交易密码
     * @param strPwdTX
     *            通讯密码
     * @param strYyb
     *            营业部代码
     * @param strAccountType
     *            帐号类别
     * @param strDynamicToken
     *            动态口令
     * @param isSavePwdTX
     *            是否保存通讯密码
     * @param isSyncc
     *            开通状态
     */
    public TransLoginInfo(String strAccount, String strPwdJY,
                          String strPwdTX, String strYyb, String strAccountType,
                          String strDynamicToken,String strYybInfo,String strMoniId,
                          boolean isSavePwdTX, String  strAnnouncement, boolean isSyncc,String codeId) {
        super();
        this.strAccount = strAccount;
        this.strPwdJY = strPwdJY;
        this.strPwdTX = strPwdTX;
        this.strYyb = strYyb;
        this.strAccountType = strAccountType;
        this.strDynamicToken = strDynamicToken;
        this.strYybinfo = strYybInfo;
        this.strMoniId = strMoniId;
        this.isSavePwdTX = isSavePwdTX;
        this.strAnnouncement = strAnnouncement;
        this.isSyncc = isSyncc;
        this.codeId = codeId;
    }

    /**
     * 仅仅初始化帐号
     * 
     * @param strAccount
     *            帐号
     */
    public TransLoginInfo(String strAccount) {
        super();
        this.strAccount = strAccount;
    }
    
    /**
     * 营业部信息为null时返回null，否则返回 wtid#qsid#dtkltype#zztype#
     */
    public static String buildLoginYYBInfo(WeituoYYBInfo weituoYYBInfo){
        StringBuilder buffer = new StringBuilder();
        if (weituoYYBInfo == null) {
            return null;
        }
        buffer.append(weituoYYBInfo.wtid).append("#");
        buffer.append(weituoYYBInfo.qsid).append("#");
        buffer.append(weituoYYBInfo.dtkltype).append("#");
        buffer.append(weituoYYBInfo.zztype).append("#");
        return buffer.toString();
    }

    /**
     * 模拟炒股时设置模拟营业部数据
     * 
     */
    public void setMoniYYBInfo(String yybname, String qsid) {
        strYYBName = yybname;
        strQsName = qsid;
    }

}
