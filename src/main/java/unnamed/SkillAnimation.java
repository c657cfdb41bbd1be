/*
 * Holds ten repeated integer fields, numbered 1 to 10 from skillID through hitPosition, as a
 * message that can be sized, written and parsed. parseFrom reads each tagged value into the
 * matching list of a SkillAnimationBuilder, and the constructor takes over those Vectors without
 * copying. computeSize and writeFields cover the same ten fields in the same numeric order with
 * the same arguments, so the size matches what writeFields emits. Nothing here ties one list's
 * length to another's.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class SkillAnimation extends AbstractMessage {
    private static ExtensionRegistry codec = new EmptyExtensionRegistry();
    /**
     * Each Vector holds Integer elements, including animationFile, which parseFrom reads with
     * readInt like the rest.
     */
    private final Vector skillID;
    private final Vector animationFile;
    private final Vector actionCount;
    private final Vector gatherActionID;
    private final Vector flyActionID;
    private final Vector hitActionID;
    private final Vector roleActionID;
    private final Vector destAnimation;
    private final Vector roleAnimation;
    private final Vector hitPosition;

    SkillAnimation(SkillAnimationBuilder builder) {
        this(builder, (byte) 0);
    }

    /**
     * The ten fields point at the builder's own Vectors, so anything later added to the builder's
     * lists also appears in this message.
     */
    private SkillAnimation(SkillAnimationBuilder builder, byte unused) {
        this.skillID = builder.skillIDValues;
        this.animationFile = builder.animationFileValues;
        this.actionCount = builder.actionCountValues;
        this.gatherActionID = builder.gatherActionIDValues;
        this.flyActionID = builder.flyActionIDValues;
        this.hitActionID = builder.hitActionIDValues;
        this.roleActionID = builder.roleActionIDValues;
        this.destAnimation = builder.destAnimationValues;
        this.roleAnimation = builder.roleAnimationValues;
        this.hitPosition = builder.hitPositionValues;
    }

    /**
     * Returns the live list; changing it changes what toString, computeSize and writeFields see
     * afterwards.
     */
    public final Vector getSkillID() {
        return skillID;
    }

    public final Vector getAnimationFile() {
        return animationFile;
    }

    public final Vector getActionCount() {
        return actionCount;
    }

    public final Vector getGatherActionID() {
        return gatherActionID;
    }

    public final Vector getFlyActionID() {
        return flyActionID;
    }

    public final Vector getHitActionID() {
        return hitActionID;
    }

    public final Vector getRoleActionID() {
        return roleActionID;
    }

    public final Vector getDestAnimation() {
        return destAnimation;
    }

    public final Vector getRoleAnimation() {
        return roleAnimation;
    }

    public final Vector getHitPosition() {
        return hitPosition;
    }

    @Override
    public final String toString() {
        // Every field is printed, empty or not, since this message keeps no presence flags; an
        // empty list prints as [].
        String result = this.getClass().getName() + "(";
        result = result + "skillID = " + skillID + "   ";
        result = result + "animationFile = " + animationFile + "   ";
        result = result + "actionCount = " + actionCount + "   ";
        result = result + "gatherActionID = " + gatherActionID + "   ";
        result = result + "flyActionID = " + flyActionID + "   ";
        result = result + "hitActionID = " + hitActionID + "   ";
        result = result + "roleActionID = " + roleActionID + "   ";
        result = result + "destAnimation = " + destAnimation + "   ";
        result = result + "roleAnimation = " + roleAnimation + "   ";
        result = result + "hitPosition = " + hitPosition + "   ";
        return result + ")";
    }

    @Override
    protected final int computeSize() {
        // Starting at 0, the total is the sum of ten per-field shares; nothing is added for the
        // message as a whole.
        int size = 0;
        // Each line adds one field's share through RepeatedSizes.listSize with the field number
        // and the same second argument that writeFields passes for that field, so changing one
        // side without the other makes the size disagree with the written bytes.
        size += RepeatedSizes.listSize(1, 2, this.skillID);
        size += RepeatedSizes.listSize(2, 2, this.animationFile);
        size += RepeatedSizes.listSize(3, 2, this.actionCount);
        size += RepeatedSizes.listSize(4, 2, this.gatherActionID);
        size += RepeatedSizes.listSize(5, 2, this.flyActionID);
        size += RepeatedSizes.listSize(6, 2, this.hitActionID);
        size += RepeatedSizes.listSize(7, 2, this.roleActionID);
        size += RepeatedSizes.listSize(8, 2, this.destAnimation);
        size += RepeatedSizes.listSize(9, 2, this.roleAnimation);
        size += RepeatedSizes.listSize(10, 2, this.hitPosition);
        return size;
    }

    @Override
    protected final void writeFields(CodedOutput output) throws IOException {
        // Fields go out in ascending number, 1 to 10, and finish is called only after the last
        // list.
        output.writeList(1, 2, this.skillID);
        output.writeList(2, 2, this.animationFile);
        output.writeList(3, 2, this.actionCount);
        output.writeList(4, 2, this.gatherActionID);
        output.writeList(5, 2, this.flyActionID);
        output.writeList(6, 2, this.hitActionID);
        output.writeList(7, 2, this.roleActionID);
        output.writeList(8, 2, this.destAnimation);
        output.writeList(9, 2, this.roleAnimation);
        output.writeList(10, 2, this.hitPosition);
        output.finish();
    }

    public static SkillAnimation parseFrom(byte[] data) throws IOException {
        // Every parse shares the static codec registry; only the input wrapper is new per call.
        ExtensionRegistry registry = codec;
        CodedInput input = new ByteArrayCodedInput(data, registry);
        // The first field number is read before the loop, and each pass reads the next one at its
        // end; a result of zero or less stops parsing.
        int field = input.readFieldNumber();
        SkillAnimationBuilder b = new SkillAnimationBuilder();
        // Fields may come in any order relative to each other, and values of one field are
        // appended in arrival order, so two field-1 values 4 then 2 give skillID [4, 2].
        for (; field > 0; field = input.readFieldNumber()) {
            switch (field) {
                case 1: {
                    int value = input.readInt();
                    if (!b.skillIDSet) {
                        b.skillIDSet = true;
                    }

                    b.skillIDValues.addElement(new Integer(value));
                    break;
                }
                case 2: {
                    int value = input.readInt();
                    if (!b.animationFileSet) {
                        b.animationFileSet = true;
                    }

                    b.animationFileValues.addElement(new Integer(value));
                    break;
                }
                case 3: {
                    int value = input.readInt();
                    if (!b.actionCountSet) {
                        b.actionCountSet = true;
                    }

                    b.actionCountValues.addElement(new Integer(value));
                    break;
                }
                case 4: {
                    int value = input.readInt();
                    if (!b.gatherActionIDSet) {
                        b.gatherActionIDSet = true;
                    }

                    b.gatherActionIDValues.addElement(new Integer(value));
                    break;
                }
                case 5: {
                    int value = input.readInt();
                    if (!b.flyActionIDSet) {
                        b.flyActionIDSet = true;
                    }

                    b.flyActionIDValues.addElement(new Integer(value));
                    break;
                }
                case 6: {
                    int value = input.readInt();
                    if (!b.hitActionIDSet) {
                        b.hitActionIDSet = true;
                    }

                    b.hitActionIDValues.addElement(new Integer(value));
                    break;
                }
                case 7: {
                    int value = input.readInt();
                    if (!b.roleActionIDSet) {
                        b.roleActionIDSet = true;
                    }

                    b.roleActionIDValues.addElement(new Integer(value));
                    break;
                }
                case 8: {
                    int value = input.readInt();
                    if (!b.destAnimationSet) {
                        b.destAnimationSet = true;
                    }

                    b.destAnimationValues.addElement(new Integer(value));
                    break;
                }
                case 9: {
                    int value = input.readInt();
                    if (!b.roleAnimationSet) {
                        b.roleAnimationSet = true;
                    }

                    b.roleAnimationValues.addElement(new Integer(value));
                    break;
                }
                case 10: {
                    int value = input.readInt();
                    if (!b.hitPositionSet) {
                        b.hitPositionSet = true;
                    }

                    b.hitPositionValues.addElement(new Integer(value));
                    break;
                }
                // Field numbers outside 1 to 10 go to skipField, so they are passed over instead
                // of being added to a list.
                default:
                    input.skipField();
                    break;
            }
        }

        // Input with none of the ten fields yields a message whose lists are all empty.
        return new SkillAnimation(b);
    }
}
