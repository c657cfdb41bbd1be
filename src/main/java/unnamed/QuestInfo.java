/*
 * Immutable quest message with two required fields, id and name, plus optional scalars guarded by
 * presence flags and five repeated lists, all convertible to and from a tagged binary form.
 * parseFrom fills a QuestInfoBuilder field by field. The public constructor copies that builder
 * and rejects it unless both id and name were set. getSerializedSize and writeTo visit fields 1 to
 * 13 in the same order and under the same presence flags, and toString shows optional values only
 * when their flag is set. The lists are shared with the builder rather than copied.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class QuestInfo extends AbstractMessage {

	private final int questID;
	private final String questName;
	private final String questDesc;
	private final boolean hasQuestDesc;
	private final ByteString startRole;
	private final boolean hasStartRole;
	private final ByteString endRole;
	private final boolean hasEndRole;
	private final Vector questTargetDesc;
	private final int encourageExp;
	private final boolean hasEncourageExp;
	private final int encourageTitle;
	private final boolean hasEncourageTitle;
	private final int encouragePrestige;
	private final boolean hasEncouragePrestige;
	private final Vector encourageMoneyType;
	private final Vector moneyValue;
	private final Vector encourageItemList;
	private final int questStatus;
	private final boolean hasQuestStatus;
	

	public QuestInfo(QuestInfoBuilder builder)	{
		// Only questID and questName are checked. Every other field may be absent, which leaves
		// its value at the builder's default of 0, null or an empty Vector.
		if( !(builder.hasQuestID && builder.hasQuestName) )
			throw new MissingFieldException(
				"Not all required fields were included, "
				+" questID:"+builder.hasQuestID
				+" questName:"+builder.hasQuestName
				+", all fields that are false are mandatory but were not added");
		questID = builder.questID;			 
		questName = builder.questName;			 
		// Each optional field keeps its flag beside its value, so writeTo, getSerializedSize and
		// toString can tell an unset field from one set to 0 or null.
		questDesc = builder.questDesc;			
		hasQuestDesc = builder.hasQuestDesc;			
		startRole = builder.startRole;			 
		hasStartRole = builder.hasStartRole;			
		endRole = builder.endRole;			 
		hasEndRole = builder.hasEndRole;			
		// List fields are assigned by reference, so the message and the builder share the same
		// Vector objects from here on.
		questTargetDesc = builder.questTargetDesc;			
		encourageExp = builder.encourageExp;			 
		hasEncourageExp = builder.hasEncourageExp;			
		encourageTitle = builder.encourageTitle;			 
		hasEncourageTitle = builder.hasEncourageTitle;			
		encouragePrestige = builder.encouragePrestige;			 
		hasEncouragePrestige = builder.hasEncouragePrestige;			
		encourageMoneyType = builder.encourageMoneyType;			
		moneyValue = builder.moneyValue;			
		encourageItemList = builder.encourageItemList;			
		questStatus = builder.questStatus;			 
		hasQuestStatus = builder.hasQuestStatus;			
	}
	
	/**
	 * Returns a fresh builder. From outside the package only its public questID, questName and
	 * encourageItemList fields and their flags can be set.
	 */
	public static QuestInfoBuilder newBuilder() {
		return new QuestInfoBuilder();
	}
		
							
	public final int getQuestID()	{
		return questID;
	}
							
	

	public final String getQuestName()	{
		return questName;
	}
							
	

	/**
	 * Returns null when field 3 was not present.
	 */
	public final String getQuestDesc()	{
		return questDesc;
	}
							
	

	public final ByteString getStartRole()	{
		return startRole;
	}
							
	

	public final ByteString getEndRole()	{
		return endRole;
	}
							
	

	/**
	 * Holds one ByteString per occurrence of field 6, in wire order, when filled by parseFrom.
	 */
	public final Vector getQuestTargetDesc()	{
		return questTargetDesc;
	}
							
	

	/**
	 * Returns 0 when field 7 was absent, the same value as an explicit 0.
	 */
	public final int getEncourageExp()	{
		return encourageExp;
	}
							
	

	public final int getEncouragePrestige()	{
		return encouragePrestige;
	}
							
	

	/**
	 * Holds Integer elements when filled by parseFrom, one per occurrence of field 10.
	 */
	public final Vector getEncourageMoneyType()	{
		return encourageMoneyType;
	}
							
	

	public final Vector getMoneyValue()	{
		return moneyValue;
	}
							
	

	/**
	 * Holds ByteString elements when filled by parseFrom, one per occurrence of field 12.
	 */
	public final Vector getEncourageItemList()	{
		return encourageItemList;
	}
							
	

	public final int getQuestStatus()	{
		return questStatus;
	}
							
		
	@Override
	public final String toString(){
		String outputStr = getClass().getName() + "(";
		outputStr = outputStr + "questID = " + questID + "   ";
		outputStr = outputStr + "questName = " + questName + "   ";
		// Optional fields appear only when their flag is set. The required fields and all lists
		// are always printed, even when a list is empty.
		if( hasQuestDesc )
		  outputStr = outputStr + "questDesc = " + questDesc + "   ";
		if( hasStartRole )
		  outputStr = outputStr + "startRole = " + startRole + "   ";
		if( hasEndRole )
		  outputStr = outputStr + "endRole = " + endRole + "   ";
		outputStr = outputStr + "questTargetDesc = " + questTargetDesc + "   ";
		if( hasEncourageExp )
		  outputStr = outputStr + "encourageExp = " + encourageExp + "   ";
		if( hasEncourageTitle )
		  outputStr = outputStr + "encourageTitle = " + encourageTitle + "   ";
		if( hasEncouragePrestige )
		  outputStr = outputStr + "encouragePrestige = " + encouragePrestige + "   ";
		outputStr = outputStr + "encourageMoneyType = " + encourageMoneyType + "   ";
		outputStr = outputStr + "moneyValue = " + moneyValue + "   ";
		outputStr = outputStr + "encourageItemList = " + encourageItemList + "   ";
		if( hasQuestStatus )
		  outputStr = outputStr + "questStatus = " + questStatus + "   ";
		outputStr = outputStr + ")";
		return outputStr;
	}	

	@Override
	protected final int getSerializedSize() {
		// For questID 150 the first field costs 1 tag byte plus 2 varint bytes, 3 in all.
		int _size_= 0 ;
		// a negative int always takes ten bytes as a varint
		if( questID >= 0 )
			_size_ += CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + CodedSizes.varintSize(questID);
		else
			_size_ += CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + 10;
		// questName is required, so it is counted without a flag check; this matches the
		// unconditional writeString in writeTo.
		_size_ += CodedSizes.stringSize(2, questName);			 
		if( hasQuestDesc )
			_size_ += CodedSizes.stringSize(3, questDesc);
					
		// A byte field counts a tag, a varint length and the raw bytes, so a 200-byte startRole
		// adds 1 + 2 + 200 = 203.
		if( hasStartRole )
			_size_ += CodedSizes.varintSize(WireFormat.makeTag(4, 0)) + CodedSizes.varintSize(startRole.size()) + startRole.size();
				
		if( hasEndRole )
			_size_ += CodedSizes.varintSize(WireFormat.makeTag(5, 0)) + CodedSizes.varintSize(endRole.size()) + endRole.size();
				
		// Lists always contribute. listSize gets the field number and then 2 for Integer lists or
		// 6 for ByteString lists, the same pairs that writeTo passes.
		_size_ += RepeatedSizes.listSize( 6, 6, questTargetDesc );
		// Optional ints follow the same rule as questID: their varint size when non-negative,
		// otherwise a fixed 10 bytes after the tag.
		if( hasEncourageExp )
			_size_ += encourageExp >= 0 ? CodedSizes.varintSize(WireFormat.makeTag(7, 0)) + CodedSizes.varintSize(encourageExp) : CodedSizes.varintSize(WireFormat.makeTag(7, 0)) + 10;
					
		if( hasEncourageTitle )
			_size_ += encourageTitle >= 0 ? CodedSizes.varintSize(WireFormat.makeTag(8, 0)) + CodedSizes.varintSize(encourageTitle) : CodedSizes.varintSize(WireFormat.makeTag(8, 0)) + 10;
					
		if( hasEncouragePrestige )
			_size_ += encouragePrestige >= 0 ? CodedSizes.varintSize(WireFormat.makeTag(9, 0)) + CodedSizes.varintSize(encouragePrestige) : CodedSizes.varintSize(WireFormat.makeTag(9, 0)) + 10;
					
		_size_ += RepeatedSizes.listSize( 10, 2, encourageMoneyType );			
		_size_ += RepeatedSizes.listSize( 11, 2, moneyValue );			
		_size_ += RepeatedSizes.listSize( 12, 6, encourageItemList );
		if( hasQuestStatus )
			_size_ += questStatus >= 0 ? CodedSizes.varintSize(WireFormat.makeTag(13, 0)) + CodedSizes.varintSize(questStatus) : CodedSizes.varintSize(WireFormat.makeTag(13, 0)) + 10;
					
		return _size_ ;
	}
	
	
	@Override
	protected final void writeTo(CodedOutput output) throws IOException
	{
		// Fields are written in ascending field-number order. Any field added here needs the
		// matching term in getSerializedSize under the same condition.
		output.writeInt( 1, questID );						
							
		output.writeString( 2, questName );						 
		if( hasQuestDesc )
		  output.writeString( 3, questDesc );							
		if( hasStartRole )
		 output.writeBytes( 4 , startRole );						
							
		if( hasEndRole )
		 output.writeBytes( 5 , endRole );						
							
		// Lists are written even when empty, without consulting a presence flag.
		output.writeList( 6, 6 , questTargetDesc );			
		if( hasEncourageExp )
		  output.writeInt( 7, encourageExp );						
		if( hasEncourageTitle )
		  output.writeInt( 8, encourageTitle );						
		if( hasEncouragePrestige )
		  output.writeInt( 9, encouragePrestige );						
		output.writeList( 10, 2 , encourageMoneyType );			
		output.writeList( 11, 2 , moneyValue );			
		output.writeList( 12, 6 , encourageItemList );			
		if( hasQuestStatus )
		  output.writeInt( 13, questStatus );						
		output.flush();
	}
 
	/**
	 * One empty registry instance is shared by every call to parseFrom.
	 */
	private static ExtensionRegistry readerOptions = new EmptyExtensionRegistry();

  public static QuestInfo parseFrom(byte[] byte_array)
	throws IOException {
	CodedInput input = new ByteArrayCodedInput( byte_array, readerOptions );
	int tag = input.nextFieldNumber();
	QuestInfoBuilder builder = new QuestInfoBuilder( );;
	// Each scalar tag overwrites any earlier value and sets its flag. List tags append, so
	// duplicates accumulate in wire order. Unknown tags are skipped.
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
			 builder.questDesc = input.readString();
			 builder.hasQuestDesc = true;										
		} break;
		
	case 4:
		{
			 builder.startRole = input.readBytes();
			 builder.hasStartRole = true;										
		} break;
		
	case 5:
		{
			 builder.endRole = input.readBytes();
			 builder.hasEndRole = true;										
		} break;
		
	case 6:
		{
			 ByteString e = input.readBytes();
			 if( !builder.hasQuestTargetDesc )
				  builder.hasQuestTargetDesc = true;															
			 builder.questTargetDesc.addElement( e );						
		} break;
		
	case 7:
		{
			 builder.encourageExp = input.readInt();
			 builder.hasEncourageExp = true;										
		} break;
		
	case 8:
		{
			 builder.encourageTitle = input.readInt();
			 builder.hasEncourageTitle = true;										
		} break;
		
	case 9:
		{
			 builder.encouragePrestige = input.readInt();
			 builder.hasEncouragePrestige = true;										
		} break;
		
	case 10:
		{
			 int e = input.readInt();
			 if( !builder.hasEncourageMoneyType )
				  builder.hasEncourageMoneyType = true;												
			 builder.encourageMoneyType.addElement( new Integer( e ) );						
		} break;
		
	case 11:
		{
			 int e = input.readInt();
			 if( !builder.hasMoneyValue )
				  builder.hasMoneyValue = true;												
			 builder.moneyValue.addElement( new Integer( e ) );						
		} break;
		
	case 12:
		{
			 ByteString e = input.readBytes();
			 if( !builder.hasEncourageItemList )
				  builder.hasEncourageItemList = true;															
			 builder.encourageItemList.addElement( e );						
		} break;
		
	case 13:
		{
			 builder.questStatus = input.readInt();
			 builder.hasQuestStatus = true;										
		} break;
		
		
	default:
		input.skipField();
	}
	tag = input.nextFieldNumber();	}
	// Throws MissingFieldException when field 1 or field 2 never appeared in the input.
	return new QuestInfo(builder);
  }
}
