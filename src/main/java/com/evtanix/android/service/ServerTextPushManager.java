/*
 * Shows server-pushed text messages as a one-button alert dialog or as a toast. receive takes the
 * text from a StuffTextStruct and posts the display work to the UI manager's handler. Type 2
 * becomes an AlertDialog built by builderDialog, and any other type becomes a toast.
 */
package com.evtanix.android.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.view.HXToast;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

public class ServerTextPushManager {



    /**
     * Created by getInstance on first call; the private constructor stops other classes from
     * making more.
     */
    private static ServerTextPushManager instance;




    /**
     * 构造器
     */
    private ServerTextPushManager(){

    }

    /**
     * 获取实例
     */
    public static ServerTextPushManager getInstance(){
        if(instance == null){
            instance = new ServerTextPushManager();
        }
        return instance;
    }

    /**
     * 推送消息接收
     */
    public void receive(final StuffBaseStruct stuff){
        if(stuff instanceof StuffTextStruct){

            final String textContent = ((StuffTextStruct)stuff).getContent();
            // Null and empty content both stop here, before anything is posted.
            if(textContent == null || "".equals(textContent)){
                //没有消息
                return;
            }
            AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            if(uiManager!=null&&uiManager.getHandler()!=null){	
                uiManager.getHandler().post(new Runnable(){

                    @Override
                    public void run() {
                        // A type 2 dialog is skipped when the activity has finished, but the toast
                        // for any other type is shown regardless.
                        if(((StuffTextStruct)stuff).getType() == 2){

                            if(!HexinUtils.isHexinActivityFinished()){
                                // The UI manager's activity supplies the context for the notice
                                // title and the ok label.
                                Context context = MiddlewareProxy.getUiManager().getActivity();
                                String title= context.getString(R.string.notice);
                                String close = context.getString(R.string.label_ok_key);

                                AlertDialog alertDialog = builderDialog(context,
                                        title, textContent, close);
                                alertDialog.show();
                            }
                        }else{
                            HXToast.makeText(HexinApplication.getHxApplication(),textContent,
                                    4000, 1).show();
                        }
                    }

                });
            }
        }
    }

    /**
     * Builds the alert without showing it; its single positive button only dismisses it.
     */
    private AlertDialog builderDialog(Context context,
                                      String dialogTitle,
                                      String msg,
                                      String positiveButtonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle(dialogTitle);
        android.content.DialogInterface.OnClickListener
        lis=new android.content.DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setPositiveButton(positiveButtonText, lis);
        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }


}
