/*
 * Holds mutable values and presence flags for one PlantInfo message. A value is treated as present
 * only if its flag is also set to true.
 */
package unnamed;

public final class PlantInfoBuilder {
    public int plantID;
    public int fieldID;
    int plantStatus;
    int remainTime;
    int curfruitCount;
    int maxfruitCount;

    // constructors
    PlantInfoBuilder() {
        this((byte) 0);
    }

    private PlantInfoBuilder(byte builderType) {
    }

    /**
     * The constructor rejects the builder while this is false, even if plantID was assigned.
     */
    public boolean hasPlantId = false;
    public boolean hasFieldId = false;
    boolean hasPlantStatus = false;
    boolean hasRemainTime = false;
    boolean hasCurfruitCount = false;
    boolean hasMaxfruitCount = false;
}
