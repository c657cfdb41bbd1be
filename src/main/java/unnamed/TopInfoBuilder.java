/*
 * Scratch fields filled by TopInfo.parseFrom; topDetails starts as an empty Vector, and the other
 * fields start with their defaults.
 */
package unnamed;

import java.util.Vector;

public final class TopInfoBuilder
{

	     String topName;
	     boolean hasTopName = false;

	     int topType;
	     boolean hasTopType = false;

	   Vector topDetails = new Vector();
	     boolean hasTopDetails = false;

	     String message;
	     boolean hasMessage = false;

	TopInfoBuilder()
	{}
}
