/*
 * fail never returns normally; each call throws a new StubException.
 */
package unnamed;

public final class ThrowingStub
{
	public static void fail() 
	{
		throw new StubException();
	}
}
