/*
 * Immutable message of two repeated fields, a list of ints and a list of byte strings, with binary
 * encode and decode. parseFrom appends one element per occurrence of a field into a
 * QuestDetailInfoBuilder, and the constructor takes over the builder's Vectors directly. No field
 * is required, so any input, even an empty one, yields a message whose lists may be empty.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class QuestDetailInfo extends AbstractMessage {

	private final Vector questDetailType;
	private final Vector questDetailList;
	

	QuestDetailInfo(QuestDetailInfoBuilder builder){
		// Stores the builder's Vectors without copying, so later changes made through the builder
		// or the getters alter this message.
		questDetailType = builder.questDetailType;			
		questDetailList = builder.questDetailList;
	}
			
	public final Vector getQuestDetailType()	{
		return questDetailType;
	}
	
	

	public final Vector getQuestDetailList()	{
		return questDetailList;
	}
	
		
	@Override
	public final String toString(){
		String outputStr = getClass().getName() + "(";
		outputStr = outputStr + "questDetailType = " + questDetailType + "   ";
		outputStr = outputStr + "questDetailList = " + questDetailList + "   ";
		outputStr = outputStr + ")";
		return outputStr;
	}	

	@Override
	protected final int getSerializedSize() {
		int _size_= 0 ;
		// The second argument is 2 for the list that parseFrom fills with Integer elements and 6
		// for the ByteString list; writeTo passes the same pairs.
		_size_ += RepeatedSizes.listSize( 1, 2, questDetailType );
		_size_ += RepeatedSizes.listSize( 2, 6, questDetailList );
		return _size_ ;
	}
	
	
	@Override
	protected final void writeTo(CodedOutput output) throws IOException
	{
		output.writeList( 1, 2 , questDetailType );			
		output.writeList( 2, 6 , questDetailList );			
		output.flush();
	}
  
	private static ExtensionRegistry readerOptions = new EmptyExtensionRegistry();

  public static QuestDetailInfo parseFrom(byte[] byte_array)
	throws IOException {
	CodedInput input = new ByteArrayCodedInput( byte_array, readerOptions );
	int tag = input.nextFieldNumber();
	QuestDetailInfoBuilder builder = new QuestDetailInfoBuilder( );;
	while (tag > 0) {
	switch (tag) {	
		
	case 1:
		{
			 int e = input.readInt();
			 if( !builder.hasQuestDetailType )
				  builder.hasQuestDetailType = true;															
			 builder.questDetailType.addElement( new Integer( e ) );						
		} break;
		
	case 2:
		{
			 ByteString e = input.readBytes();

			 if( !builder.hasQuestDetailList )
				  builder.hasQuestDetailList = true;															
			 builder.questDetailList.addElement( e );						
		} break;
		
		
	default:
		input.skipField();
	}
	tag = input.nextFieldNumber();	}
	return new QuestDetailInfo(builder);
  }
}
