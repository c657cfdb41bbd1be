/*
 * Mutable holder of CultivateProgress values and has-flags, filled by parseFrom() or a caller and
 * read by the constructor; only id, cultivateSetID and cultivateStyleID are public.
 */
package unnamed;

public final class CultivateProgressBuilder {
	  CultivateProgressBuilder() { }

	  public int id;
	  public boolean hasId = false;
	  public int cultivateSetID;
	  public boolean hasCultivateSetID = false;
	  int maxTime;
	  boolean hasMaxTime = false;
	  int curTime;
	  boolean hasCurTime = false;
	  public int cultivateStyleID;
	  public boolean hasCultivateStyleID = false;
	  java.lang.String cultivateDesc;
	  boolean hasCultivateDesc = false;
	  int currentExp;
	  boolean hasCurrentExp = false;
	  boolean isStop;
	  boolean hasIsStop = false;

	}
