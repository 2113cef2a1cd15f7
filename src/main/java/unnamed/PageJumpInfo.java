package unnamed;

/**
 * 页面跳转信息。调用方只引用了这个类型，没有用到任何成员。
 */
public class PageJumpInfo {
}
