/*
 * Shows a list of strings, optionally with a delete area on each row, and routes taps to a
 * SearchInterface. Whether a callback was passed to the constructor decides, for every row,
 * whether the delete area is visible and whether select and delete taps are wired.
 */
package com.android.intest.hualing.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.intest.hualing.R;

import java.util.ArrayList;

public class MysuosuAdapter extends BaseAdapter
{
	/**
	 * searchDeleteItem fires from the delete area and searchSeleteItem from the row text. Both
	 * receive the row position.
	 */
	public interface SearchInterface
	{
		public abstract void searchDeleteItem(int position);

		public abstract void searchSeleteItem(int position);
	}

	private Context context;
	private ArrayList<String> datas;
	private SearchInterface mSearchInterface;

	/**
	 * Without a callback the rows are display-only: the delete area is hidden and no listeners are
	 * set.
	 */
	public MysuosuAdapter(Context context, ArrayList<String> datas)
	{
		this.context = context;
		this.datas = datas;
	}

	public MysuosuAdapter(Context context, ArrayList<String> datas, SearchInterface mSearchInterface)
	{
		this.context = context;
		this.datas = datas;
		this.mSearchInterface = mSearchInterface;
	}

	@Override
	public int getCount()
	{
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return datas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		HolderView h;
		if (convertView == null)
		{
			// The holder caches both views when a row is inflated, and recycled rows reuse it from
			// their tag.
			convertView = View.inflate(context, R.layout.list_item, null);
			h = new HolderView();
			h.text = (TextView) convertView.findViewById(R.id.textView);
			h.adapter_delete_rl = (RelativeLayout) convertView.findViewById(R.id.adapter_delete_rl);
			convertView.setTag(h);
		} else
		{
			h = (HolderView) convertView.getTag();
		}
		h.text.setText(datas.get(position));

		// The callback is set only in a constructor, so every row of one instance takes the same
		// branch.
		if (mSearchInterface != null)
		{
			h.adapter_delete_rl.setVisibility(View.VISIBLE);
			// 选中item
			h.text.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mSearchInterface != null)
					{
						mSearchInterface.searchSeleteItem(position);
					}
				}
			});

			// 删除item
			h.adapter_delete_rl.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mSearchInterface != null)
					{
						mSearchInterface.searchDeleteItem(position);
					}
				}
			});
		} else
		{
			h.adapter_delete_rl.setVisibility(View.GONE);
		}
		return convertView;
	}

	class HolderView
	{
		private TextView text;
		private RelativeLayout adapter_delete_rl;
	}

}
