/*
 * Adapter for an always-empty list: with a count of zero, a list view bound to it has no rows to
 * request. The recycler hook and the static reset do nothing.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public final class EmptyAdapter extends BaseAdapter implements AbsListView.RecyclerListener
{
	public static void reset()
	{
	}

	@Override
	public int getCount()
	{
		return 0;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return null;
	}

	@Override
	public void onMovedToScrapHeap(View v)
	{
		/* NOP */
	}
}
