/*
 * Wraps a list of log requests, rejecting a null list at construction, and compares equal to any
 * ItemListHolder whose items() equals the stored list.
 */
package unnamed;

import java.util.List;

/** Holds a batch of log requests. */
public final class BatchedLogRequest extends ItemListHolder {

	public final List logRequests;

	public BatchedLogRequest(final List logRequests) {
		super();
		if (logRequests == null) {
			ErrorLogger.fail("Null logRequests");
			// throw null raises a NullPointerException, so construction stops here if
			// ErrorLogger.fail returns.
			throw null;
		}
		this.logRequests = logRequests;
	}

	@Override
	public final boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof ItemListHolder) {
			final ItemListHolder other = (ItemListHolder) o;
			return logRequests.equals(other.items());
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// Mixes the list's hash with a fixed constant by XOR, so equal lists still give equal
		// hashes.
		return logRequests.hashCode() ^ 0xF4243;
	}

	@Override
	public final List items() {
		return logRequests;
	}

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder("BatchedLogRequest{logRequests=");
		sb.append(logRequests);
		sb.append("}");
		return sb.toString();
	}

}
