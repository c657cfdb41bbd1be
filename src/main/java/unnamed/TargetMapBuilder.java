/*
 * Mutable holder for TargetMap; set both targetMapId and hasTargetMapId.
 */
package unnamed;

public final class TargetMapBuilder {
	public int targetMapId;
	public boolean hasTargetMapId = false;

	TargetMapBuilder() {
	}
}
