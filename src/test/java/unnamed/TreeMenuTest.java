/*
 * Builds a TreeMenu of two group rows, the first holding two child rows. selectNext and selectPrev
 * should pass through the children only while their group is expanded, with only the selected row
 * flagged.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TreeMenuTest {
	@Test
	public void expandingAndCollapsingAGroupChangesTheRowsWalkedThrough() {
		TreeMenu menu = new TreeMenu(2, 20);
		Widget a = new Widget(), b = new Widget(), a1 = new Widget(), a2 = new Widget();
		menu.items[0] = a;
		menu.items[1] = b;
		menu.children3[0].addElement(a1);
		menu.children3[0].addElement(a2);
		menu.count = 2;
		menu.setBounds(0, 0, 100, 200);
		// A child index of -1 selects the group row itself.
		menu.select(0, -1);
		assertSame(a, menu.getSelectedItem());

		// Opening group 0 puts its two rows between the groups.
		assertFalse(menu.tryExpand());
		assertTrue(menu.expanded[0]);
		menu.selectNext();
		assertSame(a1, menu.getSelectedItem());
		menu.selectNext();
		assertSame(a2, menu.getSelectedItem());
		assertTrue(a2.isFlagged());
		assertFalse(a1.isFlagged());
		menu.selectNext();
		assertSame(b, menu.getSelectedItem());
		menu.selectPrev();
		assertSame(a2, menu.getSelectedItem());
		menu.selectPrev();
		menu.selectPrev();
		assertSame(a, menu.getSelectedItem());

		// Closed again, the next row after group 0 is group 1.
		menu.collapse();
		assertFalse(menu.expanded[0]);
		menu.selectNext();
		assertSame(b, menu.getSelectedItem());
		assertTrue(b.isFlagged());
		assertFalse(a.isFlagged());

		// Selecting a child row opens its group.
		menu.select(0, 1);
		assertTrue(menu.expanded[0]);
		assertSame(a2, menu.getSelectedItem());
	}
}
