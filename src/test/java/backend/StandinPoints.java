/*
 * Stores an account's points as a string while holding BackendServer.LOCK.
 */
package backend;

/** Test access: sets an account's points in the stand-in back end. */
public class StandinPoints {
	public static void set(String phone, int points) {
		synchronized (BackendServer.LOCK) {
			Voice.account(phone).put("points", "" + points);
		}
	}
}
