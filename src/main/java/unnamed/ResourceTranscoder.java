package unnamed;

/**
 * Turns a decoded resource of type Z into one of type R; its id tells transcoders apart in the
 * engine's cache keys.
 */
public interface ResourceTranscoder<Z, R> {

    String getId();
}
