/*
 * Converts one battle round's values to and from a tagged binary encoding. parseFrom reads tags
 * from a byte array into a BattleRoundBuilder. The constructor then copies the builder's values,
 * after checking that the four required scalars arrived. getSerializedSize and writeTo walk the
 * same sixteen field numbers in the same order, so the size one reports and the bytes the other
 * emits must change together. Repeated fields are Vectors shared with the builder that filled
 * them, and is_auto_action is the only optional scalar, guarded by hasAutoAction.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class BattleRound extends AbstractMessage
{
  /**
   * As parseFrom fills them, the Vectors for fields 3 to 8, 11 and 12 hold boxed Integer elements
   * and those for fields 13 to 15 hold raw ByteString elements, kept in the order they were read.
   */
  private final Vector playerCscd;
  private final Vector playerCsid;
  private final Vector roleBuffDamageList;
  private final Vector roleStatus;
  private final Vector roleBuffList;
  private final boolean isAutoAction;
  private final int playerMenuFlag;
  private final int petMenuFlag;
  private final Vector rolePosition;
  private final Vector petCscd;
  private final Vector playerCicd;
  private final Vector roleList;
  private final Vector petCsid;
  private final Vector playerCist;
  private final boolean hasAutoAction;
  private static ExtensionRegistry extensionRegistry = new EmptyExtensionRegistry();

  private final int battleId;
  private final int roundId;

  /**
   * Used by parseFrom; delegates to the private constructor, whose byte argument is not read.
   */
  BattleRound(BattleRoundBuilder builder)  { 
    this( builder,  (byte)0);
  }

  private BattleRound(BattleRoundBuilder builder, byte c)
  {
    // Only battle_id, round_id, player_menu_flag and pet_menu_flag are enforced; repeated fields
    // and is_auto_action may be absent. Example: a stream without field 10 leaves hasPetMenuFlag
    // false, so this throws and the message reads pet_menu_flag:false while the other three read
    // true.
    if (!builder.hasBattleId  || !builder.hasRoundId  || !builder.hasPlayerMenuFlag  || !builder.hasPetMenuFlag ) {
      throw new MissingFieldException(
              "Not all required fields were included, " + " battle_id:" + builder.hasBattleId+ " round_id:" + builder.hasRoundId+ " player_menu_flag:" + builder.hasPlayerMenuFlag+ " pet_menu_flag:" + builder.hasPetMenuFlag+ ", all fields that are false are mandatory but were not added");
    }
    this.battleId = builder.battleId;
    this.roundId = builder.roundId;
    // The Vectors are taken by reference, not copied, so any later change to a builder Vector also
    // changes this message.
    this.playerCsid = builder.playerCsids;
    this.playerCscd = builder.playerCscds;
    this.playerCist = builder.playerCists;
    this.playerCicd = builder.playerCicds;
    this.petCsid = builder.petCsids;
    this.petCscd = builder.petCscds;
    this.playerMenuFlag = builder.playerMenuFlag;
    this.petMenuFlag = builder.petMenuFlag;
    this.rolePosition = builder.rolePositions;
    this.roleStatus = builder.roleStatuses;
    this.roleBuffList = builder.roleBuffLists;
    this.roleBuffDamageList = builder.roleBuffDamageLists;
    this.roleList = builder.roleLists;
    this.isAutoAction = builder.isAutoAction;
    this.hasAutoAction = builder.hasAutoAction;
  }

  public final  int getRoundId() {
    return this.roundId;
  }
  /**
   * Like every Vector getter here, returns the stored instance itself, so changes made through it
   * show up in later toString, getSerializedSize and writeTo calls.
   */
  public final Vector getPlayerCsid() {
    return this.playerCsid;
  }
  public final Vector getPlayerCscd() {
    return this.playerCscd;
  }
  public final Vector getPlayerCist() {
    return this.playerCist;
  }
  public final Vector getPlayerCicd() {
    return this.playerCicd;
  }
  public final Vector getPetCsid() {
    return this.petCsid;
  }
  public final Vector getPetCscd() {
    return this.petCscd;
  }
  public final int getPlayerMenuFlag() {
    return this.playerMenuFlag;
  }
  public final int getPetMenuFlag() {
    return this.petMenuFlag;
  }
  public final Vector getRolePosition() {
    return this.rolePosition;
  }
  public final Vector getRoleStatus() {
    return this.roleStatus;
  }
  public final Vector getRoleBuffList() {
    return this.roleBuffList;
  }
  public final Vector getRoleBuffDamageList() {
    return this.roleBuffDamageList;
  }
  public final boolean   isAutoAction() {
    return this.isAutoAction;
  }
  @Override
  public final String toString() {
    // Builds a debug line by concatenation. Vectors print through their own toString, so a
    // repeated field that never appeared prints as empty brackets, because the builder creates
    // every Vector empty.
    String str = new String();
    str += this.getClass().getName() + "(";
    str += "battle_id = " + battleId + "   ";
    str += "round_id = " + roundId + "   ";
    str += "player_csid = " + playerCsid + "   ";
    str += "player_cscd = " + playerCscd + "   ";
    str += "player_cist = " + playerCist + "   ";
    str += "player_cicd = " + playerCicd + "   ";
    str += "pet_csid = " + petCsid + "   ";
    str += "pet_cscd = " + petCscd + "   ";
    str += "player_menu_flag = " + playerMenuFlag + "   ";
    str += "pet_menu_flag = " + petMenuFlag + "   ";
    str += "role_position = " + rolePosition + "   ";
    str += "role_status = " + roleStatus + "   ";
    str += "role_buff_list = " + roleBuffList + "   ";
    str += "role_buff_damage_list = " + roleBuffDamageList + "   ";
    str += "role_list = " + roleList + "   ";
    // is_auto_action is printed only when it was set, just as the size and writer count it only
    // then.
    if (hasAutoAction) str += "is_auto_action = " + isAutoAction + "   ";
    str += ")";
    return str;
  }

  @Override
  protected final int getSerializedSize()
  {
    int size = 0;
    // negative ints are encoded as a full 10-byte varint
    size += ((this.battleId >= 0) ? (CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + CodedSizes.varintSize(this.battleId)) : (CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + 10));
    // Each scalar int adds its tag size plus its value's varint size. Example: a roundId of 300
    // needs 2 bytes at 7 bits per byte, so with a one-byte tag this adds 3. A roundId of -1 adds
    // the tag plus 10.
    size += ((this.roundId >= 0) ? (CodedSizes.varintSize(WireFormat.makeTag(2, 0)) + CodedSizes.varintSize(this.roundId)) : (CodedSizes.varintSize(WireFormat.makeTag(2, 0)) + 10));
    // For each field, the type code passed here (2 for the Integer lists, 6 for the ByteString
    // lists) must match the one writeTo passes to writeList.
    size += RepeatedSizes.listSize(3, 2, this.playerCsid);
    size += RepeatedSizes.listSize(4, 2, this.playerCscd);
    size += RepeatedSizes.listSize(5, 2, this.playerCist);
    size += RepeatedSizes.listSize(6, 2, this.playerCicd);
    size += RepeatedSizes.listSize(7, 2, this.petCsid);
    size += RepeatedSizes.listSize(8, 2, this.petCscd);
    size += ((this.playerMenuFlag >= 0) ? (CodedSizes.varintSize(WireFormat.makeTag(9, 0)) + CodedSizes.varintSize(this.playerMenuFlag)) : (CodedSizes.varintSize(WireFormat.makeTag(9, 0)) + 10));
    size += ((this.petMenuFlag >= 0) ? (CodedSizes.varintSize(WireFormat.makeTag(10, 0)) + CodedSizes.varintSize(this.petMenuFlag)) : (CodedSizes.varintSize(WireFormat.makeTag(10, 0)) + 10));
    size += RepeatedSizes.listSize(11, 2, this.rolePosition);
    size += RepeatedSizes.listSize(12, 2, this.roleStatus);
    size += RepeatedSizes.listSize(13, 6, this.roleBuffList);
    size += RepeatedSizes.listSize(14, 6, this.roleBuffDamageList);
    size += RepeatedSizes.listSize(15, 6, this.roleList);
    // The boolean counts as one byte after its tag, and only when hasAutoAction is set, in step
    // with writeTo.
    if (this.hasAutoAction) {
      size += (CodedSizes.varintSize(WireFormat.makeTag(16, 0)) + 1);
    }
    return size;
  }

  /**
   * Emits fields in ascending number, writing the scalars unconditionally and is_auto_action only
   * when present, then flushes. getSerializedSize mirrors these steps one for one, so a field
   * added here needs a matching size term there.
   */
  @Override
  protected final void writeTo(CodedOutput output)
    throws IOException
  {
    output.writeInt(1, this.battleId);
    output.writeInt(2, this.roundId);
    output.writeList(3, 2, this.playerCsid);
    output.writeList(4, 2, this.playerCscd);
    output.writeList(5, 2, this.playerCist);
    output.writeList(6, 2, this.playerCicd);
    output.writeList(7, 2, this.petCsid);
    output.writeList(8, 2, this.petCscd);
    output.writeInt(9, this.playerMenuFlag);
    output.writeInt(10, this.petMenuFlag);
    output.writeList(11, 2, this.rolePosition);
    output.writeList(12, 2, this.roleStatus);
    output.writeList(13, 6, this.roleBuffList);
    output.writeList(14, 6, this.roleBuffDamageList);
    output.writeList(15, 6, this.roleList);
    if (hasAutoAction) output.writeBoolean(16, this.isAutoAction);
    output.flush();
  }

  /**
   * Reads tags until readTag returns zero or less, storing each recognized value in a fresh
   * builder, and then turns the builder into a BattleRound.
   */
  public static BattleRound parseFrom(byte[] bs)
    throws IOException
  {
    CodedInput in = new ByteArrayCodedInput(bs, extensionRegistry);
    int tag = in.readTag();
    BattleRoundBuilder builder = new BattleRoundBuilder();
    while (tag > 0) {
      // The switch compares readTag's value directly with the numbers 1 to 16 that writeTo uses.
      // Any other value goes to skipField, so it is stepped over rather than stored.
      switch (tag) {
      case 1:
        // Scalars overwrite on repeat: if field 1 appears twice, the later battleId wins and
        // hasBattleId simply stays true.
        builder.battleId = in.readInt();
        builder.hasBattleId = true;
        break;
      case 2:
        builder.roundId = in.readInt();
        builder.hasRoundId = true;
        break;
      // Repeated fields append one element per occurrence. Example: field 3 read twice, with 5 and
      // then 7, yields playerCsids [5, 7].
      case 3:
        int playerCsidAryElem = in.readInt();
        if (!builder.hasPlayerCsid) {
          builder.hasPlayerCsid = true;
        }
        builder.playerCsids.addElement(new Integer(playerCsidAryElem));
        break;
      case 4:
        int playerCscdAryElem = in.readInt();
        if (!builder.hasPlayerCscd) {
          builder.hasPlayerCscd = true;
        }
        builder.playerCscds.addElement(new Integer(playerCscdAryElem));
        break;
      case 5:
        int playerCistAryElem = in.readInt();
        if (!builder.hasPlayerCist) {
          builder.hasPlayerCist = true;
        }
        builder.playerCists.addElement(new Integer(playerCistAryElem));
        break;
      case 6:
        int playerCicdAryElem = in.readInt();
        if (!builder.hasPlayerCicd) {
          builder.hasPlayerCicd = true;
        }
        builder.playerCicds.addElement(new Integer(playerCicdAryElem));
        break;
      case 7:
        int petCsidAryElem = in.readInt();
        if (!builder.hasPetCsid) {
          builder.hasPetCsid = true;
        }
        builder.petCsids.addElement(new Integer(petCsidAryElem));
        break;
      case 8:
        int petCscdAryElem = in.readInt();
        if (!builder.hasPetCscd) {
          builder.hasPetCscd = true;
        }
        builder.petCscds.addElement(new Integer(petCscdAryElem));
        break;
      case 9:
        builder.playerMenuFlag = in.readInt();
        builder.hasPlayerMenuFlag = true;
        break;
      case 10:
        builder.petMenuFlag = in.readInt();
        builder.hasPetMenuFlag = true;
        break;
      case 11:
        int rolePositionAryElem = in.readInt();
        if (!builder.hasRolePosition) {
          builder.hasRolePosition = true;
        }
        builder.rolePositions.addElement(new Integer(rolePositionAryElem));
        break;
      case 12:
        int roleStatusAryElem = in.readInt();
        if (!builder.hasRoleStatus) {
          builder.hasRoleStatus = true;
        }
        builder.roleStatuses.addElement(new Integer(roleStatusAryElem));
        break;
      case 13:
        ByteString roleBuffListAryElem = in.readByteString();
        if (!builder.hasRoleBuffList) {
          builder.hasRoleBuffList = true;
        }
        builder.roleBuffLists.addElement(roleBuffListAryElem);
        break;
      case 14:
        ByteString roleBuffDamageListAryElem = in.readByteString();
        if (!builder.hasRoleBuffDamageList) {
          builder.hasRoleBuffDamageList = true;
        }
        builder.roleBuffDamageLists.addElement(roleBuffDamageListAryElem);
        break;
      case 15:
        ByteString roleListAryElem = in.readByteString();
        if (!builder.hasRoleList) {
          builder.hasRoleList = true;
        }
        builder.roleLists.addElement(roleListAryElem);
        break;
      case 16:
        builder.isAutoAction = in.readBoolean();
        builder.hasAutoAction = true;
        break;
      default:
        in.skipField();
      }
      tag = in.readTag();
    }
    // A required field that never appeared makes this constructor throw MissingFieldException, but
    // only after the whole input has been consumed.
    return new BattleRound(builder);
  }
}
