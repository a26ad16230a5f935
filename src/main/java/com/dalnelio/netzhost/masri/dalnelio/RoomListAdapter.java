package com.dalnelio.netzhost.masri.dalnelio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter of the room list. It shows the list it was given; each row holds the room's name and,
 * hidden, its id, which StartActivity reads back from the clicked row.
 */
public class RoomListAdapter extends ArrayAdapter<RoomListShape> {

    public RoomListAdapter(Context context, ArrayList<RoomListShape> arrayList) {
        super(context, R.layout.room_row, arrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given. A new one is inflated unattached, because the
        // ListView itself adds it.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.room_row, parent, false);
        // Both views are refilled on every call: a recycled row still holds the previous room's
        // name and hidden id.
        RoomListShape roomListShape = getItem(position);
        ((TextView) row.findViewById(R.id.roomname)).setText(roomListShape.RoomeName);
        ((TextView) row.findViewById(R.id.roomid)).setText(roomListShape.RoomID);
        return row;
    }
}
