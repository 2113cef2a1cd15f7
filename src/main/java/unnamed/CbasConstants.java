package unnamed;

/**
 * Statistics (CBAS) names of the quotes list pages, one per group or list, in the order of the
 * group names in HangQingTableConfig.tabNames.
 */
public class CbasConstants {

    /** HangQingHKTable: 0 Hong Kong, 1 main board (240), 2 growth board (270). */
    public static final String[] hkSectorTypes = { "ganggu", "gangguzhuban", "gangguchuangyeban" };

    /** HangQingHKTable: 0 US, 1 hot China concept (340), 2 hot US (330), 3 hot ETF (360). */
    public static final String[] usSectorTypes = { "meigu", "redianzhonggaigu", "redianmeigu", "redianetf" };

    /** GangGuPage groups: sectors, AH, main board, growth board. */
    public static final String[] ggGroupCbasIds = { "hangyebankuai", "ahgu", "gangguzhuban", "gangguchuangyeban" };

    /** MeiGuPage groups: sectors, hot China concept, hot US, hot ETF, China concept risers, fallers. */
    public static final String[] GROUP_NAMES = { "hangyebankuai", "redianzhonggaigu", "redianmeigu", "redianetf",
            "zhonggaiguzhangfu", "zhonggaigudiefu" };

    /** XinSanBanClassifyPage groups (RankingConfig.rankingTitles): risers, fallers, turnover. */
    public static final String[] CLASSIFY_CBAS_NAMES = { "zhangfubang", "diefubang", "chengjiaoe" };

    /** GuzhiPage groups (tabNames[0]): domestic indexes, index futures, other indexes, FTSE A50 futures. */
    public static final String[] itemNames = { "guoneizhishu", "guzhiqihuo", "qitazhishu", "fushia50" };

    /** HushenPage groups (tabNames[1]): risers, fallers, fast risers, turnover rate, volume ratio, turnover. */
    public static final String[] groupCbasNames = { "zhangfubang", "diefubang", "kuaisuzhangfu", "huanshoulv", "liangbi",
            "chengjiaoe" };

    /** GZQHListPage groups (index futures): CSI 300, SSE 50, CSI 500. */
    public static final String[] gzqhGroupCbasIds = { "hushen300", "shangzheng50", "zhongzheng500" };

    /** BankuaiPage groups (tabNames[2]): industry, concept, fast risers, region. */
    public static final String[] pageTitles = { "hangyebankuai", "gainianbankuai", "kuaisuzhangfu", "diyubankuai" };
}
