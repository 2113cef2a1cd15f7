/*
 * Only wraps the nested ad model, which its constructor builds whole and its getters read, with no
 * setters.
 */
package com.evtanix.middleware.data.news;

/**
 * 资讯头条焦点广告的数据：每条广告的id、图片地址、跳转地址和是否用内置浏览器打开
 */
public class StuffTouTiaoAdsStruct {

    /**
     * 一条焦点广告
     */
    public static class TouTiaoAdModel {

        private String adId;
        private String imgUrl;
        private String jumpUrl;
        /**
         * The true initialiser never survives, because the only constructor always overwrites it
         * with its own argument.
         */
        private boolean openInnerWebView = true;

        public TouTiaoAdModel(String adId, String imgUrl, String jumpUrl, boolean openInnerWebView) {
            this.adId = adId;
            this.imgUrl = imgUrl;
            this.jumpUrl = jumpUrl;
            this.openInnerWebView = openInnerWebView;
        }

        public String getAdId() {
            return adId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public boolean isOpenInnerWebView() {
            return openInnerWebView;
        }
    }
}
