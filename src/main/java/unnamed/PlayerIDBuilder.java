/*
 * Holds the playerID value and its set flag for PlayerID's constructor.
 */
package unnamed;

public final class PlayerIDBuilder {
    int playerIDValue;
    boolean playerIDSet = false;

    PlayerIDBuilder() {
    }

    private PlayerIDBuilder(byte unused) {
    }

}
