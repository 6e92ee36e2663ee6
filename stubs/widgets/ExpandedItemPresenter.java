/* Stand-in for the appcompat toolbar's presenter of the menu item whose action view is expanded. */
package widgets;

import menu.MenuEntry;

public class ExpandedItemPresenter {

    public MenuEntry expandedItem;
}
