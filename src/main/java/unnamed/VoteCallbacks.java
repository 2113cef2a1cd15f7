package unnamed;

/**
 * Adds nothing to ResultFetcher beyond giving it this name.
 */
public interface VoteCallbacks extends ResultFetcher {
}
