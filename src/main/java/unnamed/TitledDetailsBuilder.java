/*
 * Accumulates the two Vectors of TitledDetails during parsing; each flag turns true with its first
 * element.
 */
package unnamed;

import java.util.Vector;

public final class TitledDetailsBuilder
{
	
	  Vector titles = new Vector();
	  boolean hasTitles = false;
	  
	  Vector details = new Vector();
	  boolean hasDetails = false;
	  
	  TitledDetailsBuilder()
	  {}
}
