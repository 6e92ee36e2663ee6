/* Stand-in for the appcompat menu item: whether its action view is expanded. */
package menu;

public class MenuEntry {

    public boolean actionViewExpanded;

    public void collapseActionView() { actionViewExpanded = false; }
}
