/*
 * Holds SkillInfo4's fields before construction: a value and a Set flag per field, with the two
 * list fields starting as empty Vectors.
 */
package unnamed;

import java.util.Vector;

public final class SkillInfoBuilder2 {
    /**
     * Only these two fields are public; the rest are package-private and filled by parseFrom.
     * skillIDSet must be true, or SkillInfo4's constructor throws.
     */
    public int skillIDValue;
    public boolean skillIDSet = false;
    String skillNameValue;
    boolean skillNameSet = false;
    int iconIDValue;
    boolean iconIDSet = false;
    int skillTypeValue;
    boolean skillTypeSet = false;
    int skillDestValue;
    boolean skillDestSet = false;
    int assignCountValue;
    boolean assignCountSet = false;
    int randomCountValue;
    boolean randomCountSet = false;
    int skillTreeIDValue;
    boolean skillTreeIDSet = false;
    int levelValue;
    boolean levelSet = false;
    String skillDescValue;
    boolean skillDescSet = false;
    String nextLevelDescValue;
    boolean nextLevelDescSet = false;
    Vector useTypeValues = new Vector();
    boolean useTypeSet = false;
    Vector useValueValues = new Vector();
    boolean useValueSet = false;
    int needSkillTreeLevelValue;
    boolean needSkillTreeLevelSet = false;

    SkillInfoBuilder2() {
    }

    private SkillInfoBuilder2(byte unused) {
    }
}
