/*
 * An ArrayList of Message that trims itself after every add or addAll, dropping elements from the
 * end until the size is within the limit given at construction. A limit of zero or less turns
 * trimming off. Because trimming removes from the end, with a limit of 3 and 3 elements, add(m)
 * appends m, removes it at once, and still returns true.
 */
package com.melreTia.common;

import java.util.ArrayList;
import java.util.Collection;

public class MessageList extends ArrayList<Message>
{
	private static final long serialVersionUID = -2856661192088152165L;
	private final Integer mSize;

	public MessageList(Integer maxSize)
	{
		this.mSize = maxSize;
	}

	private void trimToSizeLimit()
	{
		if (this.mSize > 0)
		{
			// Removes the last element each pass, so the elements at the lowest indexes are the
			// ones kept.
			while (this.size() > this.mSize)
				this.remove(this.size() - 1);
		}
	}

	@Override
	public boolean add(Message e)
	{
		boolean result = super.add(e);
		trimToSizeLimit();
		return result;
	}

	@Override
	public void add(int index, Message element)
	{
		super.add(index, element);
		trimToSizeLimit();
	}

	@Override
	public boolean addAll(Collection<? extends Message> c)
	{
		boolean result = super.addAll(c);
		trimToSizeLimit();
		return result;
	}

	@Override
	public boolean addAll(int index, Collection<? extends Message> c)
	{
		boolean result = super.addAll(index, c);
		trimToSizeLimit();
		return result;
	}
}
