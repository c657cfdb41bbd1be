/*
 * Package-private holder for CultivateValueInfo values and has-flags; parseFrom() fills it and the
 * constructor reads it.
 */
package unnamed;

public final class CultivateValueInfoBuilder {
	  CultivateValueInfoBuilder() { }

	  int id;
	  boolean hasId = false;
	  java.lang.String name;
	  boolean hasName = false;
	  int vipLevel;
	  boolean hasVipLevel = false;
	  ByteString tradeCurrency;
	  boolean hasTradeCurrency = false;
	  int cultivateValue;
	  boolean hasCultivateValue = false;

	}
