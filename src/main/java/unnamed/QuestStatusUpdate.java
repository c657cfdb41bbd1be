/*
 * Immutable message made only of four repeated fields, three int lists and one byte-string list,
 * with binary encode and decode. parseFrom appends one element per occurrence of each field into a
 * QuestStatusUpdateBuilder, keeping wire order. The constructor takes over the builder's Vectors
 * without copying. No field is required, so an empty input yields four empty lists, which writeTo
 * and getSerializedSize still pass to writeList and listSize.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class QuestStatusUpdate extends AbstractMessage {

	private final Vector questMainType;
	private final Vector questDetailType;
	private final Vector updateType;
	private final Vector questInfo;
	

	QuestStatusUpdate(QuestStatusUpdateBuilder builder){
		// The Vectors are shared with the builder, so anything appended through the builder or a
		// getter afterwards changes what this message serializes.
		questMainType = builder.questMainType;			
		questDetailType = builder.questDetailType;			
		updateType = builder.updateType;			
		questInfo = builder.questInfo;
	}
			
	public final Vector getQuestMainType()	{
		return questMainType;
	}
	
	

	public final Vector getQuestDetailType()	{
		return questDetailType;
	}
	
	

	public final Vector getUpdateType()	{
		return updateType;
	}
	
	

	public final Vector getQuestInfo()	{
		return questInfo;
	}
	
		
	@Override
	public final String toString(){
		String outputStr = getClass().getName() + "(";
		outputStr = outputStr + "questMainType = " + questMainType + "   ";
		outputStr = outputStr + "questDetailType = " + questDetailType + "   ";
		outputStr = outputStr + "updateType = " + updateType + "   ";
		outputStr = outputStr + "questInfo = " + questInfo + "   ";
		outputStr = outputStr + ")";
		return outputStr;
	}	

	@Override
	protected final int getSerializedSize() {
		int _size_= 0 ;
		// Code 2 marks the three lists that parseFrom fills with Integer elements, and 6 marks the
		// list of ByteString elements; writeTo passes identical field and code pairs.
		_size_ += RepeatedSizes.listSize( 1, 2, questMainType );
		_size_ += RepeatedSizes.listSize( 2, 2, questDetailType );
		_size_ += RepeatedSizes.listSize( 3, 2, updateType );
		_size_ += RepeatedSizes.listSize( 4, 6, questInfo );
		return _size_ ;
	}
	
	
	@Override
	protected final void writeTo(CodedOutput output) throws IOException
	{
		output.writeList( 1, 2 , questMainType );			
		output.writeList( 2, 2 , questDetailType );			
		output.writeList( 3, 2 , updateType );			
		output.writeList( 4, 6 , questInfo );			
		output.flush();
	}
  
	private static ExtensionRegistry readerOptions = new EmptyExtensionRegistry();

  public static QuestStatusUpdate parseFrom(byte[] byte_array)
	throws IOException {
	CodedInput input = new ByteArrayCodedInput( byte_array, readerOptions );
	int tag = input.nextFieldNumber();
	QuestStatusUpdateBuilder builder = new QuestStatusUpdateBuilder( );;
	while (tag > 0) {
	// A message with two field-1 entries, values 3 and 7, yields questMainType [3, 7]. Unknown
	// tags are skipped.
	switch (tag) {	
		
	case 1:
		{
			 int e = input.readInt();
			 if( !builder.hasQuestMainType )
				  builder.hasQuestMainType = true;												
			 builder.questMainType.addElement( new Integer( e ) );						
		} break;
		
	case 2:
		{
			 int e = input.readInt();
			 if( !builder.hasQuestDetailType )
				  builder.hasQuestDetailType = true;												
			 builder.questDetailType.addElement( new Integer( e ) );						
		} break;
		
	case 3:
		{
			 int e = input.readInt();
			 if( !builder.hasUpdateType )
				  builder.hasUpdateType = true;												
			 builder.updateType.addElement( new Integer( e ) );						
		} break;
		
	case 4:
		{
			 ByteString e = input.readBytes();
			 if( !builder.hasQuestInfo )
				  builder.hasQuestInfo = true;															
			 builder.questInfo.addElement( e );						
		} break;
		
		
	default:
		input.skipField();
	}
	tag = input.nextFieldNumber();	}
	return new QuestStatusUpdate(builder);
  }
}
