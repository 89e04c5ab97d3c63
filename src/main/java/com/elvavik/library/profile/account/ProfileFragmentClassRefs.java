/*
 * Keeps a nested AccountProfileFragment class's binary name in a static string field.
 */
package com.elvavik.library.profile.account;

public abstract class ProfileFragmentClassRefs {
	public static String className = "com.elvavik.library.profile.account.AccountProfileFragment$c";
}
