/*
 * Callback that receives a PlayerInfo2 once it has been loaded.
 */
package unnamed;

public interface ResultListener {
    void onLoaded(PlayerInfo2 info);
}
