/*
 * Public values and set flags; LoginRequest's constructor throws unless all four flags are true.
 */
package unnamed;

public final class LoginRequestBuilder {
    public String account;
    public String passwd;
    public int serverId;
    public int roleId;
    public boolean accountSet = false;
    public boolean passwdSet = false;
    public boolean serverIdSet = false;
    public boolean roleIdSet = false;


    LoginRequestBuilder() {
    }
}
