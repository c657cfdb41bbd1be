/*
 * Static server address, port, name and client version are shared by the whole process, while
 * listener is per instance.
 */
package unnamed;

public final class GlobalConfig {
    public static String serverAddress;
    public static int serverPort;
    public static String clientVersion;
    public static String serverName;
    public ItemEventListener listener;
    public GlobalConfig() {

    }
}
