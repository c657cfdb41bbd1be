/*
 * Holds PlayerCultivateInfo values and has-flags until the constructor copies them. parseFrom()
 * fills it field by field, and code outside this package can set only its public fields, which
 * include playerID and hasPlayerID.
 */
package unnamed;

public final class PlayerCultivateInfoBuilder {
	  PlayerCultivateInfoBuilder() { }

	  public int playerID;
	  public boolean hasPlayerID = false;
	  public int slotID;
	  public boolean hasSlotID = false;
	  java.lang.String name;
	  boolean hasName = false;
	  int state;
	  boolean hasState = false;
	  int vipLevel;
	  boolean hasVipLevel = false;
	  ByteString tradeCurrency;
	  boolean hasTradeCurrency = false;
	  boolean isCultivate;
	  boolean hasIsCultivate = false;
	  public int roleType;
	  public boolean hasRoleType = false;
	  public long cultivaterID;
	  public boolean hasCultivaterID = false;
	  public ByteString cultivateData;
	  public boolean hasCultivateData = false;

	}
