/*
 * Lets an object expose a Route2 with url, title and subtitle; createWithArgs reads both from
 * args, so args must not be null.
 */
package unnamed;

public interface Routable {
	public Route2 getRoute();

	public abstract class Route2 {
		public abstract String getUrl();

		public abstract String getTitle();

		public abstract String getSubtitle();

		public static Route2 create(String url) {
			return new RouteImpl(url, null, null);
		}

		public static Route2 createWithArgs(String url, RouteArgs args) {
			return new RouteImpl(url, args.getTitle(), args.getSubtitle());
		}
	}
}
