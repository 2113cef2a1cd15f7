/*
 * Holds one news item: title, source, sequence, jump URL and time as strings. currentLanguage is
 * read from LanguageUtils when the object is built. The title and source getters convert their
 * text to simplified or traditional Chinese for that language, while the other getters return
 * stored values unchanged.
 */
package com.evtanix.android.component.firstpage;

import com.evtanix.util.LanguageUtils;

public class InformationEntity {

    /**
     * 资讯的文章题目
     */
    private String title;

    /**
     * 资讯的新闻哪里来
     */
    private String producer;

    /**
     * 资讯的seq
     */
    private String seq;

    /**
     * 当前资讯的跳转地址
     */
    private String jump_url;

    /**
     * 该资讯的时间
     */
    private String info_time;

    /**
     * 当前界面的语言
     */
    protected int currentLanguage = LanguageUtils.getInstance().getLanguageString();

    public String getTitle() {

        // The converted text is stored back into the field, so each later call converts the
        // already converted title, and a later setCurrentLanguage() starts from it.
        title = LanguageUtils.conversationSimplifiedOrTraditional(title, currentLanguage);
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProducer() {
        producer = LanguageUtils.conversationSimplifiedOrTraditional(producer, currentLanguage);
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public int getCurrentLanguage() {
        return currentLanguage;
    }

    public void setCurrentLanguage(int currentLanguage) {
        this.currentLanguage = currentLanguage;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getInfo_time() {
        return info_time;
    }

    public void setInfo_time(String info_time) {
        this.info_time = info_time;
    }
}
