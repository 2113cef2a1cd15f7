/*
 * Holds one parsed live news reply as nested beans: the reply wraps a DataBean, whose list holds
 * one ListBean per news item, and each item names its stocks as StockBean code and market id
 * pairs. No setter or constructor fills any field, so the values come only from the JSON reader.
 */
package com.evtanix.middleware.data.news;

import java.util.List;

/**
 * The JSON reply of the live news list (read with Gson by NewsDataZhiBoProcessor):
 * {"data":{"total":..,"list":[{"id":..,"title":..,"ctime":..,"url":..,"shareUrl":..,"digest":..,
 * "tag":..,"color":..,"appUrl":..,"field":[{"code":..,"marketid":..}],"stock":[..]}]}}.
 */
public class NewsLiveModel {
    /**
     * Null when the reply has no data object, so check it before reading total or list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        /**
         * Null, not empty, when the reply carries no list.
         */
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private long id;
            private String title;
            private long ctime;
            private String url;
            private String shareUrl;
            private String digest;
            private String tag;
            /**
             * Zero when the item has no color key, since an absent int stays at its default.
             */
            private int color;
            private String appUrl;
            /**
             * Field and stock share StockBean, so both are read as code and marketid pairs.
             */
            private List<StockBean> field;
            private List<StockBean> stock;

            public long getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public long getCtime() {
                return ctime;
            }

            public String getUrl() {
                return url;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public String getDigest() {
                return digest;
            }

            public String getTag() {
                return tag;
            }

            public int getColor() {
                return color;
            }

            public String getAppUrl() {
                return appUrl;
            }

            public List<StockBean> getField() {
                return field;
            }

            public List<StockBean> getStock() {
                return stock;
            }

            public static class StockBean {
                private String code;
                private String marketid;

                public String getCode() {
                    return code;
                }

                public String getMarketid() {
                    return marketid;
                }
            }
        }
    }
}
