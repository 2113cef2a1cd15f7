/*
 * A callback with one method, which receives a predictMode flag.
 */
package unnamed;

public interface AccountListListener{

    void onWeituoAccountListArrive(boolean predictMode);

}
