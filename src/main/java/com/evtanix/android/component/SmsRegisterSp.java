/*
 * Shows an SMS registration screen. After inflation it reads carrier settings, wires its buttons
 * and asks the server for the SMS command and service number. When the request reports failure, it
 * falls back to a bundled asset file. Either handleStruct (server reply) or parserResponse (asset
 * text) stores the command and number in cmd and centerNum, and both paths format the same tip and
 * post it to registerContentTip. Tapping the mobile button sends the command through the system
 * messaging app, reading the asset file first if either value is still missing.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.news.NewsDataBaseProcessor;
import com.evtanix.middleware.data.news.SmsRegisterSpProcessor;
import com.evtanix.middleware.data.news.StuffBaseNewsStruct;
import com.evtanix.middleware.data.news.StuffLevelOneNewsStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.business.InformationUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/***
 * 短信协议模板
 * 模板格式：cmd=指令#num=号码
 */
public class SmsRegisterSp extends RelativeLayout implements Component,View.OnClickListener, InformationUtils.InformationListener{

    /**
     * Tip template with two %s slots; both fill paths format it in two passes, first with the
     * command text and then with the service number.
     */
    private static String baseContent ="用您的手机号发送%s到%s进行注册或重置密码";

    /**
     * Set in init by casting the context, so this view must be hosted by a
     * LoginAndRegisterActivity.
     */
    private LoginAndRegisterActivity activity;

    private RelativeLayout btnMobile;
    private Button btnBack;
    private Button btnClose;
    private RelativeLayout kefuNumber;
    private TextView registerContentTip;

    /**
     * SMS command and destination number; both must be non-null before a message is sent, and the
     * server reply or the asset file may overwrite them.
     */
    private String cmd;
    private String centerNum;


    
    /**
     * Each constructor registers with infoUtil, which already exists here because field
     * initializers run right after the super call.
     */
    public SmsRegisterSp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        infoUtil.registerInformationListener(this);
    }

    public SmsRegisterSp(Context context, AttributeSet attrs) {
        super(context, attrs);
        infoUtil.registerInformationListener(this);
    }

    public SmsRegisterSp(Context context) {
        super(context);
        infoUtil.registerInformationListener(this);
    }

    @Override
    public void onClick(View v) {
        String tag = null;
        UserBehaviorAnalysis userBehaviorAnalysis = MiddlewareProxy.getUserBehaviorInstance();
        if(v == btnMobile){
            // Missing values trigger a synchronous asset read; if the file is absent or malformed,
            // the values stay null and no SMS is sent.
            if(cmd == null || centerNum == null){
                getSMSFileContent();
            }
            if(cmd != null && centerNum != null){
                sendSMS(centerNum, cmd);
            }
            tag = "smsregister.yidong";
        }else if(v == btnBack){
            activity.goBack();
            tag = "smsregister.back";
        }else if(v == btnClose){
            activity.exitLogin();
            tag = "smsregister.close";
        }
        else if(v == kefuNumber){
            // ACTION_DIAL only opens the dialer with the number filled in, and the intent is
            // started only when some activity can handle it.
            String number= getContext().getResources().getString(R.string.kefu_num);
            Intent call  = new Intent(Intent.ACTION_DIAL, Uri.parse(number));
            if(call.resolveActivity(activity.getPackageManager())!= null){
                activity.startActivity(call);
            }
            tag = "register.kefu_number";
        }
        // The behavior log is written only when the middleware provides an analysis instance.
        if(userBehaviorAnalysis != null){            
            userBehaviorAnalysis.saveBehavior(tag, 1, UserBehaviorAnalysis.getActimeTime());
        }
    }

    /**
     * 发送短信
     * @param number 电话号码
     * @param content 短信协议
     */
    private void sendSMS(String number,String content){
        // The sms: URI addresses the message and the sms_body extra pre-fills the command, so the
        // user still sends it from the messaging app; the context is cast to Activity to start it
        // for a result with request code 0.
        Uri smsToUri = Uri.parse("sms:" + number);
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", content);
        if(intent.resolveActivity(getContext().getPackageManager())!= null){
            ((Activity)getContext()).startActivityForResult(intent,0);
        }
    }

    /**
     * Keys and separators of the cmd=...#num=... text format; the two keys are also used to read
     * fields from the server struct.
     */
    private static final String NUMFLAG = "num";
    private static final String CMDFLAG = "cmd";
    private static final String SPLIT1 = "#";
    private static final String SPLIT2 = "=";
    private static String baseDdescriptionPath = "sms/";// 基础协议文件
    /**
     * Query fragments appended to the request URL; the area form is used only when sp_area is
     * non-empty.
     */
    private static String urlParam_area = "ckmobile_sp=%s&ckmobile_area=%s";
    private static String urlParam_sp = "ckmobile_sp=%s";
    /**
     * Carrier settings read in init; they choose both the request query and the asset file name.
     */
    private String sp ;
    private String sp_area;
    private void init() {

        // sp and sp_area must be read before request() runs at the end, because the URL is built
        // from them; views are bound first so registerContentTip exists when a reply is posted.
        HangqingConfigManager hangqingConfigManager = new HangqingConfigManager(getContext());
        sp = hangqingConfigManager.getConfig("sp");
        sp_area = hangqingConfigManager.getConfig("sp_area");

        activity = (LoginAndRegisterActivity)getContext();
        registerContentTip = (TextView)findViewById(R.id.register_content_tip);
        btnMobile = (RelativeLayout)findViewById(R.id.btn_mobile);
        btnMobile.setOnClickListener(SmsRegisterSp.this);
        btnBack = (Button)findViewById(R.id.back);
        btnBack.setOnClickListener(this);
        btnClose = (Button)findViewById(R.id.close);
        btnClose.setOnClickListener(this);
        kefuNumber = (RelativeLayout)findViewById(R.id.kefu_number);
        kefuNumber.setOnClickListener(this);
        request();
    }
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * The Component lifecycle hooks below do no work; setup happens in onFinishInflate.
     */
    @Override
    public void lock() {
        
    }
    
    @Override
    public void unlock() {
        
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        
    }
    
    @Override
    public void onActivity() {
        
    }

    @Override
    public void onBackground() {
        
    }

    @Override
    public void onPageFinishInflate() {
        
    }

    @Override
    public void onRemove() {
        
    }
    
    @Override
    public void handleStruct(StuffBaseNewsStruct struct) {
        // Takes the first entry of the cmd and num fields, and the cast assumes a
        // StuffLevelOneNewsStruct; a null struct leaves the stored values unchanged.
        if(struct!=null){
            StuffLevelOneNewsStruct level=(StuffLevelOneNewsStruct) struct;
            cmd=level.getData(CMDFLAG)[0];
            centerNum=level.getData(NUMFLAG)[0];

            String tipTemp = null;
            // For the command pwd the tip shows pwd+密码 (plus password) instead of the bare
            // command, while the SMS body itself still holds only cmd.
            if("pwd".equals(cmd)){
                tipTemp = HexinUtils.formatString(baseContent,cmd+"+密码");    
            }else{
                tipTemp = HexinUtils.formatString(baseContent,cmd);
            }
            tipTemp = HexinUtils.formatString(tipTemp,centerNum);
            final String temp = tipTemp;        
            // post runs the text update on the UI thread, whichever thread delivered the struct.
            this.post(new Runnable(){
                public void run() {
                    registerContentTip.setText(temp);
                }               
            });            
        }
    }
    
    @Override
    public int OnNotifyProcess(String chaseType) {       
        return 0;
    }
    
    /**
     * Built in a field initializer so every constructor can register with it, and it is given the
     * name from getClassName.
     */
    protected InformationUtils infoUtil = new InformationUtils(getContext(), getClassName());
    /**
     * Created lazily in request and reused on later requests.
     */
    protected NewsDataBaseProcessor processor;
    @Override
    public void changeInfoStatus(int status) {
        // Forwards network status to statusChanged, which subclasses can override.
        statusChanged(status);
    }

    @Override
    public void onForeground() {
        
    }
    /**
     * 状态改变
     * 网络状态
     * 
     */
    protected void statusChanged(int status){
        // Statuses other than 4 are ignored, leaving any command and number already loaded.
        switch (status) {
        case 4:
            // 请求失败时读取本地协议文件
            getSMSFileContent();
            break;
        default:
            break;
        }
    }
    
    
    /**
     * 请求短信协议配置
     */
    protected void request() {
        // Example: sp=a and sp_area=b give url + ckmobile_sp=a&ckmobile_area=b, while a null or
        // empty area gives url + ckmobile_sp=a. The fragment is appended directly, so the resource
        // URL must end where a query parameter can begin.
        String url = getContext().getResources().getString(R.string.get_sp_sms_register_url);
        String param =null;
        if(sp_area !=null && !"".equals(sp_area)){
         param = HexinUtils.formatString(urlParam_area,sp);
         param = HexinUtils.formatString(param,sp_area);
        }else{
         param = HexinUtils.formatString(urlParam_sp,sp);
        }
        url = url + param;
        if (processor == null) {
            processor=new SmsRegisterSpProcessor();
        }

        String dialog="正在请求短信指令配置信息";
        infoUtil.requestByPolicy(url, processor,dialog);
    }
    
    private void getSMSFileContent() {
        InputStream in = null;
       
        try {
            // Example: sp=a gives sms/a.txt, and with sp_area=b it becomes sms/a_b.txt. A missing
            // asset throws, is printed and leaves cmd and centerNum unchanged, and an opened
            // stream is closed in finally.
            String filePath = baseDdescriptionPath+sp+".txt";
            if(sp_area !=null && !"".equals(sp_area)){
                filePath = baseDdescriptionPath+sp+"_"+sp_area+".txt";
            }
            
            in = getContext().getAssets().open(filePath);
            if(in != null){
                parserResponse(in);
            }
       
        } catch (Exception  e1) {           
            e1.printStackTrace();
        }finally{
            if(in !=null){                
                    try {
                        in.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
            }
        }
    }
    
    private void parserResponse(InputStream in) {
        
        /***
         * 数据格式：
         * cmd=指令#num=号码
         */
        if(in != null){
            // Reads the whole stream in 1 KB chunks, then decodes it with the platform default
            // charset.
            ByteArrayOutputStream outputStream = null;
            try {
                outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while((len = in.read(buffer)) != -1){
                    outputStream.write(buffer, 0, len);
                }
                String content = new String(outputStream.toByteArray());
                String[] content2 = content.split(SPLIT1);
                // Only text with exactly two #-separated parts is used; cmd=abc#num=123 sets cmd
                // to abc and centerNum to 123, while any other count leaves both unchanged.
                if(content2 != null && content2.length == 2){
                    for(int i = 0;i< content2.length;i++){
                        String[] temp = content2[i].split(SPLIT2);
                        // A part without = makes temp[1] throw; the generic catch swallows it, so
                        // a value parsed from an earlier part is kept.
                        if(CMDFLAG.equals(temp[0])){
                            cmd = temp[1];
                        }else if(NUMFLAG.equals(temp[0])){
                            centerNum = temp[1];
                        }
                    }
                    String tempTipContent = null;
                    // Same tip formatting as handleStruct, but this path also sets the text size
                    // to 16.
                    if("pwd".equals(cmd)){
                        tempTipContent = HexinUtils.formatString(baseContent,cmd+"+密码");                        
                    }else{
                        tempTipContent = HexinUtils.formatString(baseContent,cmd);
                    }
                    tempTipContent = HexinUtils.formatString(tempTipContent,centerNum);
                    
                    final String temp = tempTipContent;
                    post(new Runnable() {
                        public void run() {
                            registerContentTip.setText(temp);
                            registerContentTip.setTextSize(16);
                        }   
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch(Exception e2){
                e2.printStackTrace();
            }
        }
    }

    
    /**
     * Name passed to InformationUtils when infoUtil is built; subclasses can return their own.
     */
    protected String getClassName() {
        return "SmsRegisterSp";
    }

}
