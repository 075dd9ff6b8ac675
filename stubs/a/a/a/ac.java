// Stand-in: the short name under which the code calls greenrobot's EventBus; hands each call on to
// de.greenrobot.event.EventBus.getDefault(), so there is one bus.
package a.a.a;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public final class ac {

	private static final ac instance = new ac();

	private ac() {
	}

	/** getDefault */
	public static ac a() {
		return instance;
	}

	/** register */
	public void a(Object subscriber) {
		EventBus.getDefault().register(subscriber);
	}

	/** unregister */
	public void b(Object subscriber) {
		EventBus.getDefault().unregister(subscriber);
	}

	/** post */
	public void c(Object event) {
		EventBus.getDefault().post(event);
	}

	/** How many subscribers are registered for this event type; the bus keeps them in a private map. */
	public int a(Class<?> eventType) {
		try {
			Field field = EventBus.class.getDeclaredField("subscriptionsByEventType");
			field.setAccessible(true);
			List<?> subscriptions = ((Map<?, List<?>>) field.get(EventBus.getDefault())).get(eventType);
			return subscriptions == null ? 0 : subscriptions.size();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
