package com.evtanix.middleware.data.mobile;

import com.evtanix.util.LanguageUtils;

/**
 * An interactive dialog from the server (body kind 13): a text with a caption and a content, read
 * like a text body, and the texts of its confirm and cancel buttons. A text left null means the
 * page shows its own.
 */
public class StuffInteractStruct extends StuffTextStruct {

    /** 确认按钮文字 */
    protected String confirmText;

    /** 取消按钮文字 */
    protected String cancelText;

    public StuffInteractStruct() {
        super(TEXT_DIALOG);
    }

    public String getConfirmText() {
        confirmText = LanguageUtils.conversationSimplifiedOrTraditional(confirmText, currentLanguage);
        return confirmText;
    }

    public String getCancelText() {
        cancelText = LanguageUtils.conversationSimplifiedOrTraditional(cancelText, currentLanguage);
        return cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }
}
