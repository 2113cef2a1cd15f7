package com.evtanix.android.component;

/**
 * 资讯正文页. Only its StatusModel is written here: the state of the news article that the
 * comment bar (ZXCommentBarContainer), the share/collect bar (ShareAndCollect) and the browser
 * pages that host them (CommonBrowserLayoutKaiHu) share.
 */
public class NewsZXContentPage {

    /**
     * The article's share, collect and comment state, filled by the hosting page and read by
     * its bars.
     */
    public static class StatusModel {
        /** 资讯的 actionkey（收藏、分享、评论的标识） */
        public String mActionKey;
        /** 收藏记录里保存的 actionkey */
        public String mActionkeyFromCollection;
        /** 资讯序号，有则优先于 mActionKey 用于统计和分享 */
        public String mSeq;
        /** 收藏的标题 */
        public String mCollectionTitle;
        /** 分享的链接 */
        public String mShareUrl;
        /** 分享的摘要 */
        public String mSummaryInfoStr;
        /** 分享的平台 */
        public String mPlatforms;
        /** 当前页面的链接 */
        public String mUrl;
        /** 资讯的链接，查询收藏时使用 */
        public String zxUrl;
        /** 评论数 */
        public String mComments;
        /** 评论栏显示哪些控件 */
        public int mZXShowFlag;
        public int mExtraFlag;
        /** 登录后需要重新收藏 */
        public boolean mNeedReCollect;
        /** 已认证成功 */
        public boolean hasAuthSuccess;
    }
}
