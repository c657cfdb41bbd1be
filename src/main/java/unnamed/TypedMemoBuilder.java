/*
 * Stages TypedMemo's three values and has-flags; everything is package-private, so only package
 * code fills it.
 */
package unnamed;

public final class TypedMemoBuilder {

    TypedMemoBuilder() {
        super();
        this.hasType = false;
        this.hasMemo = false;
        this.hasShowType = false;
    }

    int type;
    boolean hasType;

    String memo;
    boolean hasMemo;

    int showType;
    boolean hasShowType;

}
