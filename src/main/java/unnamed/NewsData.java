package unnamed;

/**
 * What a news request or a news cache file is parsed into (NewsParser): handed to the news views
 * through NewsRequestManager.NewsStatusListener.handleStruct.
 */
public interface NewsData {
}
