/*
 * Gathers the ten lists of SkillAnimation while parseFrom runs, each paired with a flag that turns
 * true on the first value for that field.
 */
package unnamed;

import java.util.Vector;

public final class SkillAnimationBuilder {
    /**
     * Fields are package-private and start as empty Vectors, so a builder with nothing added
     * yields a message with ten empty lists.
     */
    Vector skillIDValues = new Vector();
    boolean skillIDSet = false;
    Vector animationFileValues = new Vector();
    boolean animationFileSet = false;
    Vector actionCountValues = new Vector();
    boolean actionCountSet = false;
    Vector gatherActionIDValues = new Vector();
    boolean gatherActionIDSet = false;
    Vector flyActionIDValues = new Vector();
    boolean flyActionIDSet = false;
    Vector hitActionIDValues = new Vector();
    boolean hitActionIDSet = false;
    Vector roleActionIDValues = new Vector();
    boolean roleActionIDSet = false;
    Vector destAnimationValues = new Vector();
    boolean destAnimationSet = false;
    Vector roleAnimationValues = new Vector();
    boolean roleAnimationSet = false;
    Vector hitPositionValues = new Vector();
    boolean hitPositionSet = false;

    SkillAnimationBuilder() {
    }

    private SkillAnimationBuilder(byte unused) {
    }

}
