/*
 * Sends trading-account login requests and turns the server's answer into a success or failure
 * hand-off to WeituoLoginManager. A start method first stores the request context in fields. It
 * then serializes that context into a tagged byte packet, arms a 20-second Timer and calls
 * MiddlewareProxy.request. Afterwards receive, the timeout task or a null packet leads to
 * loginSuccess or loginFailed, and each of these first cancels the timer and then passes on the
 * stored loginInfo, binding or tradeAccount. The loginType and loginMode fields are read again by
 * receive, both result handlers and buildFullLoginPacket, so each start method sets them before
 * building its packet.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.exception.handler.ExceptionHandler;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.util.data.HXDataOutputStream;
import com.evtanix.middleware.MiddlewareProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 委托登录客户端
 * 
 * 负责用户登录请求的发送、响应处理和登录超时管理
 * 支持普通登录和绑定密钥登录
 * 
 */
public class LoginClient implements NetWorkClinet {
    
    /** 登录超时定时器 */
    protected Timer timer;
    
    /** 登录超时任务 */
    protected TimerTask timeoutTask;
    
    /** 当前登录请求信息 */
    protected TransLoginInfo loginInfo;
    
    /** 绑定登录信息（用于绑定密钥登录） */
    protected BindingWTInfo binding;
    
    /** 交易账户信息 */
    protected WeituoYYBInfo tradeAccount;
    
    /** 登录类型 */
    protected int loginType = 2;
    
    /** 登录模式 */
    protected int loginMode = 1;

    /**
     * 接收服务器响应
     * 
     * - 二进制响应：校验负载后按登录成功或失败处理
     * - 文本响应：登录模式为5时忽略，否则按消息ID处理
     * - 其他响应：按登录失败处理
     * 
     * @param message 服务器响应消息
     */
    @Override
    public void receive(StuffBaseStruct message) {

        // Any answer ends the wait, so the pending timeout and its Timer thread are dropped before
        // the message is classified. The later calls in loginSuccess and loginFailed then do
        // nothing, because both helpers check their fields for null first.
        cancelLoginTimeout();
        // Once the Timer is cancelled it cannot schedule again, so it is discarded here and
        // startLoginTimeout builds a fresh one on the next attempt.
        releaseTimer();

        if (message instanceof StuffResourceStruct) {
            final StuffResourceStruct resp = (StuffResourceStruct) message;
            // A binary response with a type other than 1 skips this block and reaches the
            // loginFailed call at the end of the method.
            if (1 == resp.getType()) {
                // 检查响应是否有效
                if (resp != null && resp.getBuffer() != null && isValidAckPayload(resp)) {
                    // loginSuccess in this class always returns true, so this loginFailed fallback
                    // runs only if a subclass override returns false.
                    if (!loginSuccess(message)) {
                        loginFailed(message);
                    }
                    // Returning here keeps a handled type-1 answer from reaching the default
                    // loginFailed at the end of the method.
                    return;
                }

                // A type-1 answer counts as a failure if it has no buffer or if its first 16 bytes
                // are not all 1. For example, a 20-byte buffer whose byte 3 is 0 ends here.
                loginFailed(message);
                return;
            }
        } else if (message instanceof StuffTextStruct) {
            // In mode 5, text answers get no failure handling and no callback. The timer was
            // already released above, so no timeout fires later for this attempt either.
            if (loginMode == 5) {
                return;
            }
            final StuffTextStruct error = (StuffTextStruct) message;
            // The message id picks the branch, and the page id then decides whether the generic
            // failure path runs.
            final int errorCode = error.getId();

            // 特殊错误码处理
            if (errorCode == 3044) {
                // Id 3044 is treated as a success even though it arrives as text. Unlike the
                // binary path, the return value is ignored and notifyCallback is not reached.
                loginSuccess(message);
                return;
            } else if (errorCode == 3046 && loginType == 2) {
                // Id 3046 during login type 2, the field's default, is dropped with no failure
                // handling and no callback.
                return;
            } else if ((errorCode != 3088
                    && errorCode != 3114 && error.getPageId() != 2012
                    && error.getPageId() != 2616 && error.getPageId() != 2602
                    && error.getPageId() != 1803 && error.getPageId() != 1818
                    && error.getPageId() != 1817)) {
                // loginFailed runs only when the id is neither 3088 nor 3114 and the page id is
                // none of the six listed. For example, id 3088, or page id 2602 with any other id,
                // skips it but still reaches notifyCallback below.
                loginFailed(message);
            }

            // Every text answer that got past the mode-5, 3044 and 3046 checks is forwarded here,
            // whether or not loginFailed ran.
            WeituoLoginManager.getInstance().notifyCallback(message, null);
            return;
        }

        // 默认情况下处理为登录失败
        loginFailed(message);
    }

    /**
     * 请求数据（空实现）
     */
    @Override
    public void request() {
    }

    /**
     * 委托登录请求
     * 
     * @param loginInfo 登录信息
     * @param loginType 登录类型
     * @param loginMode 登录模式
     */
    public void loginWeiTuo(TransLoginInfo loginInfo, int loginType, int loginMode) {
        // With no trade account, loginFailed can only use the AccountManager lookup, and both ids
        // default to empty strings when that finds nothing.
        startWeiTuoLogin(loginInfo, loginType, loginMode, null);
    }

    /**
     * 委托登录请求（带交易账户信息）
     * 
     * @param loginInfo 登录信息
     * @param loginType 登录类型
     * @param loginMode 登录模式
     * @param account 交易账户信息
     */
    public void loginWeiTuoWithContext(TransLoginInfo loginInfo, int loginType, int loginMode, WeituoYYBInfo account) {
        // The account is kept in tradeAccount. It supplies qsid and wtid to loginFailed when
        // AccountManager has no match, and it is handed to handleLoginResult on success.
        startWeiTuoLogin(loginInfo, loginType, loginMode, account);
    }

    /**
     * 启动委托登录流程
     * 
     * 构建登录数据包并发送给服务器，同时启动超时定时器
     * 
     * @param loginInfo 登录信息
     * @param loginType 登录类型
     * @param loginMode 登录模式
     * @param account 交易账户信息
     */
    public void startWeiTuoLogin(TransLoginInfo loginInfo, int loginType, int loginMode, WeituoYYBInfo account) {
        LogUtils.logInfo("wt_login_", "WeituoLoginClient loginWeiTuo");

        // These fields must be set before the packet is built, because buildFullLoginPacket
        // branches on loginMode. They must also be set before any reply, since receive and both
        // result handlers read them.
        this.loginType = loginType;
        this.loginMode = loginMode;
        this.loginInfo = loginInfo;
        // This is assigned even when it is null, so a trade account from an earlier call does not
        // carry over into this attempt.
        this.tradeAccount = account;

        // 构建登录数据包
        byte[] packet = buildFullLoginPacket(loginInfo.strAccount, loginInfo.strPwdJY, loginInfo.strPwdTX, loginInfo.strYyb,
                loginInfo.strAccountType, loginInfo.strDynamicToken, loginInfo.strYybinfo, "" + registerClient(),
                loginInfo.strMoniId, loginInfo.codeId, loginInfo.userId, loginInfo.extendInfo);

        // A null packet means serialization threw. The arguments above map to tags as follows:
        // strYyb to 0, strAccountType to 1, strAccount to 2, strPwdJY to 3, strPwdTX to 4,
        // strDynamicToken to 5 and the registered instance id to 7. In mode 5, strYybinfo goes to
        // 6 and strMoniId to 8. Otherwise userId goes to 10 and extendInfo to 15.
        if (packet == null) {
            // No timer has been armed yet at this point, so the failure path has nothing to
            // cancel.
            loginFailed(null);
            return;
        }

        // 启动超时定时器 (before the request: its answer may come on the network thread at once)
        startLoginTimeout();

        // 发送登录请求
        MiddlewareProxy.request(2602, 1803,
                loginMode == 2 ? 70034 : 70024, packet, 0, packet.length, false, false, true);
    }

    /**
     * 绑定密钥登录
     * 
     * @param binding 绑定密钥信息
     * @param extraInfo 额外信息
     * @param loginType 登录类型
     */
    public void loginWeiTuoByBinding(BindingWTInfo binding, String extraInfo, int loginType, int param, boolean param2, boolean param3, boolean param4) {
        LogUtils.logInfo("wt_login_", "WeituoLoginClient loginWeiTuoOnBindingKey");
        this.loginType = loginType;
        this.binding = binding;
        // The binding's account nature becomes loginMode. Values 5 or 8 therefore send success
        // through the plain handleLoginResult branches, and both result handlers take their
        // binding branch only when loginInfo is null or lacks strAccount, for example after
        // release().
        this.loginMode = binding.accountNatureType;
        // The compact packet puts the password, decrypted with the middleware user id, in tag 0.
        // Tag 1 holds extraInfo, tag 2 holds lastBindingTime and the last tag holds the registered
        // instance id.
        byte[] packet = buildCompactPacket(binding.decryptPassword(MiddlewareProxy.getUserId()), extraInfo, binding.lastBindingTime, "" + registerClient());
        // The timer is armed before sending so that a reply arriving at once on another thread
        // finds a task to cancel.
        startLoginTimeout();
        // The caller supplies the target, the three flags and the request parameter; only 1865 and
        // 65536 are fixed here.
        MiddlewareProxy.request(param, 1865, 65536, packet, 0, packet.length, param2, param3, param4);
    }

    /**
     * 启动登录超时定时器
     * 
     * 超时时间：20秒
     */
    protected void startLoginTimeout() {
        // The Timer is created lazily and discarded by releaseTimer after each outcome, so each
        // attempt normally runs on a new timer thread.
        if (timer == null) {
            timer = new Timer("timer_WeituoLogin");
        }
        // A task that is still pending means an earlier attempt never got an answer. It is
        // cancelled and recorded with code 2, so at most one timeout is pending per client.
        if (timeoutTask != null) {
            cancelLoginTimeout();
            MiddlewareProxy.recordWeituoException(2, -1);
        }
        timeoutTask = new LoginTimeoutTask(this);
        // This fires once after 20000 ms, and LoginTimeoutTask then records code 3 and calls
        // loginFailed(null).
        timer.schedule(timeoutTask, 20000L);
    }

    /**
     * 取消登录超时定时器
     */
    protected void cancelLoginTimeout() {
        // Nulling the field lets startLoginTimeout tell a pending attempt from a finished one, and
        // it makes repeated calls do nothing.
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    /**
     * 释放定时器资源
     */
    protected void releaseTimer() {
        if (timer != null) {
            // cancel stops the background thread and drops any scheduled tasks, and purge clears
            // the queue. A cancelled Timer rejects new schedules, which is why the field is nulled
            // afterwards.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * 注册客户端ID
     * 
     * @return 客户端ID，注册失败时为-1
     */
    protected int registerClient() {
        // -1 stays as the result when the id pool is full. Callers still send it in the packet, as
        // the string "-1".
        int clientId = -1;
        try {
            // Ties a new instance id to this client; release() frees it again.
            clientId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return clientId;
    }

    /**
     * 处理登录失败
     * 
     * @param message 错误响应消息
     */
    public void loginFailed(StuffBaseStruct message) {
        // 取消超时定时器
        cancelLoginTimeout();
        // When this is called from LoginTimeoutTask it runs on the Timer thread itself. Cancelling
        // a Timer from inside its own task lets that running task finish.
        releaseTimer();

        LogUtils.logInfo("wt_login_", "WeituoLoginClient loginFailed");
        final SwitchAccountManager switchManager = SwitchAccountManager.getInstance();
        // Message 4 goes to the switch-account handler before any failure routing, even when
        // neither loginInfo nor binding is set.
        switchManager.handler.sendEmptyMessage(4);

        String fundAccount;
        String extraInfo;

        // A plain login is identified by strAccount, and the binding branch runs only when that is
        // missing.
        if (loginInfo != null && loginInfo.strAccount != null) {
            // 根据账户类型查找账户信息
            final BaseAccount account = AccountManager.getInstance().findAccountByTypeAndKey(loginInfo.strAccount, loginInfo.strAccountType, loginMode);
            // Both ids default to empty strings when neither the stored account nor the trade
            // account supplies them.
            fundAccount = "";
            extraInfo = "";

            // The trade account is only a fallback. A stored account that has both ids wins,
            // because the next check overwrites these values.
            if (account == null && tradeAccount != null) {
                extraInfo = tradeAccount.qsid;
                fundAccount = tradeAccount.wtid;
            }

            if (account != null && account.getQsId() != null && account.getWtId() != null) {
                extraInfo = account.getQsId();
                fundAccount = account.getWtId();
            }

            // The login type given at start is passed through, so the manager can tell apart the
            // different kinds of failed attempt.
            WeituoLoginManager.getInstance().handleLoginFailure(this, message, fundAccount, extraInfo, loginInfo, loginType);
        } else if (binding != null) {
            // 绑定密钥登录失败处理
            final TransLoginInfo requestInfo = new TransLoginInfo(binding.account);
            // A TransLoginInfo is rebuilt from the binding so the manager receives the same shape
            // as for a plain login. The fund account is left empty and the binding's qsid is
            // passed as extra info.
            requestInfo.loginMode = loginMode;
            requestInfo.loginType = loginType;
            requestInfo.strAccountType = binding.accountType + "";
            WeituoLoginManager.getInstance().handleLoginFailure(this, message, "", binding.qsid, requestInfo, loginType);
        }
    }

    /**
     * 验证响应负载是否有效
     * 
     * @param response 响应对象
     * @return 是否有效
     */
    private boolean isValidAckPayload(StuffResourceStruct response) {
        final byte[] payload = response.getBuffer();
        // A buffer shorter than 16 bytes is rejected; for example, a 10-byte buffer fails here
        // before the loop runs.
        if (response == null || payload == null || payload.length < 16) {
            return false;
        }

        // 检查前16个字节是否全为1
        for (int i = 0; i < 16; i++) {
            // Each of the first 16 bytes must equal 1, and later bytes are not examined. A 40-byte
            // buffer that starts with sixteen 1s therefore passes.
            if (payload[i] != 1) {
                return false;
            }
        }

        return true;
    }

    /**
     * 处理登录成功
     * 
     * @param message 响应消息
     * @return 是否成功
     */
    protected boolean loginSuccess(StuffBaseStruct message) {
        // 取消超时定时器
        cancelLoginTimeout();
        releaseTimer();

        LogUtils.logInfo("wt_login_", "WeituoLoginClient loginSuccess");

        final WeituoLoginManager loginManager = WeituoLoginManager.getInstance();
        // Modes 5 and 8 skip account syncing and go straight to handleLoginResult, and this holds
        // for binding logins too.
        if (loginMode == 5) {
            loginManager.handleLoginResult(message, "", "", loginInfo, loginMode, loginType, tradeAccount);
        } else if (loginMode == 8) {
            loginManager.handleLoginResult(message, "", "", loginInfo, loginMode, loginType, tradeAccount);
        } else if (loginInfo != null && loginInfo.strAccount != null) {
            final WeiTuoSupportConfig cache = AccountManager.getInstance().getCache();
            // Account-analysis sync runs only when the cached config supports it for the last
            // logged-in qsid. A function value of 10000 starts a full query, and any other value
            // syncs by phone number and account.
            if (cache != null && cache.isZhanghuFenxiSupported(MiddlewareProxy.getLastLoginAccountQsId())) {
                if (MiddlewareProxy.getFunctionManager().getFunctionValue("zhfx_use_phonenumber_or_customerid", 0) == 10000) {
                    YkManager.getInstance().startAccountQuery();
                } else {
                    YkManager.getInstance().syncAccountInfo(MiddlewareProxy.getUserInfo().getPhoneNum(), MiddlewareProxy.getLastLoginAccountQsId(), loginInfo.strAccount, "", false);
                }
            }
            loginManager.handleLoginResult(message, "", "", loginInfo, loginMode, loginType, tradeAccount);
        } else if (binding != null) {
            // 绑定密钥登录成功
            final BaseAccount account = AccountManager.getInstance().findAccountByTypeAndKey(binding.account, binding.accountType + "", loginMode);
            if (account != null) {
                // The binding branch looks up the stored account with the same type-and-key lookup
                // that loginFailed uses.
                account.bindingLoginSuccess();
            }
            loginManager.handleBindingLoginResult(message, binding, loginType);
        }

        // Login types 1 and 5 post message 2 after 2000 ms, type 3 posts nothing, and any other
        // type posts it at once.
        if (loginType == 1 || loginType == 5) {
            final SwitchAccountManager switchManager = SwitchAccountManager.getInstance();
            switchManager.handler.sendEmptyMessageDelayed(2, 2000L);
        } else if (loginType != 3) {
            final SwitchAccountManager switchManager = SwitchAccountManager.getInstance();
            switchManager.handler.sendEmptyMessage(2);
        }
        // The value is always true in this class, so receive's fallback to loginFailed never runs
        // for it.
        return true;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Once loginInfo is cleared, a later result on this client can only take the binding
        // branch, or no branch at all.
        loginInfo = null;
        InstanceIdManager.releaseInstanceId(this);
    }

    /**
     * 构建登录数据包
     * 
     * 无HD信息时字段数量减一；会话令牌不为空时追加空字段和令牌字段
     * 
     * @return 登录数据包，构建失败时为null
     */
    protected byte[] buildLoginPacket(String account, String qsId, String branchNo, String userId, String password, String mac, String hdInfo, String clientId,
            String clientVersion, String sessionToken) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        HXDataOutputStream dataWriter = new HXDataOutputStream(output);

        // The declared field count starts at 18. It drops to 17 when a session token is given, and
        // by one more when there is no HD info, so a token with empty HD info gives 16.
        int maxIndex = 18;
        if (sessionToken != null) {
            maxIndex = 17;
        }

        // 检查是否有HD信息
        boolean hasHdInfo = true;
        String hdInfoValue = MiddlewareProxy.getHdInfo();
        byte[] result = null;

        try {
            if (hdInfoValue == null || hdInfoValue.length() == 0) {
                hasHdInfo = false;
                maxIndex--;
            }

            // 写入字段数量
            dataWriter.writeByte(maxIndex);
            // A fixed byte 2 follows the count. After that, each field is one tag byte, a
            // writeShort length and the string bytes.
            dataWriter.writeByte(2);

            dataWriter.writeByte(0);
            if (userId != null) {
                // The length written is String.length(), which matches the written byte count only
                // for single-byte characters. Tag 2 below writes getBytes().length instead.
                dataWriter.writeShort(userId.length());
                dataWriter.write(userId.getBytes());
            } else {
                dataWriter.writeShort(0);
            }

            dataWriter.writeByte(1);
            if (password != null) {
                dataWriter.writeShort(password.length());
                dataWriter.write(password.getBytes());
            } else {
                dataWriter.writeShort(0);
            }

            // 写入账户字段
            dataWriter.writeByte(2);
            if (account != null) {
                dataWriter.writeShort(account.getBytes().length);
                dataWriter.write(account.getBytes());
            } else {
                dataWriter.writeShort(0);
            }

            dataWriter.writeByte(3);
            if (qsId != null) {
                dataWriter.writeShort(qsId.length());
                dataWriter.write(qsId.getBytes());
            } else {
                dataWriter.writeShort(0);
            }

            dataWriter.writeByte(4);
            if (branchNo != null) {
                dataWriter.writeShort(branchNo.length());
                dataWriter.write(branchNo.getBytes());
            } else {
                dataWriter.writeShort(0);
            }

            dataWriter.write(5);
            if (mac != null) {
                dataWriter.writeShort(mac.length());
                dataWriter.write(mac.getBytes());
            } else {
                dataWriter.writeShort(0);
            }

            dataWriter.write(6);
            if (hdInfo != null) {
                dataWriter.writeShort(hdInfo.length());
                dataWriter.write(hdInfo.getBytes());
            } else {
                dataWriter.writeShort(0);
            }

            // 写入客户端ID字段
            dataWriter.write(7);
            // clientId and clientVersion are required; a null throws, the catch swallows it and
            // the method returns null.
            dataWriter.writeShort(clientId.length());
            dataWriter.write(clientId.getBytes());

            // fieldIndex tracks the last tag written, so the optional fields that follow continue
            // the numbering.
            int fieldIndex = 8;
            dataWriter.write(8);
            dataWriter.writeShort(clientVersion.length());
            dataWriter.write(clientVersion.getBytes());

            // 写入HD信息字段（如果有）
            if (hasHdInfo) {
                fieldIndex = 9;
                dataWriter.write(9);
                dataWriter.writeShort(hdInfoValue.length());
                dataWriter.write(hdInfoValue.getBytes());
            }

            // 写入额外字段（如果有）
            if (sessionToken != null) {
                // 写入多个空字段
                for (int i = 0; i < 6; i++) {
                    // With HD info the placeholders take tags 10 to 15 and the token takes 16.
                    // Without HD info they take 9 to 14 and the token takes 15.
                    fieldIndex++;
                    dataWriter.write(fieldIndex);
                    dataWriter.writeShort(0);
                }

                dataWriter.write(fieldIndex + 1);
                dataWriter.writeShort(sessionToken.length());
                dataWriter.write(sessionToken.getBytes());
            }

            result = output.toByteArray();
        } catch (Exception e) {
            // 构建失败时返回null
        } finally {
            try {
                dataWriter.close();
            } catch (IOException e) {
                // 忽略异常
            }
        }
        // This is null when a write or a missing required argument threw.
        return result;
    }

    /**
     * 构建完整的登录请求数据包
     * 
     * 登录模式为5时写入字段6、7、8及可选字段，否则写入固定的19个字段
     * 
     * @return 构建好的数据包字节数组，构建失败时为null
     */
    public byte[] buildFullLoginPacket(String account, String qsId, String eqsId, String account1, String account2,
            String clientIP, String phoneNumber, String clientType, String authToken, String tokenType, String userId,
            String reserved) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        HXDataOutputStream dos = new HXDataOutputStream(bos);
        // Nineteen fields are declared, or 17 when tokenType is given. The HD check below does not
        // change this count.
        int fieldTypeCount = 19;
        
        // 根据参数情况调整字段类型数量
        if (tokenType != null) {
            fieldTypeCount = 17;
        }

        String hdInfo = MiddlewareProxy.getHdInfo();
        byte[] result = null;

        // 构建数据包
        try {
            boolean hasHDInfo = false;
            if (hdInfo != null && hdInfo.length() != 0) {
                hasHDInfo = true;
            }

            // 写入字段类型数量
            dos.writeByte(fieldTypeCount);
            // A fixed byte 2 follows the count, and then each field is a tag byte, a writeShort
            // length and the bytes.
            dos.writeByte(2);

            dos.writeByte(0);
            if (account1 != null) {
                dos.writeShort(account1.length());
                dos.write(account1.getBytes());
            } else {
                dos.writeShort(0);
            }

            dos.writeByte(1);
            if (account2 != null) {
                dos.writeShort(account2.length());
                dos.write(account2.getBytes());
            } else {
                dos.writeShort(0);
            }

            // 写入账户字段
            dos.writeByte(2);
            if (account != null) {
                dos.writeShort(account.length());
                dos.write(account.getBytes());
            } else {
                dos.writeShort(0);
            }

            dos.writeByte(3);
            if (qsId != null) {
                dos.writeShort(qsId.length());
                dos.write(qsId.getBytes());
            } else {
                dos.writeShort(0);
            }

            dos.writeByte(4);
            if (eqsId != null) {
                dos.writeShort(eqsId.length());
                dos.write(eqsId.getBytes());
            } else {
                dos.writeShort(0);
            }

            dos.write(5);
            if (clientIP != null) {
                dos.writeShort(clientIP.length());
                dos.write(clientIP.getBytes());
            } else {
                dos.writeShort(0);
            }

            // Mode 5 writes tags 6 to 8 plus the optional HD and token fields. Other modes write
            // tags 6 to 18 in a fixed order and do not use tokenType or authToken.
            if (loginMode == 5) {
                dos.write(6);
                if (phoneNumber != null) {
                    dos.writeShort(phoneNumber.length());
                    dos.write(phoneNumber.getBytes());
                } else {
                    dos.writeShort(0);
                }

                dos.write(7);
                // clientType, and in mode 5 also authToken, are required. A null throws, and the
                // catch below makes the method return null.
                dos.writeShort(clientType.length());
                dos.write(clientType.getBytes());

                int fieldIndex = 8;
                dos.write(8);
                dos.writeShort(authToken.length());
                dos.write(authToken.getBytes());

                // In mode 5 the HD tag 9 is left out entirely when there is no HD info, so the
                // later tags shift down by one.
                if (hasHDInfo) {
                    fieldIndex = 9;
                    dos.write(9);
                    dos.writeShort(hdInfo.length());
                    dos.write(hdInfo.getBytes());
                }

                // 处理令牌字段
                if (tokenType != null) {
                    // 写入空字段占位
                    for (int i = 0; i < 6; i++) {
                        // With HD info the placeholders use tags 10 to 15 and the token uses 16.
                        // Without it they use 9 to 14 and the token uses 15.
                        fieldIndex++;
                        dos.write(fieldIndex);
                        dos.writeShort(0);
                    }

                    // 写入令牌字段
                    dos.write(fieldIndex + 1);
                    dos.writeShort(tokenType.length());
                    dos.write(tokenType.getBytes());
                }
            } else {
                dos.write(6);
                // Outside mode 5, tag 6 is sent empty, so phoneNumber is dropped.
                dos.writeShort(0);

                dos.write(7);
                dos.writeShort(clientType.length());
                dos.write(clientType.getBytes());

                // 字段5不为空时写入标记"1"
                dos.write(8);
                // Tag 8 carries "1" whenever clientIP is non-null, even when it is an empty
                // string, and is otherwise an empty field.
                if (clientIP != null) {
                    dos.writeShort("1".length());
                    dos.write("1".getBytes());
                } else {
                    dos.writeShort(0);
                }

                dos.write(9);
                // Outside mode 5, tag 9 is always present and is sent with zero length when there
                // is no HD info.
                if (hasHDInfo) {
                    dos.writeShort(hdInfo.length());
                    dos.write(hdInfo.getBytes());
                } else {
                    dos.writeShort(0);
                }

                dos.write(10);
                if (userId != null) {
                    dos.writeShort(userId.length());
                    dos.write(userId.getBytes());
                } else {
                    dos.writeShort(0);
                }

                // 写入空字段占位
                for (int i = 11; i < 14; i++) {
                    // Tags 11, 12 and 13 are empty placeholders, and tag 14 after the loop is
                    // empty as well.
                    dos.write(i);
                    dos.writeShort(0);
                }
                dos.write(14);
                dos.writeShort(0);

                dos.write(15);
                if (reserved != null) {
                    dos.writeShort(reserved.length());
                    dos.write(reserved.getBytes());
                } else {
                    dos.writeShort(0);
                }

                dos.write(16);
                dos.writeShort(0);

                // 写入版本号
                dos.write(17);
                HangqingConfigManager configReader = new HangqingConfigManager(MiddlewareProxy.getHexin());
                if (configReader != null) {
                    // Tag 17 carries the svnver value read from the config, or a zero-length field
                    // when that value is missing or empty.
                    String svnVersion = configReader.getSVNVersion("svnver");
                    if (svnVersion != null && svnVersion.length() > 0) {
                        dos.writeShort(svnVersion.length());
                        dos.write(svnVersion.getBytes());
                    } else {
                        dos.writeShort(0);
                    }
                }

                dos.write(18);
                // Tag 18 carries this fixed literal string.
                String marker = new StringBuilder().append("|msptjh*2|").toString();
                if (marker != null) {
                    dos.writeShort(marker.length());
                    dos.write(marker.getBytes());
                } else {
                    dos.writeShort(0);
                }
            }

            result = bos.toByteArray();
        } catch (Exception e) {
            // On a failure the account value is reported for diagnosis and the method returns
            // null, which startWeiTuoLogin turns into loginFailed(null).
            ExceptionHandler.postCBASErrorMsg("TransAutoReloginManager buildRequestBuffer 1 " + account);
            LogUtils.logDebug("sendlog", "TransAutoReloginManager buildRequestBuffer 1 " + account);
        } finally {
            try {
                dos.close();
            } catch (IOException e) {
                // 忽略关闭异常
            }
        }
        return result;
    }

    /**
     * 构建简化的登录请求数据包
     * 
     * 仅包含基本的登录信息，用于绑定密钥登录
     * 
     * @return 构建好的数据包字节数组，构建失败时为null
     */
    protected byte[] buildCompactPacket(String account, String qsId, String eqsId, String allLoginInfo) {
        byte[] result = null;
        // 输出流初始化
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        HXDataOutputStream dos = new HXDataOutputStream(bos);
        String hdInfo = MiddlewareProxy.getHdInfo();
        try {
            boolean hasHDInfo = false;
            // Four fields are written without HD info and five with it, matching the tags below:
            // 0, 1, 2, an optional 3 and the last one.
            int fieldTypeCount = 4;

            if (hdInfo != null && hdInfo.length() != 0) {
                hasHDInfo = true;
                fieldTypeCount = 5;
            }
            dos.writeByte(fieldTypeCount);

            // A fixed byte 2 follows the count, as in the other builders.
            dos.writeByte(2);
            dos.writeByte(0);

            if (account != null) {
                dos.writeShort(account.length());
                dos.write(account.getBytes());
            } else {
                dos.writeShort(0);
            }

            dos.writeByte(1);
            if (qsId != null) {
                dos.writeShort(qsId.length());
                dos.write(qsId.getBytes());
            } else {
                dos.writeShort(0);
            }

            dos.writeByte(2);
            if (eqsId != null) {
                dos.writeShort(eqsId.length());
                dos.write(eqsId.getBytes());
            } else {
                dos.writeShort(0);
            }

            // nextIndex holds the last tag written, so allLoginInfo lands on tag 3 without HD info
            // or tag 4 with it.
            int nextIndex = 2;
            if (hasHDInfo) {
                nextIndex = 3;
                dos.write(3);
                dos.writeShort(hdInfo.length());
                dos.write(hdInfo.getBytes());
            }

            dos.write(nextIndex + 1);
            // allLoginInfo is required; a null throws, and the method returns null.
            dos.writeShort(allLoginInfo.length());
            dos.write(allLoginInfo.getBytes());
            result = bos.toByteArray();
        } catch (Exception e) {
            // 构建失败时返回null
        } finally {
            try {
                dos.close();
            } catch (IOException ex) {
                // 忽略关闭异常
            }
        }
        return result;
    }
}
