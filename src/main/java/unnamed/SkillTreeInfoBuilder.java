/*
 * SkillTreeInfo.parseFrom fills this mutable holder tag by tag, and SkillTreeInfo's constructor
 * copies it. Every has-flag starts false and every list starts as an empty Vector, so a fresh
 * builder fails the roleID check until hasRoleID is set.
 */
package unnamed;

import java.util.Vector;

public final class SkillTreeInfoBuilder {
    /**
     * Unlike the rest, the first four members are public, so code outside the package can set
     * roleID and hasRoleID and add to skillTreeId directly. The constructor is package-private, so
     * such code gets its builder from SkillTreeInfo.newBuilder.
     */
    public boolean hasRoleID = false;
    public int roleID;
    public boolean hasSkillTreeId = false;
    public Vector skillTreeId = new Vector();
    boolean hasSkillTreeName = false;
    Vector skillTreeName = new Vector();
    boolean hasIconID = false;
    Vector iconID = new Vector();
    boolean hasMainSkillTreeId = false;
    Vector mainSkillTreeId = new Vector();
    boolean hasMainSkillTreeName = false;
    Vector mainSkillTreeName = new Vector();
    boolean hasSkillTreeLevel = false;
    Vector skillTreeLevel = new Vector();
    boolean hasSkillTreeDesc = false;
    Vector skillTreeDesc = new Vector();
    boolean hasUpGradeDesc = false;
    Vector upGradeDesc = new Vector();
    boolean hasSkillItem = false;
    Vector skillItem = new Vector();
    boolean hasNeedPlayerLevel = false;
    Vector needPlayerLevel = new Vector();
    boolean hasNeedExp = false;
    Vector needExp = new Vector();
    boolean hasNeedMoney = false;
    Vector needMoney = new Vector();
    boolean hasNextSkillTreeLevel = false;
    Vector nextSkillTreeLevel = new Vector();
    int exp;
    boolean hasExp = false;
    int money;
    boolean hasMoney = false;
    int playerLevel;
    boolean hasPlayerLevel = false;

    SkillTreeInfoBuilder() {
    }
}
