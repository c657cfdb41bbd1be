/*
 * Immutable quest-target message with one required string and three optional ints, convertible to
 * and from a tagged binary form. parseFrom fills a QuestTargetBuilder. The package-private
 * constructor rejects that builder unless the string was seen, then copies the values and presence
 * flags. writeTo, getSerializedSize and toString all skip any optional int whose flag is false.
 */
package unnamed;

import java.io.IOException;

public final class QuestTarget extends AbstractMessage {

	private final String questTarget;
	private final int jumpId;
	private final boolean hasJumpId;
	private final int curCount;
	private final boolean hasCurCount;
	private final int maxCount;
	private final boolean hasMaxCount;
	

	QuestTarget(QuestTargetBuilder builder){
		// Only field 1 is checked; jumpId, curCount and maxCount may each be missing.
		if( !(builder.hasQuestTarget) )
			throw new MissingFieldException(
				"Not all required fields were included, "
				+" questTarget:"+builder.hasQuestTarget
				+", all fields that are false are mandatory but were not added");
		questTarget = builder.questTarget;			 
		jumpId = builder.jumpId;			 
		hasJumpId = builder.hasJumpId;			
		curCount = builder.curCount;			 
		hasCurCount = builder.hasCurCount;			
		maxCount = builder.maxCount;			 
		hasMaxCount = builder.hasMaxCount;			
	}
			
	public final String getQuestTarget()	{
		return questTarget;
	}
	
	

	/**
	 * Returns 0 when field 2 was absent.
	 */
	public final int getJumpId()	{
		return jumpId;
	}
	
	

	/**
	 * Returns 0 when field 3 was absent, so an unset count and a count of 0 read alike.
	 */
	public final int getCurCount()	{
		return curCount;
	}
	
	

	public final int getMaxCount()	{
		return maxCount;
	}
	
		
	@Override
	public final String toString(){
		String outputStr = getClass().getName() + "(";
		outputStr = outputStr + "questTarget = " + questTarget + "   ";
		if( hasJumpId )
		  outputStr = outputStr + "jumpID = " + jumpId + "   ";
		if( hasCurCount )
		  outputStr = outputStr + "curCount = " + curCount + "   ";
		if( hasMaxCount )
		  outputStr = outputStr + "maxCount = " + maxCount + "   ";
		outputStr = outputStr + ")";
		return outputStr;
	}	

	@Override
	protected final int getSerializedSize() {
		int _size_= 0 ;
		// The required string is counted without a flag check, matching the unconditional
		// writeString in writeTo.
		_size_ += CodedSizes.stringSize(1, questTarget);			 
		// a negative int always takes ten bytes as a varint
		if( hasJumpId )
			_size_ += jumpId >= 0 ? CodedSizes.varintSize(WireFormat.makeTag(2, 0)) + CodedSizes.varintSize(jumpId) : CodedSizes.varintSize(WireFormat.makeTag(2, 0)) + 10;
					
		if( hasCurCount )
			_size_ += curCount >= 0 ? CodedSizes.varintSize(WireFormat.makeTag(3, 0)) + CodedSizes.varintSize(curCount) : CodedSizes.varintSize(WireFormat.makeTag(3, 0)) + 10;
					
		// A maxCount of 1000 adds 1 tag byte plus 2 varint bytes; -1 adds 1 + 10 = 11.
		if( hasMaxCount )
			_size_ += maxCount >= 0 ? CodedSizes.varintSize(WireFormat.makeTag(4, 0)) + CodedSizes.varintSize(maxCount) : CodedSizes.varintSize(WireFormat.makeTag(4, 0)) + 10;
					
		return _size_ ;
	}
	
	
	@Override
	protected final void writeTo(CodedOutput output) throws IOException
	{
		// The order is fixed: the string first, then the optional ints 2, 3 and 4, each under the
		// flag used when sizing.
		output.writeString( 1, questTarget );						 
		if( hasJumpId )
		  output.writeInt( 2, jumpId );						
		if( hasCurCount )
		  output.writeInt( 3, curCount );						
		if( hasMaxCount )
		  output.writeInt( 4, maxCount );						
		output.flush();
	}
  
	private static ExtensionRegistry readerOptions = new EmptyExtensionRegistry();

  public static QuestTarget parseFrom(byte[] byte_array)
	throws IOException {
	CodedInput input = new ByteArrayCodedInput( byte_array, readerOptions );
	int tag = input.nextFieldNumber();
	QuestTargetBuilder builder = new QuestTargetBuilder( );;
	// Repeated tags overwrite, so two field-3 entries of 4 and then 9 leave curCount at 9. Unknown
	// tags are skipped.
	while (tag > 0) {
	switch (tag) {	
		
	case 1:
		{
			 builder.questTarget = input.readString();
			 builder.hasQuestTarget = true;										
		} break;
		
	case 2:
		{
			 builder.jumpId = input.readInt();
			 builder.hasJumpId = true;										
		} break;
		
	case 3:
		{
			 builder.curCount = input.readInt();
			 builder.hasCurCount = true;										
		} break;
		
	case 4:
		{
			 builder.maxCount = input.readInt();
			 builder.hasMaxCount = true;										
		} break;
		
		
	default:
		input.skipField();
	}
	tag = input.nextFieldNumber();	}
	// Throws MissingFieldException when field 1 never appeared.
	return new QuestTarget(builder);
  }
}
