/*
 * Holds one text item: an id, a type code from the TEXT_ constants, an optional caption, the
 * content and an extra value. The constructor sets only the type; id, caption and content come
 * through setters. getCaption and getContent convert the stored text to simplified or traditional
 * form for the inherited currentLanguage and write the result back into the field, so each read
 * replaces the stored text with its converted form.
 */
package com.evtanix.middleware.data.mobile;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.util.LanguageUtils;

public class StuffTextStruct extends StuffBaseStruct {

    /** 类型：静态文本 */
    public static final int TEXT_STATIC = 1;

    /** 类型：系统弹出框 */
    public static final int TEXT_DIALOG = 2;

    /** 类型：系统提示 */
    public static final int TEXT_TIP = 3;

    /** 类型：系统短信 */
    public static final int TEXT_SMS = 4;

    /** 类型：网页的url */
    public static final int TEXT_URL = 5;

    /** 类型：未知 */
    public static final int TEXT_UNKNOW = 0;

    /** 数据的ID */
    protected int id;

    /** 该字段用于存储数字代表的类型 */
    protected int type;

    /** 二级标题(可能没有) */
    protected String caption;

    /** 文本内容 */
    protected String content;

    public StuffTextStruct(int type) {
        this.type = type;
    }

    public String getCaption() {
        caption = LanguageUtils.conversationSimplifiedOrTraditional(caption,currentLanguage);
        return caption;
    }

    public String getContent() {
        content = LanguageUtils.conversationSimplifiedOrTraditional(content,currentLanguage);
        return content;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The type can change after construction, so compare against the TEXT_ constants on each read
     * rather than once.
     */
    public void setType(int type) {
        this.type = type;
    }


    /** 附带的数值(文本 4100 带协议标志位, WeituoHost 读取) */
    protected String value;

    public String getValue() {
        return value;
    }
}
