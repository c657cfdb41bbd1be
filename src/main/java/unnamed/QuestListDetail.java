/*
 * Immutable message of two optional byte-string fields, encoded to and decoded from a tagged
 * binary form. parseFrom records each field it meets in a QuestListDetailBuilder along with a
 * presence flag, and the constructor copies both the values and the flags. Nothing is required, so
 * an empty byte array parses to a message with both fields absent. writeTo and getSerializedSize
 * skip any field whose flag is false, and toString omits it.
 */
package unnamed;

import java.io.IOException;

public final class QuestListDetail extends AbstractMessage {

	private final ByteString questListDetailAcceptPacket;
	private final boolean hasQuestListDetailAcceptPacket;
	private final ByteString questListDetailAcceptedPacket;
	private final boolean hasQuestListDetailAcceptedPacket;
	

	QuestListDetail(QuestListDetailBuilder builder){
		questListDetailAcceptPacket = builder.questListDetailAcceptPacket;			 
		hasQuestListDetailAcceptPacket = builder.hasQuestListDetailAcceptPacket;			
		questListDetailAcceptedPacket = builder.questListDetailAcceptedPacket;			 
		hasQuestListDetailAcceptedPacket = builder.hasQuestListDetailAcceptedPacket;			
	}
			
	/**
	 * Returns null when field 1 was absent.
	 */
	public final ByteString getQuestListDetailAcceptPacket()	{
		return questListDetailAcceptPacket;
	}
	
	

	public final ByteString getQuestListDetailAcceptedPacket()	{
		return questListDetailAcceptedPacket;
	}
	
		
	@Override
	public final String toString(){
		String outputStr = getClass().getName() + "(";
		if( hasQuestListDetailAcceptPacket )
		  outputStr = outputStr + "questListDetailAcceptPacket = " + questListDetailAcceptPacket + "   ";
		if( hasQuestListDetailAcceptedPacket )
		  outputStr = outputStr + "questListDetailAcceptedPacket = " + questListDetailAcceptedPacket + "   ";
		outputStr = outputStr + ")";
		return outputStr;
	}	

	@Override
	protected final int getSerializedSize() {
		int _size_= 0 ;
		// tag, length prefix and the bytes themselves
		if( hasQuestListDetailAcceptPacket )
			_size_ += CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + CodedSizes.varintSize(questListDetailAcceptPacket.size()) + questListDetailAcceptPacket.size();
				
		// Field 2 is costed like field 1: a 10-byte value adds 1 tag byte, 1 length byte and 10
		// data bytes, 12 in total.
		if( hasQuestListDetailAcceptedPacket )
			_size_ += CodedSizes.varintSize(WireFormat.makeTag(2, 0)) + CodedSizes.varintSize(questListDetailAcceptedPacket.size()) + questListDetailAcceptedPacket.size();
				
		return _size_ ;
	}
	
	
	@Override
	protected final void writeTo(CodedOutput output) throws IOException
	{
		// Fields are written in order 1 then 2, each only when its flag is set, which matches
		// getSerializedSize.
		if( hasQuestListDetailAcceptPacket )
		 output.writeBytes( 1 , questListDetailAcceptPacket );						
							
		if( hasQuestListDetailAcceptedPacket )
		 output.writeBytes( 2 , questListDetailAcceptedPacket );						
							
		output.flush();
	}
  
	private static ExtensionRegistry readerOptions = new EmptyExtensionRegistry();

  public static QuestListDetail parseFrom(byte[] byte_array)
	throws IOException {
	CodedInput input = new ByteArrayCodedInput( byte_array, readerOptions );
	int tag = input.nextFieldNumber();
	QuestListDetailBuilder builder = new QuestListDetailBuilder( );;
	// A repeated tag replaces the earlier bytes and unknown tags are skipped. The loop ends once
	// nextFieldNumber yields zero or less.
	while (tag > 0) {
	switch (tag) {	
		
	case 1:
		{
			 builder.questListDetailAcceptPacket = input.readBytes();
			 builder.hasQuestListDetailAcceptPacket = true;										
		} break;
		
	case 2:
		{
			 builder.questListDetailAcceptedPacket = input.readBytes();
			 builder.hasQuestListDetailAcceptedPacket = true;										
		} break;
		
		
	default:
		input.skipField();
	}
	tag = input.nextFieldNumber();	}
	// Never throws MissingFieldException, because this constructor checks no fields.
	return new QuestListDetail(builder);
  }
}
