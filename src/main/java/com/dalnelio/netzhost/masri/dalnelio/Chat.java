/*
 * Runs one chat room screen: a signed-in user posts a join notice to the room, then sees and sends
 * messages stored under ChatMessages/<roomid> in Firebase Realtime Database. onCreate sends the
 * user to MainActivity when nobody is signed in. Otherwise it reads the room id and display name
 * from the launching intent, wires the send button and pushes the join notice. Only after that
 * write succeeds is a child listener attached, and it adds each new message to the list behind the
 * ListView. onDestroy detaches that listener if it was ever attached.
 */
package com.dalnelio.netzhost.masri.dalnelio;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class Chat extends AppCompatActivity {
    FirebaseUser user;
    DatabaseReference userref;
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * Points at ChatMessages/<roomid>. It is reassigned to the same path on each send, and
     * onDestroy removes the listener through it.
     */
    DatabaseReference messages;
    Button messagebtn;
    EditText messagetxt;
    String roomid;
    String gusername;
    /**
     * Rows for the list; it only grows, by one entry per message delivered to the listener.
     */
    ArrayList<ChatShape> arrayList;
    ChatShapeLayout adapter;
    ListView messageslist;
    String username;
    private AdView mAdView;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private FirebaseAuth mAuth;
    /**
     * Stays null until the join notice write succeeds, which is what onDestroy checks.
     */
    ChildEventListener messagesListener;

    public Chat() {
        // Field initialisers run before this body, so database is already set when Users is looked
        // up.
        userref = database.getReference("Users");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ActionBar actionBar = getSupportActionBar();

        actionBar.hide();
        //--------------------------------Firebase .........
        mAuth = FirebaseAuth.getInstance();
        user = mAuth.getCurrentUser();
        // With no signed-in user the activity hands off to MainActivity and finishes without
        // reading the intent extras or binding views.
        if (user == null) {

            Intent gotomain = new Intent(this, MainActivity.class);
            startActivity(gotomain);
            finish();
        } else {
            // Both the gusername and roomid extras must be present, since toString is called on
            // each.
            gusername = getIntent().getStringExtra("gusername").toString();
            messageslist = (ListView) findViewById(R.id.roomslist);
            arrayList = new ArrayList<ChatShape>();
            adapter = new ChatShapeLayout(this, arrayList);
            messageslist.setAdapter(adapter);
            messagebtn = (Button) findViewById(R.id.messagebtn);
            messagetxt = (EditText) findViewById(R.id.messagetxt);
            roomid = getIntent().getStringExtra("roomid").toString();
            userref.child(user.getUid());


            messagebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String messagesmall = getResources().getString(R.string.messagetoosmall);
                    String messagetoobig = getResources().getString(R.string.messagetoobig);
                    String messageText = messagetxt.getText().toString();
                    // Accepted lengths are 2 to 200 characters inclusive: a one-letter text is
                    // rejected as too short, and a 201-character text as too long.
                    if (messageText.length() < 2) {
                        Toast.makeText(Chat.this, messagesmall, Toast.LENGTH_LONG).show();
                    } else if (messageText.length() > 200) {
                        Toast.makeText(Chat.this, messagetoobig, Toast.LENGTH_LONG).show();
                    } else {
                        // Sent messages carry roomid, message and username only; unlike the join
                        // notice they have no userid.
                        HashMap<String, String> MessageMap = new HashMap<String, String>();

                        MessageMap.put("roomid", roomid);
                        MessageMap.put("message", messagetxt.getText().toString());
                        MessageMap.put("username", gusername);
                        messages = database.getReference("ChatMessages").child(roomid);
                        // push() creates a new child with a generated, time-ordered key, so each
                        // send is a separate entry and never overwrites another.
                        messages.push().setValue(MessageMap);
                        // The field is cleared as soon as the write is queued, not when it
                        // completes.
                        messagetxt.setText("");
                    }
                }

            });
            HashMap<String, String> firstMessage = new HashMap<String, String>();

            firstMessage.put("roomid", roomid);
            // The join notice is posted as from Admin, its text the user's name followed by the
            // userjoim string, and it also records the sender's uid.
            firstMessage.put("message", gusername + " " + getResources().getString(R.string.userjoim));
            firstMessage.put("username", "Admin");
            firstMessage.put("userid", user.getUid());
            messages = database.getReference("ChatMessages").child(roomid);
            messages.push().setValue(firstMessage).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    // If the join write fails, no listener is attached and the list stays empty,
                    // though sends still go out.
                    if (task.isSuccessful()) {

                        // push().getKey() only generates a key locally and writes nothing. Push
                        // keys sort by creation time, so starting the query at this key admits
                        // only messages pushed after this moment; earlier room history, the join
                        // notice included, is not delivered.
                        String MessageKey = messages.child(roomid).push().getKey();


                        messagesListener = messages.orderByKey().startAt(MessageKey).addChildEventListener(new ChildEventListener() {
                            @Override
                            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                                String chatMessage = (String) dataSnapshot.child("message").getValue();
                                String chatusername = (String) dataSnapshot.child("username").getValue();


                                // Each delivered child becomes a row of sender name and text, in
                                // key order.
                                arrayList.add(new ChatShape(chatusername.toString(), chatMessage.toString()));

                                messageslist.invalidateViews();
                                // Scrolls to the newest row: with 5 rows, getCount() - 1 is 4, the
                                // last index.
                                messageslist.setSelection(adapter.getCount() - 1);
                            }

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

                            }
                        });

                    }
                }
            });


            //-------------AD ..............
            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard covers both the signed-out path and a failed join write, where no listener
        // exists.
        if (messagesListener != null) {
            messages.removeEventListener(messagesListener);
        }
    }
}
