/* Stand-in for the car app library's list item type (a row or a conversation in an ItemList). */
package androidx.car.app.model;

public interface q_2 {}
