/*
 * Holds CultivateSetting values; its constructor creates both Vectors, so parseFrom() can append
 * without a null check.
 */
package unnamed;

import java.util.Vector;

public final class CultivateSettingBuilder {
	  CultivateSettingBuilder() { this.cultivateSettingItem = new Vector(); this.cultivateStyle = new Vector(); }

	  public int version;
	  public boolean hasVersion = false;
	  Vector cultivateSettingItem;
	  boolean hasCultivateSettingItem = false;
	  Vector cultivateStyle;
	  boolean hasCultivateStyle = false;

	}
