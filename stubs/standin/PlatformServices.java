package standin;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the account, ad, statistics and billing services that the pay SDK hands on to; they are not rebuilt.
 * Login keeps one user; billing answers unpaid unless a test set another outcome; every call is kept in events.
 */
public final class PlatformServices {
	public static final int UNPAID = 0;
	public static final int PAID = 1;
	public static final int CANCELLED = 2;
	/** What every billing stand-in answers; only a test sets it. */
	public static volatile int billing = UNPAID;
	public static final List<String> events = new CopyOnWriteArrayList<String>();
	private static String[] user;

	/** The kept user (uid, token, oauth id), or null before a login. */
	public static synchronized String[] user() {
		return user;
	}

	public static synchronized String[] login() {
		events.add("login");
		if (user == null) {
			String id = UUID.randomUUID().toString().replace("-", "");
			user = new String[] { String.valueOf(Math.abs(id.hashCode())), id, "oauth" + id.substring(0, 8) };
		}
		return user;
	}

	public static void event(String name) {
		events.add(name);
	}

	public static int pay(String item, String price) {
		events.add("pay " + item + " " + price);
		return billing;
	}
}
