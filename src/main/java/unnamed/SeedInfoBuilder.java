/*
 * Holds mutable values and presence flags for one SeedInfo message. All members are
 * package-private, so only code in this package can fill it.
 */
package unnamed;

public final class SeedInfoBuilder {
    int seedID;
    ByteString seedInfoItemBase;
    int gloryValue;
    boolean isShopping;
    String desc;

    // constructors
    SeedInfoBuilder() {
        this((byte) 0);
    }

    private SeedInfoBuilder(byte builderType) {
    }

    boolean hasSeedId = false;
    boolean hasSeedInfoItemBase = false;
    boolean hasGloryValue = false;
    boolean hasIsShopping = false;
    boolean hasDesc = false;
}
