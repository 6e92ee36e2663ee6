/* Stand-in for the appcompat toolbar: its expanded-action-view presenter (Q). */
package androidx.appcompat.widget;

import widgets.ExpandedItemPresenter;

public class Toolbar {

    public ExpandedItemPresenter Q;
}
