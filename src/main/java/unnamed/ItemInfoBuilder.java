/*
 * A mutable holder of int metrics and counts, a long timestamp, two strings, and boolean flags
 * that all start false. It has no methods; other code reads and sets its fields directly.
 */
package unnamed;

public final class ItemInfoBuilder {
    int metricA;
    int metricC;
    int metricE;
    int metricG;
    int metricI;
    int metricK;
    int metricM;
    int metricO;
    int metricQ;
    int metricS;
    int metricU;
    int metricW;
    int metricY;

    public long timestamp;
    public int rank;
    String nameText;
    String titleText;
    int levelValue;
    public int score;

    int countA;
    int countB;
    int countC;
    int countD;
    int countE;
    int countF;
    int countG;

    public boolean flagB = false;
    public boolean flagD = false;
    boolean flagF = false;
    boolean flagH = false;
    boolean flagJ = false;
    public boolean flagL = false;
    boolean flagN = false;
    boolean flagP = false;
    boolean flagR = false;
    boolean flagT = false;
    boolean flagV = false;
    boolean flagX = false;
    boolean flagZ = false;
    boolean flagBB = false;
    boolean flagDD = false;
    boolean flagFF = false;
    boolean flagHH = false;
    boolean flagJJ = false;
    boolean flagLL = false;
    boolean flagNN = false;
    boolean flagPP = false;
    boolean flagQQ = false;
    boolean flagTT = false;
    boolean flagVV = false;
    boolean flagXX = false;
    boolean flagZZ = false;


    /**
     * The constructor is package-private, so only classes in unnamed can create one, yet the
     * public fields can be set from anywhere once an instance exists.
     */
    ItemInfoBuilder() {

    }
}
