/*
 * Mutable holder of LoginRequest2 values and presence flags that LoginRequest2.parseFrom fills
 * before handing it to the LoginRequest2 constructor; its fields and constructor are
 * package-private, so only this package writes them.
 */
package unnamed;

import java.util.Vector;

public final class LoginRequestBuilder2 {
    String account;
    String pwd;
    int accountId;
    int serverId;
    String serverName;
    Vector playerList;
    ByteString serverList;
    boolean hasAccount;
    boolean hasPwd;
    boolean hasAccountId;
    boolean hasServerId;
    boolean hasServerName;
    boolean hasPlayerList;
    boolean hasServerList;

    LoginRequestBuilder2() {
        super();
        this.hasAccount = false;
        this.hasPwd = false;
        this.hasAccountId = false;
        this.hasServerId = false;
        this.hasServerName = false;
        // The list starts empty rather than null, so parseFrom can append players without a null
        // check.
        this.playerList = new Vector();
        this.hasPlayerList = false;
        this.hasServerList = false;
    }
}
