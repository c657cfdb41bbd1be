/*
 * Immutable message with one required int32 role id and six lists named as index and value pairs,
 * covering int values, string values and properties; nothing checks that the two lists of a pair
 * have the same length. parseFrom reads tags into a RoleFieldsBuilder, and the constructor rejects
 * a builder whose hasRoleId is false, so data without tag 1 makes parseFrom throw
 * MissingFieldException. getSerializedSize and writeTo always include the role id and pass every
 * list to the repeated helpers with the same field numbers and kinds.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * 角色属性域
 */

public final class RoleFields extends AbstractMessage {
    private static final ExtensionRegistry fieldSchema
            = new EmptyExtensionRegistry();

    /**
     * Always set, because construction fails without it.
     */
    private final int roleId;
    private final Vector intFieldIndex;
    private final Vector intFieldValue;
    
    private final Vector stringFieldIndex;
    private final Vector stringFieldValue;
    
    private final Vector propertyIndex;
    private final Vector propertyValue;

  

    public static RoleFieldsBuilder newBuilder(){
        return new RoleFieldsBuilder();
    }

    /**
     * The required check runs before any field is copied, so a failing builder leaves no partial
     * object; the lists are the builder's own Vectors, not copies.
     */
    public RoleFields(RoleFieldsBuilder builder){
        switch(1){
        case 1:
            if(!builder.hasRoleId) {
            throw new MissingFieldException("Not all required fields were included,  " + "role_id" + ":" + builder.hasRoleId + ", " + "all fields that are false are mandatory but were not added");
        }
        }
        roleId = builder.roleId;
        intFieldIndex = builder.intFieldIndex;
        intFieldValue = builder.intFieldValue;
        stringFieldIndex = builder.stringFieldIndex;
        stringFieldValue = builder.stringFieldValue;
        propertyIndex = builder.propertyIndex;
        propertyValue = builder.propertyValue;

    }
     public final int getRoleId() {
        return roleId;
    }

    public final Vector getIntFieldIndex() {
        return intFieldIndex;
    }

    public final Vector getIntFieldValue() {
        return intFieldValue;
    }
    public final Vector getStringFieldIndex() {
        return stringFieldIndex;
    }
    public final Vector getStringFieldValue() {
        return stringFieldValue;
    }

    public final Vector getPropertyIndex() {
        return propertyIndex;
    }

    public final Vector getPropertyValue() {
        return propertyValue;
    }

    @Override
    public final String toString() {
        String result = getClass().getName() + "(";
        // Every field is printed unconditionally; for example, roleId 7 with empty lists gives
        // "role_id = 7   int_field_index = []   ..." and so on through property_value.
        result += "role_id = " + roleId + "   ";
        result += "int_field_index = " + intFieldIndex + "   ";
        result += "int_field_value = " + intFieldValue + "   ";
        result += "string_field_index = " + stringFieldIndex + "   ";
        result += "string_field_value = " + stringFieldValue + "   ";
        result += "property_index = " + propertyIndex + "   ";
        result += "property_value = " + propertyValue + "   ";
        result += ")";
        return result;
    }

    @Override
    protected final int getSerializedSize() {
        int size = 0;
        int hasRoleIdSize = 0;
        int count = 0;
        // A negative roleId is charged the tag size plus a fixed 10 bytes; 5 costs the tag size
        // plus computeInt32Size(5).
        if (getRoleId() >= 0){
            hasRoleIdSize = CodedSizes.computeInt32Size(WireFormat.makeTag(1,0));
            hasRoleIdSize += CodedSizes.computeInt32Size(getRoleId());
        }else{
            hasRoleIdSize = CodedSizes.computeInt32Size(WireFormat.makeTag(1,0));
            hasRoleIdSize += 10;
        }
        count += hasRoleIdSize;
        size += count;
       
        count = 0;
        // The second argument is 2 for every Integer list and 1 only for the String list; writeTo
        // passes the same pairs, which keeps size and output in step.
        count = RepeatedSizes.computeSize(2,2,getIntFieldIndex());
        size += count;
        count = 0;
        count = RepeatedSizes.computeSize(3,2,getIntFieldValue());
        size += count;
        count = 0;
        count = RepeatedSizes.computeSize(4,2,getStringFieldIndex());
        size += count;
        count = 0;
        count = RepeatedSizes.computeSize(5,1,getStringFieldValue());
        size += count;
        
       count = 0;
       count = RepeatedSizes.computeSize(6,2,getPropertyIndex());
       size += count;
       count = 0;
       count = RepeatedSizes.computeSize(7,2,getPropertyValue());
       size += count;
       
        return size;
    }

    @Override
    protected final void writeTo(CodedOutput output) throws IOException {
        // roleId is written unconditionally because it is required; fields go out in order from 1
        // to 7.
        output.writeInt32(1,roleId);
        output.writeRepeated(2,2,getIntFieldIndex());
        output.writeRepeated(3,2,getIntFieldValue());
        output.writeRepeated(4,2,getStringFieldIndex());
        output.writeRepeated(5,1,getStringFieldValue());
        output.writeRepeated(6,2,getPropertyIndex());
        output.writeRepeated(7,2,getPropertyValue());
       
        output.flush();
    }

    public static RoleFields parseFrom(byte[] data) throws IOException {
        int tag ;
        CodedInput input = new ByteArrayCodedInput(data, fieldSchema);
        tag = input.readTag();
        RoleFieldsBuilder builder = new RoleFieldsBuilder();
        // Loops until readTag returns 0 or less, with skipField passing over unknown tags.
        while(tag > 0) {
            switch(tag){
            
                case 1:{
                    // If tag 1 appears more than once, the last value wins.
                    builder.roleId = input.readInt32();
                    builder.hasRoleId = true;
                    tag = input.readTag();
                    break;
                }

                case 2:
                    {
                        int  value = input.readInt32();
                        if(!builder.hasIntFieldIndex){
                            builder.hasIntFieldIndex = true;
                        }
                        // Values are boxed into Integer because Vector holds objects; each
                        // occurrence appends, so order and duplicates are kept.
                        builder.intFieldIndex.addElement(new Integer(value));
                        tag = input.readTag();                        
                    }break;

                case 3:{

                        int value = input.readInt32();
                        if (!builder.hasIntFieldValue){
                            builder.hasIntFieldValue  = true;
                        }

                        builder.intFieldValue.addElement(new Integer(value));
                        tag = input.readTag();
                }break;

                case 4:{

                        int value = input.readInt32();
                        if(!builder.hasStringFieldIndex){
                            builder.hasStringFieldIndex = true;
                        }

                        builder.stringFieldIndex.addElement(new Integer(value));
                        tag = input.readTag();
                }break;

                case 5:{

                        // Tag 5 is the only one read as a String, matching the String list it
                        // fills.
                        String value = input.readString();
                        if(!builder.hasStringFieldValue){
                            builder.hasStringFieldValue = true;
                        }

                        builder.stringFieldValue.addElement(value);

                        tag = input.readTag();

                }break;

                case 6:{
                    int value = input.readInt32();
                    if(!builder.hasPropertyIndex){
                        builder.hasPropertyIndex = true;

                    }
                    builder.propertyIndex.addElement(new Integer(value));
                    tag = input.readTag();
                    
                }break;
                case 7:{
                    int value = input.readInt32();
                    if(!builder.hasPropertyValue){
                        builder.hasPropertyValue = true;
                    }
                    builder.propertyValue.addElement(new Integer(value));
                    tag = input.readTag();
                }break;
                default:{
                    input.skipField();
                    tag = input.readTag();
                    break;
                }
            }
        }

        // Throws MissingFieldException from the constructor if no tag 1 was read.
        return new RoleFields(builder);
    }

}
