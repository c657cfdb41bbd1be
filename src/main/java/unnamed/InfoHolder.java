/*
 * Carries one publicly assignable ItemEventListener reference in its info field.
 */
package unnamed;

public final class InfoHolder
{
    public ItemEventListener info;
}
