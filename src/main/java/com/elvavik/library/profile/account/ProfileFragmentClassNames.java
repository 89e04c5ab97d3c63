/*
 * Stores the binary name of a nested AccountProfileFragment class as a static string.
 */
package com.elvavik.library.profile.account;

public abstract class ProfileFragmentClassNames {
	public static String className = "com.elvavik.library.profile.account.AccountProfileFragment$c";
}
