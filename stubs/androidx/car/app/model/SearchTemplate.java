/* Stand-in for the car app library's search template: a search box with results, whose text goes
   to the callback. */
package androidx.car.app.model;

public final class SearchTemplate implements Y_2 {

    private final S_2 searchCallback;
    private final String searchHint;
    private final ItemList itemList;
    private final boolean showKeyboardByDefault;
    private final Action headerAction;

    public SearchTemplate(Q_2 builder) {
        this.searchCallback = builder.a;
        this.searchHint = builder.b;
        this.itemList = builder.c;
        this.showKeyboardByDefault = builder.d;
        this.headerAction = builder.e;
    }

    public S_2 getSearchCallback() { return searchCallback; }
    public String getSearchHint() { return searchHint; }
    public ItemList getItemList() { return itemList; }
    public boolean isShowKeyboardByDefault() { return showKeyboardByDefault; }
    public Action getHeaderAction() { return headerAction; }
}
