// Stand-in for the media library's immutable-list factory.
package lists;

public final class FixedList {
    public static ArrayFixedList of(Object element) {
        return new ArrayFixedList(new Object[]{element});
    }
}
