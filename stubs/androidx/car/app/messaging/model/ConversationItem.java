/* Stand-in for the car app library's conversation item: a messaging list item. */
package androidx.car.app.messaging.model;

import androidx.car.app.model.q_2;

public final class ConversationItem implements q_2 {}
