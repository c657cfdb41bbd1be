/*
 * Package-private value and has-flag holder that parseFrom() fills for CultivateTimeInfo.
 */
package unnamed;

public final class CultivateTimeInfoBuilder {
	  CultivateTimeInfoBuilder() { }

	  int id;
	  boolean hasId = false;
	  int time;
	  boolean hasTime = false;
	  ByteString tradeCurrency;
	  boolean hasTradeCurrency = false;

	}
