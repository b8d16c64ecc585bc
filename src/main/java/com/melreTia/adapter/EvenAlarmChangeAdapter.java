/*
 * Backs a ListView with a mixed list of header sections and event/alarm entries, all held as Item
 * in one list shared by reference with the caller. addHeader appends to that list and clearDevices
 * empties it, and both refresh the list view. getView checks isSection to choose a header layout
 * or a title/value row layout.
 */
package com.melreTia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreTia.common.EventAlarmChangeModel;
import com.melreTia.common.HeaderSection;
import com.melreTia.common.Item;
import com.melreTia.main.R;

import java.util.ArrayList;

public class EvenAlarmChangeAdapter extends BaseAdapter {

    private Context mcontext;
    private LayoutInflater layoutInflater;
    private ArrayList<Item> mListValues = new ArrayList<Item>();


    /**
     * The list is stored by reference, so changes the caller makes to it show after the next
     * notifyDataSetChanged.
     */
    public EvenAlarmChangeAdapter(Context mcontext, ArrayList<Item> mListvalues) {
        this.mcontext = mcontext;
        layoutInflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mListValues = mListvalues;
    }

    public void addHeader(HeaderSection headerSection) {
        mListValues.add(headerSection);
        notifyDataSetChanged();
    }


    public void clearDevices() {
        mListValues.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mListValues.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the Item; callers that need the entry must index
        // their own list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        EventAlarmChangeModel parameterevent;
        HeaderSection headersection;
        View vi = view;
        // The position must lie within the list. A null entry skips both branches and returns the
        // recycled view as passed, which may be null.
        Item i = mListValues.get(pos);
        if (i != null) {
            if (i.isSection()) {
                headersection = (HeaderSection) i;
                // A fresh view is inflated on every call, so a recycled view of the other row type
                // is never reused.
                vi = layoutInflater.inflate(R.layout.inflate_listview_header, null);
                /*Add the header to the listview*/
                TextView sectionTitle = (TextView) vi.findViewById(R.id.textheader);
                sectionTitle.setText(headersection.getTitle());
                vi.setTag("header");
            } else {
                // Any Item that is not a section is cast to EventAlarmChangeModel, so every other
                // entry in the list must be of that type.
                parameterevent = (EventAlarmChangeModel) i;
                vi = layoutInflater.inflate(R.layout.inflate_listview_parameter, null);
                TextView paramName = (TextView) vi.findViewById(R.id.inflate_device_list_txt_paramName);
                TextView paramValue = (TextView) vi.findViewById(R.id.inflate_device_list_txt_paramValue);

                /*Bind data in the list view*/
                paramName.setText(parameterevent.getTitle());
                paramValue.setText(parameterevent.getValue());
            }
        }
        return vi;
    }
}
