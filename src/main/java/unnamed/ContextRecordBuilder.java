/*
 * Collects ContextRecord's three Vectors during parsing; each has flag turns true with its first
 * element.
 */
package unnamed;

import java.util.Vector;

public final class ContextRecordBuilder
{
	
	  Vector ids = new Vector();
	  boolean hasIds = false;
	  
	  Vector titles = new Vector();
	  boolean hasTitles = false;
	  
	  Vector contexts = new Vector();
	  boolean hasContexts = false;
	  
	  ContextRecordBuilder()
	  {}
}
