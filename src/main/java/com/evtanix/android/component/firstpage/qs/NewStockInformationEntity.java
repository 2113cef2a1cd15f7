/*
 * Holds one news item's text and link fields. The title, abstract and producer getters convert
 * their text to simplified or traditional characters for the language stored in currentLanguage.
 * Each getter writes the converted text back into its field, so later calls convert the value that
 * was already converted.
 */
package com.evtanix.android.component.firstpage.qs;

import com.evtanix.util.LanguageUtils;

public class NewStockInformationEntity {
    private String abstract_txt;
    private String title;
    private String producer;
    String image_url;
    String logo_url;
    String jump_url;
    String comment_num;
    String forward_num;
    Long info_time;
    String seq;
    /**
     * Read once, when the object is created, so a language change after that does not affect this
     * object.
     */
    protected int currentLanguage = LanguageUtils.getInstance().getLanguageString();

    public String getTitle() {
        title = LanguageUtils.conversationSimplifiedOrTraditional(title, currentLanguage);
        return title;
    }

    public String getAbstract_txt() {
        abstract_txt = LanguageUtils.conversationSimplifiedOrTraditional(abstract_txt, currentLanguage);
        return abstract_txt;
    }

    public String getProducer() {
        producer = LanguageUtils.conversationSimplifiedOrTraditional(producer, currentLanguage);
        return producer;
    }

    public void setAbstract_txt(String abstract_txt) {
        this.abstract_txt = abstract_txt;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
