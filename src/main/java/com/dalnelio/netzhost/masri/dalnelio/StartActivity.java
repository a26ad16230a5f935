/*
 * Shows the chat rooms stored under the Rooms node and lets a signed-in user open one or add a new
 * one. Without a signed-in user, onCreate and onResume both send the user to MainActivity, and
 * onCreate sets up nothing else. A child listener appends each room to arrayList, which is also
 * given to RoomListAdapter. Tapping a row opens Chat with the room key, name and gusername. The
 * add button pushes a new room, which comes back through the same child listener, and onDestroy
 * detaches that listener.
 */
package com.dalnelio.netzhost.masri.dalnelio;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;

public class StartActivity extends AppCompatActivity {
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    FirebaseUser user;
    ListView roomslist;
    RoomShapeInFireBase roomShapeInFireBase;
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myRef = database.getReference("Rooms");
    RoomListAdapter adapter;
    ArrayList<RoomListShape> arrayList;
    EditText addroomtxt;
    Button addroombtn;
    /**
     * Display name handed in by the previous screen as the gusername extra, falling back to
     * Visitor, and forwarded to Chat on each room tap.
     */
    String gusername;
    ProgressDialog progressDialog;
    ImageView showdialog;
    /**
     * Held so onDestroy can detach it; stays null when onCreate took the signed-out branch.
     */
    ChildEventListener roomsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        progressDialog = new ProgressDialog(this);
        mAuth = FirebaseAuth.getInstance();
        //if no user is signed in go back to main theme
        user = mAuth.getCurrentUser();
        if (user == null) {
            Intent gotomain = new Intent(StartActivity.this, MainActivity.class);
            startActivity(gotomain); // goto main theme
            finish();// close this activity
        } else {
            try {
                // getStringExtra yields null when the extra is missing, which the next check turns
                // into Visitor.
                gusername = getIntent().getStringExtra("gusername");
                if (gusername == null) {
                    gusername = "Visitor";
                }
                // Two long toasts are queued and shown one after the other.
                Toast.makeText(this, "وما يلفظ من قول الا ولديه رقيب عتيد - يمنع الكلام الغير اخلاقي داخل التطبيق", Toast.LENGTH_LONG).show();
                Toast.makeText(this, getResources().getString(R.string.askforjoin), Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
                gusername = "Visitor";
                Toast.makeText(this, gusername, Toast.LENGTH_LONG).show();
            }
            //connect to firebase and catch the data as array list
            progressDialog.setTitle(R.string.please_wait);
            progressDialog.setCancelable(false);
            // This is dismissed once the rooms are read, even when there are none, or when the
            // read is cancelled.
            progressDialog.show();
            roomslist = (ListView) findViewById(R.id.roomslist);
            arrayList = new ArrayList<>();
            // The adapter is given arrayList; onChildAdded appends to that list and then redraws
            // the rows.
            adapter = new RoomListAdapter(this, arrayList);
            roomslist.setAdapter(adapter);
            roomslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Room id and name are read back from the tapped row's own views with ids
                    // roomid and roomname, not from arrayList by position.
                    TextView roomid = (TextView) view.findViewById(R.id.roomid);
                    TextView roomname = (TextView) view.findViewById(R.id.roomname);
                    Intent gotochat = new Intent(StartActivity.this, Chat.class);
                    gotochat.putExtra("roomid", roomid.getText().toString());
                    gotochat.putExtra("gusername", gusername);
                    gotochat.putExtra("roomname", roomname.getText().toString());
                    startActivity(gotochat);
                }
            });
            showdialog = (ImageView) findViewById(R.id.showdialog);
            showdialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the PupupMenu dialog fragment with no tag.
                    DialogFragment newFragment = new PupupMenu();
                    FragmentManager fm = getFragmentManager();
                    newFragment.show(fm, null);
                }
            });
            // addChildEventListener returns the listener it was given, so the field holds the same
            // object onDestroy removes. It first delivers one onChildAdded per existing room, then
            // one for each room added later.
            roomsListener = myRef.addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                    // A room without a roomname child gives null here, and the row is still added.
                    String roomname = (String) dataSnapshot.child("roomname").getValue();// take the room name
                    // The snapshot key is the id created by push() and becomes the roomid extra
                    // when the row is tapped.
                    arrayList.add(new RoomListShape(roomname, dataSnapshot.getKey(), null));// no room image, pass null
                    roomslist.invalidateViews();
                    // Called for every room; only the first call closes a dialog that is still
                    // showing.
                    progressDialog.dismiss();
                }

                // Edits, removals and moves are not applied to arrayList, so the list shows rooms
                // only as they were when first added.
                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {

                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // The database error message is shown as it is.
                    progressDialog.dismiss();
                    Toast.makeText(StartActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            // Called after the rooms above have been added, so an empty "Rooms" ends the wait too.
            myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    progressDialog.dismiss();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // The rooms listener above is cancelled too and tells the user.
                }
            });
            addroombtn = (Button) findViewById(R.id.addroombtn);
            addroomtxt = (EditText) findViewById(R.id.addroomtxt);
            addroombtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> hashMap = new HashMap<>();// this HashMap for add data to firebase
                    // The key must be roomname to match what onChildAdded reads and the field in
                    // RoomShapeInFireBase. The text is not checked, so an empty field adds a room
                    // with an empty name.
                    hashMap.put("roomname", addroomtxt.getText().toString());
                    // push() makes a new unique key under Rooms; the write is not awaited, and the
                    // new room appears through onChildAdded.
                    myRef.push().setValue(hashMap);
                }
            });
        }
    }

    @Override
    public void onResume() {
        // Runs on every return to the foreground, so signing out elsewhere sends the user back to
        // MainActivity.
        super.onResume();
        //connect to firebase when app on Resume
        mAuth = FirebaseAuth.getInstance();
        //if no user is signed in go back to main theme
        user = mAuth.getCurrentUser();
        if (user == null) {
            Intent gotomain = new Intent(StartActivity.this, MainActivity.class);
            startActivity(gotomain); // goto main theme
            finish();// close this activity

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops room callbacks after the activity is gone; the null check covers the signed-out
        // path where no listener was added.
        if (roomsListener != null) {
            myRef.removeEventListener(roomsListener);
        }
    }
}
