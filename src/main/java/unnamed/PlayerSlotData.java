/*
 * Holds a character's scalar stats and a twelve-entry Item array, initially all null.
 */
package unnamed;

public final class PlayerSlotData {
   byte kind;
   byte level;
   int exp;
   byte grade;
   byte quality;
   int hp;
   int mp;
   Item[] slots = new Item[12];
}
