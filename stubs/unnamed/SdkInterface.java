/*
 * Stand-in for the account SDK that the XiNan first page (FirstPageXiNan) signs in and registers through
 * (its actions 5008 and 5007), under the name this project's package unnamed gives it, written from that
 * caller; EmptyComponent is the stand-in's only implementation.
 */
package unnamed;

public interface SdkInterface {

    void login();

    void register();
}
