// Stand-in for the media library's immutable list over an array.
package lists;

public final class ArrayFixedList {
    public final Object[] items;
    public final int size;

    public ArrayFixedList(Object[] items) {
        this.items = items;
        size = items.length;
    }

    public Object get(int index) {
        return items[index];
    }
}
