package com.dalnelio.netzhost.masri.dalnelio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter of the chat list. It shows the list it was given, so the screen adds to that list and
 * then redraws the ListView.
 */
public class ChatShapeLayout extends ArrayAdapter<ChatShape> {

    public ChatShapeLayout(Context context, ArrayList<ChatShape> arrayList) {
        super(context, R.layout.chat_row, arrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the ListView hands one back. A new row is inflated
        // unattached, because the ListView adds it to itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.chat_row, parent, false);
        // Both TextViews are set on every call, since a recycled row still shows its previous
        // message.
        ChatShape chatShape = getItem(position);
        ((TextView) row.findViewById(R.id.chatusername)).setText(chatShape.UserName);
        ((TextView) row.findViewById(R.id.chatmessage)).setText(chatShape.Message);
        return row;
    }
}
