package unnamed;

/**
 * Account and password that the server confirmed in its login reply.
 */
public class LoginCredentials {
    public static LoginCredentials instance;
    public String account;
    public String password;

    public LoginCredentials() {
    }
}
