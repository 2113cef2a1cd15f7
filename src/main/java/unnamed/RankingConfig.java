/*
 * Constant tables of field ids, request strings, sort ids and titles, shaped as six rows of three
 * where they come in groups.
 */
package unnamed;

/**
 * 排行榜数据相关配置项
 */
public class RankingConfig {
    /**
     * Six entries, one per row of the two-dimensional tables below; all six hold the same id.
     */
    public static final int[] fieldIds = {2590,2590,2590,2590,2590,2590};
    public static final int[][] fieldIdGroups = {{1529,1529,1529},{1530,1530,1530},
            {1523,1523,1523},{1524,1524,1524},{1531,1531,1531},{1535,1535,1535}};
    /**
     * Each string holds key=value pairs separated by CRLF. Inside a row, the first two entries
     * differ only in sortorder (0 then 1), and the third uses sortid 19 with sortorder 0. All six
     * rows are identical.
     */
    public static final String[][] requestParams = {
            {"rowcount=10\r\nstartrow=0\r\nsortorder=0\r\nsortid=34818",
                    "rowcount=10\r\nstartrow=0\r\nsortorder=1\r\nsortid=34818",
                    "rowcount=10\r\nstartrow=0\r\nsortorder=0\r\nsortid=19"},
            {"rowcount=10\r\nstartrow=0\r\nsortorder=0\r\nsortid=34818",
                    "rowcount=10\r\nstartrow=0\r\nsortorder=1\r\nsortid=34818",
                    "rowcount=10\r\nstartrow=0\r\nsortorder=0\r\nsortid=19"},
            {"rowcount=10\r\nstartrow=0\r\nsortorder=0\r\nsortid=34818",
                    "rowcount=10\r\nstartrow=0\r\nsortorder=1\r\nsortid=34818",
                    "rowcount=10\r\nstartrow=0\r\nsortorder=0\r\nsortid=19"},
            {"rowcount=10\r\nstartrow=0\r\nsortorder=0\r\nsortid=34818",
                    "rowcount=10\r\nstartrow=0\r\nsortorder=1\r\nsortid=34818",
                    "rowcount=10\r\nstartrow=0\r\nsortorder=0\r\nsortid=19"},
            {"rowcount=10\r\nstartrow=0\r\nsortorder=0\r\nsortid=34818",
                    "rowcount=10\r\nstartrow=0\r\nsortorder=1\r\nsortid=34818",
                    "rowcount=10\r\nstartrow=0\r\nsortorder=0\r\nsortid=19"},
            {"rowcount=10\r\nstartrow=0\r\nsortorder=0\r\nsortid=34818",
                    "rowcount=10\r\nstartrow=0\r\nsortorder=1\r\nsortid=34818",
                    "rowcount=10\r\nstartrow=0\r\nsortorder=0\r\nsortid=19"},
    };
    /**
     * Holds the same four values as sortIdsSecondary.
     */
    public static final int[] sortIdsPrimary = {10, 34818, 55, 4};
    public static final int[] sortIdsSecondary = {10, 34818, 55, 4};
    /**
     * Matches the other two arrays except in the second position, where it has 19 instead of
     * 34818, the same sortid the third request string uses.
     */
    public static final int[] sortIdsAlt = {10, 19, 55, 4};
    /**
     * Six identical rows of three titles, the same 6x3 shape as fieldIdGroups and requestParams.
     */
    public static final String[][] rankingTitles = {{"涨幅榜","跌幅榜","成交额"},
            {"涨幅榜","跌幅榜","成交额"},
            {"涨幅榜","跌幅榜","成交额"},
            {"涨幅榜","跌幅榜","成交额"},
            {"涨幅榜","跌幅榜","成交额"},
            {"涨幅榜","跌幅榜","成交额"}
    };
}
