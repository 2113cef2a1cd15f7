package unnamed;

/**
 * Account and password entered for the margin (stock option) login.
 */
public class MarginAccountInfo {

    private String account;
    private String password;

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
