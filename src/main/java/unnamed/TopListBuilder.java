/*
 * Accumulates the two Vectors of TopList while TopList.parseFrom reads its input.
 */
package unnamed;

import java.util.Vector;

public final class TopListBuilder
{
	
	  Vector topTypes = new Vector();
	  boolean hasTopTypes = false;
	  
	  Vector topNames = new Vector();
	  boolean hasTopNames = false;
	  
	  TopListBuilder()
	  {}
}
