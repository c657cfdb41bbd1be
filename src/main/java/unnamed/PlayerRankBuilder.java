/*
 * Mutable fields for PlayerRank; playerId and topType, with their flags, are public, and the rest
 * are filled by PlayerRank.parseFrom within the package.
 */
package unnamed;

public final class PlayerRankBuilder
{
	
	  public int playerId;
	  public boolean hasPlayerId = false;
	  
	  int rank;
	  boolean hasRank = false;
	  
	  String guildName;
	  boolean hasGuildName = false;
	  
	  int score;
	  boolean hasScore = false;
	  
	  String playerName;
	  boolean hasPlayerName = false;
	  
	  public int topType;
	  public boolean hasTopType = false;
	  
	  boolean isGetPrize;
	  boolean hasIsGetPrize = false;
	  
	  PlayerRankBuilder()
	  {}
}
