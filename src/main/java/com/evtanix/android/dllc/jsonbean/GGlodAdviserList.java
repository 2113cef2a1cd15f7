package com.evtanix.android.dllc.jsonbean;

import java.util.List;

/**
 * Reply of the gold-adviser list: data.content holds the advisers the first page's adviser node
 * shows.
 */
public class GGlodAdviserList {

    public Data data;

    public static class Data {
        public List<Adviser> content;
    }

    public static class Adviser {
        public int id;
        public String name;
        public int collect_count;
        public boolean isCollect;
        public String header_img_url;
        public String infos;
        /**
         * Month profit as a fraction, shown as a percentage.
         */
        public Double month_profit_d;
    }
}
