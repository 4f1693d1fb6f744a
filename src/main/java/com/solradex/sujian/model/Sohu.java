/*
 * Mirrors a list response: a status code, a message and a list of article entries in data.
 */
package com.solradex.sujian.model;

import java.util.List;

/**
 * 搜狐订阅Bean
 */

public class Sohu {

    public int status;
    public String msg;
    public List<DataBean> data;

    /**
     * One article entry. It holds counts, integer flags and ranking, the publish time as a long
     * together with a string form, a tags list of unspecified element type, and title, thumbnail
     * and URL strings.
     */
    public static class DataBean {

        public String brief;
        public int commentsCnt;
        public int isOriginal;
        public int isRecommend;
        public int isTop;
        public int newsPv;
        public String newsPvStr;
        public int newsid;
        public long postTime;
        public String postTimeStr;
        public int rank;
        public List<?> tags;
        public String thumbnail;
        public String title;
        public String url;
        public int userid;
    }
}
