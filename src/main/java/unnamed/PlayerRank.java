/*
 * Ranking message with one required field, playerId, and six optional ones, each paired with a has
 * flag copied from a PlayerRankBuilder. parseFrom reads tagged fields into the builder, and the
 * constructor rejects it unless playerId arrived. toString, getSerializedSize and writeTo include
 * playerId and then only the flagged optional fields, in field order 1 to 7, so size and output
 * agree.
 */
package unnamed;

import java.io.IOException;

/**
 * Player ranking data object.
 *
 * Stores a single player's ranking info, including player ID,
 * rank position, guild name, score, player name, ranking type,
 * and whether the prize has been taken.
 */
public final class PlayerRank extends AbstractMessage
{
  
  private final int playerId;
  
  private final int rank;
  /**
   * Each has flag records whether its field was supplied; unset values still hold the Java
   * defaults, so getRank returns 0 and getGuildName returns null when absent.
   */
  private final boolean hasRank;
  
  private final String guildName;
  private final boolean hasGuildName;
  
  private final int score;
  private final boolean hasScore;
  
  private final String playerName;
  private final boolean hasPlayerName;
  
  private final int topType;
  private final boolean hasTopType;
  
  private final boolean isGetPrize;
  private final boolean hasIsGetPrize;
  
  /**
   * A single static registry instance is handed to every reader created in parseFrom.
   */
  private static ExtensionRegistry registry = new EmptyExtensionRegistry();
  
  /**
   * Public, so code outside the package can build a rank from a builder obtained through
   * newBuilder.
   */
  public PlayerRank(PlayerRankBuilder builder)
  {
    // Only playerId is checked; every optional field may be missing.
    if (!builder.hasPlayerId) {
      String missingFields = "Not all required fields were included, "
        + " playerId:" + builder.hasPlayerId
        + ", all fields that are false are mandatory but were not added";
      throw new MissingFieldException(missingFields);
    }
    this.playerId = builder.playerId;
    
    this.rank = builder.rank;
    this.hasRank = builder.hasRank;
    
    this.guildName = builder.guildName;
    this.hasGuildName = builder.hasGuildName;
    
    this.score = builder.score;
    this.hasScore = builder.hasScore;
    
    this.playerName = builder.playerName;
    this.hasPlayerName = builder.hasPlayerName;
    
    this.topType = builder.topType;
    this.hasTopType = builder.hasTopType;
    
    this.isGetPrize = builder.isGetPrize;
    this.hasIsGetPrize = builder.hasIsGetPrize;
  }

  public static PlayerRankBuilder newBuilder()
  {
    return new PlayerRankBuilder();
  }

  public final int getRank()
  {
    return rank;
  }

  public final String getGuildName()
  {
    return guildName;
  }

  public final int getScore()
  {
    return score;
  }

  public final String getPlayerName()
  {
    return playerName;
  }

  public final int getTopType()
  {
    return topType;
  }

  public final boolean isGetPrize()
  {
    return isGetPrize;
  }

  @Override
  public final String toString()
  {
    String s = getClass().getName() + "(";
    s += "playerId = " +  playerId + "   ";
    // Optional fields are listed only when flagged, so a rank built with playerId 7 alone prints
    // just playerId = 7.
    if (hasRank)
      s += "rank = " +  rank + "   ";
    if (hasGuildName)
      s += "guildName = " +  guildName + "   ";
    if (hasScore)
      s += "score = " +  score + "   ";
    if (hasPlayerName)
      s += "playerName = " +  playerName + "   ";
    if (hasTopType)
      s += "topType = " +  topType + "   ";
    if (hasIsGetPrize)
      s += "isGetPrise = " +  isGetPrize + "   ";
    s += ")";
    return s;
  }

  @Override
  protected final int getSerializedSize()
  {
    int sSize = 0;
    // a negative int32 value is encoded in ten bytes
    sSize += playerId >= 0
        ? CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + CodedSizes.computeVarintSize(playerId)
        : CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0)) + 10;
    // Same rule as playerId: a rank of -3 costs the tag size plus 10, and a rank of 5 costs the
    // tag size plus whatever computeVarintSize gives for 5.
    if (hasRank)
      sSize += rank >= 0
          ? CodedSizes.computeVarintSize(WireFormat.makeTag(2, 0)) + CodedSizes.computeVarintSize(rank)
          : CodedSizes.computeVarintSize(WireFormat.makeTag(2, 0)) + 10;
    if (hasGuildName)
      sSize += CodedSizes.computeFieldSize(3, guildName);
    if (hasScore)
      sSize += score >= 0
          ? CodedSizes.computeVarintSize(WireFormat.makeTag(4, 0)) + CodedSizes.computeVarintSize(score)
          : CodedSizes.computeVarintSize(WireFormat.makeTag(4, 0)) + 10;
    if (hasPlayerName)
      sSize += CodedSizes.computeFieldSize(5, playerName);
    if (hasTopType)
      sSize += topType >= 0
          ? CodedSizes.computeVarintSize(WireFormat.makeTag(6, 0)) + CodedSizes.computeVarintSize(topType)
          : CodedSizes.computeVarintSize(WireFormat.makeTag(6, 0)) + 10;
    // A boolean value takes a single byte after its tag.
    if (hasIsGetPrize)
      sSize += CodedSizes.computeVarintSize(WireFormat.makeTag(7, 0)) + 1;
    return sSize;
  }

  @Override
  protected final void writeTo(CodedOutput writer) throws IOException 
  {
    // playerId is written with no flag check, matching the size computation, which also counts it
    // unconditionally.
    writer.writeField(1, playerId);
    if (hasRank)
      writer.writeField(2, rank);
    if (hasGuildName)
      writer.writeField(3, guildName);
    if (hasScore)
      writer.writeField(4, score);
    if (hasPlayerName)
      writer.writeField(5, playerName);
    if (hasTopType)
      writer.writeField(6, topType);
    if (hasIsGetPrize)
      writer.writeField(7, isGetPrize);
    writer.flush();
  }

  /**
   * Input without field 1 is read fully and then fails in the constructor with
   * MissingFieldException; the reader calls may throw IOException.
   */
  public static PlayerRank parseFrom(byte[] data) throws IOException 
  {
    CodedInput reader = new ByteArrayCodedInput(data, registry);
    int field = reader.readTag();
    PlayerRankBuilder builder = new PlayerRankBuilder();
 
    // The loop ends when readTag returns zero or less; unknown field numbers are passed over by
    // skipField.
    while (field > 0) {
      switch (field) {
        case 1:
          builder.playerId = reader.readInt32();
          builder.hasPlayerId = true;
          break;
        case 2:
          // A field that appears twice keeps its last value, so rank 3 followed by rank 9 yields
          // 9.
          builder.rank = reader.readInt32();
          builder.hasRank = true;
          break;
        case 3:
          builder.guildName = reader.readString();
          builder.hasGuildName = true;
          break;
        case 4:
          builder.score = reader.readInt32();
          builder.hasScore = true;
          break;
        case 5:
          builder.playerName = reader.readString();
          builder.hasPlayerName = true;
          break;
        case 6:
          builder.topType = reader.readInt32();
          builder.hasTopType = true;
          break;
        case 7:
          builder.isGetPrize = reader.readBool();
          builder.hasIsGetPrize = true;
          break;
        default:
          reader.skipField();
      }
      field = reader.readTag();
    }
    return new PlayerRank(builder);
  }
}
