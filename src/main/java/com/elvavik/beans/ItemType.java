package com.elvavik.beans;

/**
 * Kinds of items shown in the custom list views.
 */
public enum ItemType
{
	HEADER,
	
	ITEM,
	
	/**
	 * Declaration order fixes ordinal(). Reordering changes any value derived from it.
	 */
	ITEM_IMAGE
}
