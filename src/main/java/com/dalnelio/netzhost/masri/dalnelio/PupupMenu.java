/*
 * Shows a popup dialog of four buttons that share one click handler. onCreateView inflates the
 * layout and registers this fragment as the listener of each button. onClick then works out which
 * button was pressed by comparing its label with each button's label. Logout signs out of
 * Firebase, closes the dialog and opens MainActivity; the others show a coming-soon toast.
 */
package com.dalnelio.netzhost.masri.dalnelio;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;

public class PupupMenu extends DialogFragment implements View.OnClickListener {
    View view1;
    Button profile;
    Button logout;
    Button visitors;
    Button removeads;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        //--------------------------------Firebase .........
        mAuth = FirebaseAuth.getInstance();
        view1 = inflater.inflate(R.layout.pupupmenu, container, false);
        profile = (Button) view1.findViewById(R.id.profile);
        logout = (Button) view1.findViewById(R.id.logout);
        visitors = (Button) view1.findViewById(R.id.visitors);
        removeads = (Button) view1.findViewById(R.id.removeads);
        profile.setOnClickListener(this);
        logout.setOnClickListener(this);
        visitors.setOnClickListener(this);
        removeads.setOnClickListener(this);

        return view1;
    }

    @Override
    public void onClick(View v) {
        String commingsoon = getResources().getString(R.string.commingsoon);

        // Only the four buttons register this listener, so the cast holds for every click it
        // receives.
        Button bu = (Button) v;

        // Buttons are matched by label text, not by view identity, in the order profile, visitors,
        // logout, removeads. If two buttons shared a label, the earlier one in that order would
        // win.
        if (bu.getText().toString().equals(profile.getText().toString())) {
            Toast.makeText(getActivity(), commingsoon, Toast.LENGTH_LONG).show();
        } else if (bu.getText().toString().equals(visitors.getText().toString())) {
            Toast.makeText(getActivity(), commingsoon, Toast.LENGTH_LONG).show();
        } else if (bu.getText().toString().equals(logout.getText().toString())) {
            // Signing out first means MainActivity finds no current user and shows its sign-in and
            // sign-up buttons.
            mAuth.signOut();
            this.dismiss();
            Intent gotomain = new Intent(getActivity(), MainActivity.class);
            startActivity(gotomain);
        } else if (bu.getText().toString().equals(removeads.getText().toString())) {
            Toast.makeText(getActivity(), commingsoon, Toast.LENGTH_LONG).show();
        } else {
            // Reached only when the label matches none of the four.
            Toast.makeText(getActivity(), commingsoon, Toast.LENGTH_LONG).show();
        }
    }
}
