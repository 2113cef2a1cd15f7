/*
 * Shows either a notice dialog or a confirm dialog from a server control reply and reports the
 * user's choice through AppropriateManagerCallback. parseResponse fills a DialogInfo from control
 * field 36666 and, by its action code, posts ShowNoticeTask or ShowConfirmTask to the UI thread.
 * Those tasks build the dialogs, whose buttons call back clearStock or handleConfirmRequest. A
 * callback must be set first or parseResponse returns at once, and close drops the callback and
 * both dialogs.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.evtanix.android.view.AppropriateManagerConfirmView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

public class AppropriateManagerDialog
{
    /**
     * Created by the first getInstance call; later calls return it and ignore their context.
     */
    private static AppropriateManagerDialog instance;
    AppropriateManagerCallback callback;
    Dialog confirmDialog;
    Context context;
    /**
     * Passed to the confirm view; only setCallbackAndFlag changes it.
     */
    private boolean cpwclick = false;
    private AppropriateManagerDialog.DialogInfo info;
    Dialog noticeDialog;

    public AppropriateManagerDialog(Context context)
    {
        this.context = context;
    }

    public static AppropriateManagerDialog getInstance(Context context)
    {
        if (instance == null)
            instance = new AppropriateManagerDialog(context);
        return instance;
    }

    public void clearCallback()
    {
        this.callback = null;
    }

    public void close()
    {
        clearCallback();
        dismissDialog(this.noticeDialog);
        this.noticeDialog = null;
        dismissDialog(this.confirmDialog);
        this.confirmDialog = null;
    }

    public void dismissDialog(Dialog dialog)
    {
        if ((dialog != null) && (dialog.isShowing()))
            dialog.dismiss();
    }

    public void notifyBackFromProtocol()
    {
        if (this.callback != null)
            this.callback.backFromProtocolpage();
    }

    public void parseResponse(StuffCtrlStruct message, boolean show)
    {
        // The context check has to come first because DialogInfo's title initializer reads the
        // context.
        if ((message == null) || (!show) || (this.context == null) || (this.callback == null))
            return;
        this.info = new AppropriateManagerDialog.DialogInfo();
        try
        {
            String str = message.getCtrlContent(36666);
            if (str != null)
            {
                String[] lines = str.split("\n");
                if (lines == null)
                    return;
                if (lines.length > 3)
                {
                    this.info.action = lines[1];
                    this.info.message = InteractManager.decodeContent(lines[2]);
                    this.info.title = lines[3];
                }
                // At least seven lines are needed for the two lists and the check flag; with fewer
                // they stay null.
                if (lines.length > 6)
                {
                    this.info.semicolonList = lines[4];
                    this.info.commaList = lines[5];
                    this.info.checkFlag = lines[6];
                }
            }
            // Info is replaced even when field 36666 is absent, which leaves action null so no
            // dialog opens; parse errors end silently the same way.
            if (!TextUtils.isEmpty(this.info.action))
                showDialogByCode(this.info.action);
        }
        catch (Exception e)
        {
        }
    }

    public void setCallback(AppropriateManagerCallback callback)
    {
        this.callback = callback;
    }

    public void setCallbackAndFlag(AppropriateManagerCallback callback, boolean flag)
    {
        setCallback(callback);
        this.cpwclick = flag;
    }

    public void showConfirmDialog()
    {
        // Skips building a second dialog while one is showing. It reads info, so parseResponse
        // must have run first.
        if ((this.confirmDialog == null) || (!this.confirmDialog.isShowing()))
        {
            String status_yes = this.context.getString(2131166317);
            String status_no = this.context.getString(2131165786);
            String type_c = this.context.getString(2131167530);
            AppropriateManagerConfirmView view = new AppropriateManagerConfirmView(this.context, this.info, cpwclick);
            this.confirmDialog = DialogFactory.createConfirmDialog(this.context, this.info.title, view, status_yes, null, status_no, new ConfirmDialogCallback(this, view, type_c));
            if (this.confirmDialog != null)
            {
                // The right button gets ConfirmDialogCancelListener, and with cancel and outside
                // touch turned off only the buttons can close the dialog.
                this.confirmDialog.findViewById(R.id.right_button).setOnClickListener(new ConfirmDialogCancelListener(this));
                this.confirmDialog.setCancelable(false);
                this.confirmDialog.setCanceledOnTouchOutside(false);
                view.setDialog(this.confirmDialog);
                this.confirmDialog.show();
            }
        }
    }

    public void showDialogByCode(String code)
    {
        // Only -1 and 0 open a dialog; any other code is ignored.
        if ("-1".equals(code))
            MiddlewareProxy.getHexin().runOnUiThread(new ShowNoticeTask(this));
        else if ("0".equals(code))
            MiddlewareProxy.getHexin().runOnUiThread(new ShowConfirmTask(this));
    }

    public void showNoticeDialog()
    {
    	if ((this.noticeDialog == null) || (!this.noticeDialog.isShowing()))
    	{
    		// The default text is stored back into info, so it stays for later shows of the same
    		// info.
    		if (TextUtils.isEmpty(this.info.message))
    			this.info.message = this.context.getString(2131168403);
    		this.noticeDialog = DialogFactory.createSingleButtonDialog(this.context, this.info.title, this.info.message, this.context.getString(2131165209));
    		if (this.noticeDialog != null)
    		{
    			this.noticeDialog.findViewById(R.id.btn_left).setOnClickListener(new NoticeDialogClickListener(this));
    			this.noticeDialog.setCancelable(false);
    			this.noticeDialog.setCanceledOnTouchOutside(false);
    			this.noticeDialog.show();
    		}
    	}
    }

    public static abstract interface AppropriateManagerCallback
    {
        public abstract void backFromProtocolpage();

        public abstract void clearStock();

        public abstract void handleConfirmRequest();
    }

    public class DialogInfo
    {
        public String action;
        public String checkFlag;
        public String commaList;
        public String message;
        public String semicolonList;
        public String title = AppropriateManagerDialog.this.context.getString(2131167563);

        public DialogInfo()
        {
        }
        
        /**
         * True unless checkFlag is exactly 1, so null, empty or 0 all require confirmation.
         */
        public boolean needsConfirm()
        {
            return TextUtils.isEmpty(this.checkFlag) || !"1".equals(this.checkFlag);
        }
        
        public String[] splitCommaList()
        {
            String[] result = null;
            // Yields null, not an empty array, when the list is empty or the literal text null, so
            // callers must check for it.
            if (!TextUtils.isEmpty(this.commaList) && !"null".equals(this.commaList))
                result = HexinUtils.split(this.commaList, ",");
            return result;
        }

        public String[] splitSemicolonList()
        {
            String[] result = null;
            // Same null rule as splitCommaList, split on semicolons.
            if (!TextUtils.isEmpty(this.semicolonList) && !"null".equals(this.semicolonList))
                result = HexinUtils.split(this.semicolonList, ";");
            return result;
        }
    }
}
