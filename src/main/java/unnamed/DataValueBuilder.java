/*
 * Gathers DataValue fields during parsing; each has flag starts false and parseFrom sets it when
 * its field is read.
 */
package unnamed;

public final class DataValueBuilder
{
    int dataType;
    boolean hasDataType;
    int value;
    boolean hasValue;
    boolean isDs;
    boolean hasFlag;
    int flag;
    boolean hasIsDs;
    
    DataValueBuilder() {
        this((byte)0);
    }
    
    private DataValueBuilder(final byte b) {
        this.hasDataType = false;
        this.hasValue = false;
        this.hasIsDs = false;
        this.hasFlag = false;
    }
}
