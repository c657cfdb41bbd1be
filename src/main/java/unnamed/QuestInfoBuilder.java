/*
 * Mutable field holder that parseFrom fills and QuestInfo copies. Each scalar has a has-flag, and
 * the repeated fields start as empty Vectors so elements can be appended directly.
 */
package unnamed;

import java.util.Vector;

public final class QuestInfoBuilder {

 public int questID;
 public String questName;
 String questDesc;
 ByteString startRole;
 ByteString endRole;

 int encourageExp;
 int encourageTitle;
 int encouragePrestige;
 int questStatus;

	/**
	 * These flags are public so that code outside the package can satisfy the two checks made by
	 * the QuestInfo constructor.
	 */
	public boolean hasQuestID = false;		
	public boolean hasQuestName = false;	
	boolean hasQuestDesc = false;			
	boolean hasStartRole = false;			
	boolean hasEndRole = false;				
	Vector questTargetDesc = new Vector();
	boolean hasQuestTargetDesc = false;
	boolean hasEncourageExp = false;		
	boolean hasEncourageTitle = false;		
	boolean hasEncouragePrestige = false;	
	Vector encourageMoneyType = new Vector();
	boolean hasEncourageMoneyType = false;
	Vector moneyValue = new Vector();
	boolean hasMoneyValue = false;
	public Vector encourageItemList = new Vector();
	public boolean hasEncourageItemList = false;
	boolean hasQuestStatus = false;		

	QuestInfoBuilder() {}
}
