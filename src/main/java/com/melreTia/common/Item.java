/*
 * Marks list entries that say whether they are section headers or ordinary rows.
 */
package com.melreTia.common;

public interface Item
{
	boolean isSection();
}
