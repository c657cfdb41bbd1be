/*
 * Immutable message holding five optional int32 paging figures and a list of raw byte strings,
 * with its own size computation, serialisation and parsing. parseFrom reads tags from a
 * ByteArrayCodedInput into a MapEventBuilder and sets a has-flag for each scalar it sees; the
 * constructor then copies the builder's values and flags. getSerializedSize and writeTo follow the
 * same rule: a scalar is counted and written only when its has-flag is set, while the list is
 * always passed to the repeated helpers, empty or not. These two methods must stay in step field
 * for field.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class MapEvent extends AbstractMessage {
    /**
     * Passed to every ByteArrayCodedInput that parseFrom creates.
     */
    private static final ExtensionRegistry fieldSchema
            = new EmptyExtensionRegistry();

    /**
     * Each value has a matching has-flag. When the flag is false the field is left out of
     * toString, the size and the output, whatever the value holds (0 unless it was set).
     */
    private final int roleCountPage;
    private final  boolean hasRoleCountPage;
    private final int requirePageIndex;
    private final  boolean hasRequirePageIndex;
    private final int requirePageCount;
    private final  boolean hasRequirePageCount;
    
    private final int totalRoleCount;
    private final  boolean hasTotalRoleCount;
    private final int totalPageCount;
    private final  boolean hasTotalPageCount;
    /**
     * Holds ByteString elements in parse order; it is the same Vector object as the builder's, not
     * a copy.
     */
    private final Vector roleList;

  

    public static MapEventBuilder newBuilder(){
        return new MapEventBuilder();
    }

    /**
     * Only assignments: no field is required, so a builder with nothing set gives an empty
     * message.
     */
    public MapEvent(MapEventBuilder builder){
        
        roleCountPage = builder.roleCountPage;
        hasRoleCountPage = builder.hasRoleCountPage;
        requirePageIndex = builder.requirePageIndex;
        hasRequirePageIndex = builder.hasRequirePageIndex;
        
        requirePageCount = builder.requirePageCount;
        hasRequirePageCount = builder.hasRequirePageCount;
        totalRoleCount = builder.totalRoleCount;
        hasTotalRoleCount = builder.hasTotalRoleCount;
        totalPageCount = builder.totalPageCount;
        hasTotalPageCount = builder.hasTotalPageCount;
        roleList = builder.roleList;
    }

    public final int getRequirePageIndex() {
        return requirePageIndex;
    }

    public final int getTotalRoleCount() {
        return totalRoleCount;
    }

    public final int getTotalPageCount() {
        return totalPageCount;
    }

    public final Vector getRoleList() {
        return roleList;
    }

    @Override
    public final String toString() {
        // Only flagged scalars appear, each followed by three spaces, while roleList is always
        // printed; for example, a message with just totalPageCount 3 prints
        // "unnamed.MapEvent(totalPageCount = 3   roleList = []   )".
        String result = getClass().getName() + "(";
        if(hasRoleCountPage ){
        result += "roleCountPage = " + roleCountPage + "   ";
        }
        if(hasRequirePageIndex){
        result += "requirePageIndex = " + requirePageIndex + "   ";
        }
        if(hasRequirePageCount){
        result += "requirePageCount = " + requirePageCount + "   ";
        }
        if( hasTotalRoleCount){
            result += "totalRoleCount = " + totalRoleCount + "   ";
        }
        if(  hasTotalPageCount ){
            result += "totalPageCount = " + totalPageCount + "   ";
        }
        result += "roleList = " + roleList + "   ";
        result += ")";
        return result;
    }

    /**
     * 序列化流，返回长度
     */
    @Override
    protected final int getSerializedSize() {
        // Sums a size per field. Each flagged scalar costs its tag size plus computeInt32Size of
        // its value, except that a negative value is charged a fixed 10 bytes instead.
        int size = 0;
        int hasRoleCountPageSize = 0;
        int count = 0;
        if(hasRoleCountPage ){
            int MSRoleCountPage = roleCountPage;
            // For example, roleCountPage -1 counts as the tag size plus 10, whatever
            // computeInt32Size would give for -1.
            if (MSRoleCountPage >= 0){
                hasRoleCountPageSize = CodedSizes.computeInt32Size(WireFormat.makeTag(1,0));
                hasRoleCountPageSize += CodedSizes.computeInt32Size(MSRoleCountPage);
            }else{
                hasRoleCountPageSize = CodedSizes.computeInt32Size(WireFormat.makeTag(1,0));
                hasRoleCountPageSize += 10;
            }
            count += hasRoleCountPageSize;
        }
        size += count;
        int MSRequirePageIndexSize = 0;
       
        // count is reset before each field, so it holds only that field's share before being added
        // to size.
        count = 0;
        if(hasRequirePageIndex){
        int  MSRequirePageIndex = getRequirePageIndex();
        if (MSRequirePageIndex >= 0){
            MSRequirePageIndexSize = CodedSizes.computeInt32Size(WireFormat.makeTag(2,0));
            MSRequirePageIndexSize += CodedSizes.computeInt32Size(MSRequirePageIndex);
        }else{
            MSRequirePageIndexSize = CodedSizes.computeInt32Size(WireFormat.makeTag(2,0));
            MSRequirePageIndexSize += 10;
        }
        count += MSRequirePageIndexSize;
        }
        size += count;
     
        count = 0;
        int MSRequirePageCountSize = 0;
        if(hasRequirePageCount){
        int MSRequirePageCount = requirePageCount;
        if (MSRequirePageCount>= 0){
            MSRequirePageCountSize = CodedSizes.computeInt32Size(WireFormat.makeTag(3,0));
            MSRequirePageCountSize += CodedSizes.computeInt32Size(MSRequirePageCount);
        }else{
            MSRequirePageCountSize = CodedSizes.computeInt32Size(WireFormat.makeTag(3,0));
            MSRequirePageCountSize += 10;
        }
        count += MSRequirePageCountSize;
        }
        size += count;
        
        count = 0;
        int MSTotalRoleCountSize = 0;
        if(hasTotalRoleCount){
        int  MSTotalRoleCount= getTotalRoleCount();
        if (MSTotalRoleCount>= 0){
            MSTotalRoleCountSize = CodedSizes.computeInt32Size(WireFormat.makeTag(4,0));
            MSTotalRoleCountSize += CodedSizes.computeInt32Size(MSTotalRoleCount);
        }else{
            MSTotalRoleCountSize = CodedSizes.computeInt32Size(WireFormat.makeTag(4,0));
            MSTotalRoleCountSize += 10;
        }
        count += MSTotalRoleCountSize;
        }
        size += count;
        
        count = 0;
        int MSTotalPageCountSize = 0;
        if(hasTotalPageCount){
        int  MSTotalPageCount= getTotalPageCount();
        if (MSTotalPageCount>= 0){
            MSTotalPageCountSize = CodedSizes.computeInt32Size(WireFormat.makeTag(5,0));
            MSTotalPageCountSize += CodedSizes.computeInt32Size(MSTotalPageCount);
        }else{
            MSTotalPageCountSize = CodedSizes.computeInt32Size(WireFormat.makeTag(5,0));
            MSTotalPageCountSize += 10;
        }
        count += MSTotalPageCountSize;
        }
        size += count;
        
        count = 0;
        // The list is always sized as field 6, even when empty; what an empty Vector adds depends
        // on the helper.
        count = RepeatedSizes.computeSize(6,6,getRoleList());
        size += count;
        return size;
    }

    @Override
    protected final void writeTo(CodedOutput output) throws IOException {
        // Writes fields in number order from 1 to 6, each scalar only when it is flagged,
        // mirroring getSerializedSize.
        if(hasRoleCountPage){
        output.writeInt32(1,roleCountPage);
        }
        if(hasRequirePageIndex){
        output.writeInt32(2,getRequirePageIndex());
        }
        if(hasRequirePageCount){
        output.writeInt32(3,requirePageCount);
        }
        if(hasTotalRoleCount){
            output.writeInt32(4,getTotalRoleCount());
        }
        if(hasTotalPageCount){
            output.writeInt32(5,getTotalPageCount());
        }
        // Uses the same arguments (6, 6) as getSerializedSize, so the computed and written sizes
        // agree.
        output.writeRepeated(6,6,getRoleList());
       
        output.flush();
    }

    public static MapEvent parseFrom(byte[] data) throws IOException {
        int tag ;
        // The loop ends when readTag returns 0 or less. Each case reads its value, sets the
        // has-flag and reads the next tag before breaking.
        CodedInput input = new ByteArrayCodedInput(data, fieldSchema);
        tag = input.readTag();
        MapEventBuilder builder = new MapEventBuilder();
        while(tag > 0) {
            switch(tag){
                //roleCountPage
                case 1:{
                    int roleCountPage = input.readInt32();
                    builder.hasRoleCountPage = true;
                    tag = input.readTag();
                    // A repeated tag overwrites the earlier value, and the flag simply stays true.
                    builder.roleCountPage  = roleCountPage;
                    break;
                }
                case 2:{
                    int requirePageIndex = input.readInt32();
                    builder.hasRequirePageIndex = true;
                    tag = input.readTag();
                    builder.requirePageIndex = requirePageIndex;
                    break;
                }
                case 3:{
                    int requirePageCount = input.readInt32();
                    builder.hasRequirePageCount = true;
                    tag = input.readTag();
                    builder.requirePageCount = requirePageCount;
                    break;
                }
                case 4:{
                    int totalRoleCount = input.readInt32() ;
                    builder.hasTotalRoleCount = true;
                    tag = input.readTag();
                    builder.totalRoleCount = totalRoleCount;
                    break;
                }
                case 5:{
                    int totalPageCount = input.readInt32() ;
                    builder.hasTotalPageCount = true;
                    tag = input.readTag();
                    builder.totalPageCount = totalPageCount;
                    break;
                }
                case 6:{
                    // Each tag-6 entry appends one ByteString, so the list follows the order of
                    // the data and keeps every duplicate.
                    ByteString value = input.readBytes();
                    if(!builder.hasRoleList){

                        builder.hasRoleList = true;
                    }

                    builder.roleList.addElement(value);
                    tag = input.readTag();         
                    break;
                } 
                
                default:{
                    // Unknown tags are passed over with skipField instead of stopping the parse.
                    input.skipField();
                    tag = input.readTag();
                    break;
                }
            }
        }

        // If the first readTag returns 0 or less, the result has every flag false and an empty
        // list.
        return new MapEvent(builder);
    }

}
