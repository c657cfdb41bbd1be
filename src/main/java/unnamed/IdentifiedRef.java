/*
 * Plain mutable pair of an int id and a QuestProgress reference.
 */
package unnamed;

public final class IdentifiedRef {

	public int id;
	public QuestProgress ref;

	public IdentifiedRef() {
	}

	public IdentifiedRef(int id, QuestProgress ref) {
		this.id = id;
		this.ref = ref;
	}
}
