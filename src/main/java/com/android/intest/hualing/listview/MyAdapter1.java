/*
 * Lists plain strings in a BaseAdapter and reports the position of a tapped row through
 * YuYueSuoCheInterface. getView reuses recycled rows through a HolderView stored in the view's
 * tag, and it rebinds the text and the click listener on every call.
 */
package com.android.intest.hualing.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.intest.hualing.R;

import java.util.ArrayList;

public class MyAdapter1 extends BaseAdapter {
    /**
     * Callback that receives the adapter position of the tapped row, which is an index into datas.
     */
    public interface YuYueSuoCheInterface {
        public abstract void itemClick(int position);

    }

    private Context context;
    private ArrayList<String> datas;
    private PopupWindow popup;
    private TextView suocheMoXing_tv;
    private YuYueSuoCheInterface mYuYueSuoCheInterface;

    public MyAdapter1(Context context, ArrayList<String> datas, TextView suocheMoXing_tv, PopupWindow popup, YuYueSuoCheInterface mYuYueSuoCheInterface) {
        this.context = context;
        this.datas = datas;
        this.suocheMoXing_tv = suocheMoXing_tv;
        this.popup = popup;
        this.mYuYueSuoCheInterface = mYuYueSuoCheInterface;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView h;
        // Only a fresh row inflates the layout and looks up its TextView. Recycled rows take the
        // holder stored in their tag, so the tag must be set whenever a row is inflated.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_my_adapter, null);
            h = new HolderView();
            h.text = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(h);
        } else {
            h = (HolderView) convertView.getTag();
        }
        h.text.setText(datas.get(position));
        // The listener is replaced on each bind so a recycled row reports its new position. With a
        // null callback, taps do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mYuYueSuoCheInterface != null) {
                    mYuYueSuoCheInterface.itemClick(position);
                }
            }
        });
        return convertView;
    }

    class HolderView {
        private TextView text;
        private ImageButton delete;
    }
}
