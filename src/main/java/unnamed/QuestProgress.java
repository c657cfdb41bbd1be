/*
 * Immutable quest-progress message with one required int id and four optional fields (a string,
 * two ints and a byte string), convertible to and from a tagged binary form. parseFrom or outside
 * code fills a QuestProgressBuilder, and the public constructor copies it after checking that
 * questID was set. Each optional value travels with a flag that writeTo, getSerializedSize and
 * toString consult, so unset fields are not written, counted or printed.
 */
package unnamed;

import java.io.IOException;

public final class QuestProgress extends AbstractMessage {

	private final int questID;
	private final String questName;
	private final boolean hasQuestName;
	private final int questStatus;
	private final boolean hasQuestStatus;
	private final ByteString questDetail;
	private final boolean hasQuestDetail;
	private final int npcId;
	private final boolean hasNpcId;
	

	public QuestProgress(QuestProgressBuilder builder){
		// Only the id is mandatory. A builder with just questID set produces a valid message whose
		// other fields read as 0 or null.
		if( !(builder.hasQuestID) )
			throw new MissingFieldException(
				"Not all required fields were included, "
				+" questID:"+builder.hasQuestID
				+", all fields that are false are mandatory but were not added");
		questID = builder.questID;			
		questName = builder.questName;			 
		hasQuestName = builder.hasQuestName;			
		questStatus = builder.questStatus;			 
		hasQuestStatus = builder.hasQuestStatus;			
		questDetail = builder.questDetail;			 
		hasQuestDetail = builder.hasQuestDetail;			
		npcId = builder.npcId;			 
		hasNpcId = builder.hasNpcId;			
	}
	
	/**
	 * questName and questStatus are not public on the builder, so only code in this package, such
	 * as parseFrom, can set them.
	 */
	public static QuestProgressBuilder newBuilder() {
		return new QuestProgressBuilder();
	}
		
							
	public final int getQuestID()	{
		return questID;
	}
							
	

	/**
	 * Returns null when field 2 was absent.
	 */
	public final String getQuestName()	{
		return questName;
	}
							
	

	public final int getQuestStatus()	{
		return questStatus;
	}
							
	

	/**
	 * Returns 0 when field 5 was absent.
	 */
	public final int getNpcId()	{
		return npcId;
	}
							
		
	@Override
	public final String toString(){
		String outputStr = getClass().getName() + "(";
		outputStr = outputStr + "questID = " + questID + "   ";
		if( hasQuestName )
		  outputStr = outputStr + "questName = " + questName + "   ";
		if( hasQuestStatus )
		  outputStr = outputStr + "questStatus = " + questStatus + "   ";
		if( hasQuestDetail )
		  outputStr = outputStr + "questDetail = " + questDetail + "   ";
		if( hasNpcId )
		  outputStr = outputStr + "npcID = " + npcId + "   ";
		outputStr = outputStr + ")";
		return outputStr;
	}	

	@Override
	protected final int getSerializedSize() {
		// For questID 5 the first field costs 2 bytes, one for the tag and one for the varint. The
		// optional fields add nothing while their flags are false.
		int _size_= 0 ;
		// a negative int always takes ten bytes as a varint
		if( questID >= 0 )
			_size_ += CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + CodedSizes.varintSize(questID);
		else
			_size_ += CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + 10;
		if( hasQuestName )
			_size_ += CodedSizes.stringSize(2, questName);			 
		if( hasQuestStatus )
			_size_ += questStatus >= 0 ? CodedSizes.varintSize(WireFormat.makeTag(3, 0)) + CodedSizes.varintSize(questStatus) : CodedSizes.varintSize(WireFormat.makeTag(3, 0)) + 10;
					
		// questDetail counts a tag, a varint length and the raw bytes, so a 130-byte detail adds 1
		// + 2 + 130 = 133.
		if( hasQuestDetail )
			_size_ += CodedSizes.varintSize(WireFormat.makeTag(4, 0)) + CodedSizes.varintSize(questDetail.size()) + questDetail.size();
				
		if( hasNpcId )
			_size_ += npcId >= 0 ? CodedSizes.varintSize(WireFormat.makeTag(5, 0)) + CodedSizes.varintSize(npcId) : CodedSizes.varintSize(WireFormat.makeTag(5, 0)) + 10;
					
		return _size_ ;
	}
	
	
	@Override
	protected final void writeTo(CodedOutput output) throws IOException
	{
		// questID is always written first. The optional fields follow in field order 2 to 5, each
		// guarded by the same flag used when sizing.
		output.writeInt( 1, questID );						
							
		if( hasQuestName )
	  		output.writeString( 2, questName );				
						
		if( hasQuestStatus )
		  output.writeInt( 3, questStatus );						
		if( hasQuestDetail )
		 output.writeBytes( 4 , questDetail );						
							
		if( hasNpcId )
		  output.writeInt( 5, npcId );						
		output.flush();
	}
	
	private static ExtensionRegistry readerOptions = new EmptyExtensionRegistry();

  public static QuestProgress parseFrom(byte[] byte_array)throws IOException {
	CodedInput input = new ByteArrayCodedInput( byte_array, readerOptions );
	int tag = input.nextFieldNumber();
	QuestProgressBuilder builder = new QuestProgressBuilder( );
	// Scalar tags overwrite earlier values and unknown tags are skipped. Reading stops when
	// nextFieldNumber yields zero or less.
	while (tag > 0) {
	switch (tag) {	
		
	case 1:
		{
			 builder.questID = input.readInt();
			 builder.hasQuestID = true;										
		} break;
		
	case 2:
		{
			 builder.questName = input.readString();
			 builder.hasQuestName = true;										
		} break;
		
	case 3:
		{
			 builder.questStatus = input.readInt();
			 builder.hasQuestStatus = true;										
		} break;
		
	case 4:
		{
			 builder.questDetail = input.readBytes();
			 builder.hasQuestDetail = true;										
		} break;
		
	case 5:
		{
			 builder.npcId = input.readInt();
			 builder.hasNpcId = true;										
		} break;
		
		
	default:
		input.skipField();
	}
	tag = input.nextFieldNumber();	}
	// Throws MissingFieldException if field 1 never appeared.
	return new QuestProgress(builder);
  }
}
