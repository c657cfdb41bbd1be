/*
 * Holds an immutable message of three required fields, an int map id and two strings, and converts
 * it to and from a tagged binary wire form. parseFrom reads field numbers from a byte array into a
 * MapRoleInfoBuilder. The constructor then copies the builder across only when every field was
 * seen, and throws MissingFieldException otherwise. getSerializedSize and writeTo walk the same
 * three fields in field order 1, 2, 3, so the size they report and the bytes they write agree.
 */
package unnamed;

import java.io.IOException;

public final class MapRoleInfo extends AbstractMessage {

	private final int mapId;
	private final String roleName;
	private final String mapName;
	

	MapRoleInfo(MapRoleInfoBuilder builder){
		// All three fields are required, so any missing flag aborts construction; the message text
		// lists each flag, and the absent ones show as false.
		if( !(builder.hasMapId && builder.hasRoleName && builder.hasMapName) )
			throw new MissingFieldException(
				"Not all required fields were included, "
				+" mapID:"+builder.hasMapId
				+" roleName:"+builder.hasRoleName
				+" mapName:"+builder.hasMapName
				+", all fields that are false are mandatory but were not added");
		mapId = builder.mapId;			
		roleName = builder.roleName;			
		mapName = builder.mapName;
	}
			
	public final int getMapId()	{
		return mapId;
	}
	
	

	public final String getRoleName() {
		return roleName;
	}
	
	

	public final String getMapName() {
		return mapName;
	}
	
		
	@Override
	public final String toString(){
		String outputStr = getClass().getName() + "(";
		outputStr = outputStr + "mapID = " + mapId + "   ";
		outputStr = outputStr + "roleName = " + roleName + "   ";
		outputStr = outputStr + "mapName = " + mapName + "   ";
		outputStr = outputStr + ")";
		return outputStr;
	}	

	@Override
	protected final int getSerializedSize() {
		// For mapId 300 the first field adds one tag byte plus two varint bytes, 3 in all; for -1
		// it adds 1 + 10 = 11.
		int _size_= 0 ;
		// a negative int always takes ten bytes as a varint
		if( mapId >= 0 )
			_size_ += CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + CodedSizes.varintSize(mapId);
		else
			_size_ += CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + 10;
		_size_ += CodedSizes.stringSize(2, roleName);			
		_size_ += CodedSizes.stringSize(3, mapName);
		return _size_ ;
	}
	
	
	@Override
	protected final void writeTo(CodedOutput output) throws IOException
	{
		output.writeInt( 1, mapId );						
		output.writeString( 2, roleName );						
		output.writeString( 3, mapName );						
		output.flush();
	}
  
	private static ExtensionRegistry readerOptions = new EmptyExtensionRegistry();

  public static MapRoleInfo parseFrom(byte[] byte_array)
	throws IOException {
	CodedInput input = new ByteArrayCodedInput( byte_array, readerOptions );
	int tag = input.nextFieldNumber();
	MapRoleInfoBuilder builder = new MapRoleInfoBuilder( );;
	// Reads fields until nextFieldNumber yields zero or less. A repeated tag overwrites the
	// earlier value, and unknown field numbers are skipped rather than rejected.
	while (tag > 0) {
	switch (tag) {	
		
	case 1:
		{
			 builder.mapId = input.readInt();
			 builder.hasMapId = true;										
		} break;
		
	case 2:
		{
			 builder.roleName = input.readString();
			 builder.hasRoleName = true;										
		} break;
		
	case 3:
		{
			 builder.mapName = input.readString();
			 builder.hasMapName = true;										
		} break;
		
		
	default:
		input.skipField();
	}
	tag = input.nextFieldNumber();	}
	// Throws MissingFieldException when the input lacked field 1, 2 or 3.
	return new MapRoleInfo(builder);
  }
}
