/*
 * Runs a chat room screen that takes the display name from the Users node rather than from the
 * intent. onCreate sends the user to MainActivity when nobody is signed in. Otherwise it listens
 * to every child of Users and acts only on the signed-in user's entry. That entry's Username
 * becomes the sender name: it enables the send button and posts a join notice to
 * ChatMessages/<roomid>. Once that write succeeds, a second listener streams new room messages
 * into the ListView, and onDestroy detaches whichever of the two listeners was attached.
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

public class ChatOld extends AppCompatActivity {
    FirebaseUser user;
    DatabaseReference userref;
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * Set only inside the Users callback, so it stays null until the user's entry arrives; sends
     * and onDestroy both use it.
     */
    DatabaseReference messages;
    Button messagebtn;
    EditText messagetxt;
    String roomid;
    ArrayList<ChatShape> arrayList;
    ChatShapeLayout adapter;
    ListView messageslist;
    String username;
    private AdView mAdView;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private FirebaseAuth mAuth;
    /**
     * Attached for the activity's whole life and removed in onDestroy.
     */
    ChildEventListener usersListener;
    /**
     * Null until the join notice write succeeds.
     */
    ChildEventListener messagesListener;

    public ChatOld() {
        // Runs after the field initialisers, so database is already set.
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
        // Without a user the activity goes to MainActivity and finishes before reading any intent
        // extra.
        if (user == null) {

            Intent gotomain = new Intent(this, MainActivity.class);
            startActivity(gotomain);
            finish();
        } else {
            messageslist = (ListView) findViewById(R.id.roomslist);
            arrayList = new ArrayList<ChatShape>();
            adapter = new ChatShapeLayout(this, arrayList);
            messageslist.setAdapter(adapter);
            messagebtn = (Button) findViewById(R.id.messagebtn);
            messagetxt = (EditText) findViewById(R.id.messagetxt);
            // Only the roomid extra is read here, and it must be present since toString is called
            // on it.
            roomid = getIntent().getStringExtra("roomid").toString();
            userref.child(user.getUid());
            // onChildAdded fires once per existing user entry; only the signed-in user's entry is
            // taken.
            usersListener = userref.addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                    // Each key under Users is compared with the signed-in uid and every other
                    // entry returns here. Keys are unique, so the code below runs at most once per
                    // attachment.
                    if (!user.getUid().equals(dataSnapshot.getKey())) {
                        return;
                    }
                    final String username = (String) dataSnapshot.child("Username").getValue();
                    // Until the user's entry arrives the button has no click listener, so taps
                    // before then do nothing.
                    messagebtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String messagesmall = getResources().getString(R.string.messagetoosmall);
                            String messagetoobig = getResources().getString(R.string.messagetoobig);
                            String messageText = messagetxt.getText().toString();
                            // Messages must be 2 to 200 characters inclusive; for example a
                            // two-letter text passes and a one-letter text is rejected.
                            if (messageText.length() < 2) {
                                Toast.makeText(ChatOld.this, messagesmall, Toast.LENGTH_LONG).show();
                            } else if (messageText.length() > 200) {
                                Toast.makeText(ChatOld.this, messagetoobig, Toast.LENGTH_LONG).show();
                            } else {
                                // Each send is a new push child holding roomid, message and the
                                // Username read from the user's entry.
                                HashMap<String, String> MessageMap = new HashMap<String, String>();

                                MessageMap.put("roomid", roomid);
                                MessageMap.put("message", messagetxt.getText().toString());
                                MessageMap.put("username", username.toString());
                                messages = database.getReference("ChatMessages").child(roomid);
                                messages.push().setValue(MessageMap);
                                // Cleared as soon as the write is queued.
                                messagetxt.setText("");
                            }
                        }

                    });
                    // One join notice is posted, its message text being the user's name.
                    HashMap<String, String> firstMessage = new HashMap<String, String>();

                    firstMessage.put("roomid", roomid);
                    firstMessage.put("message", username);
                    firstMessage.put("username", "Admin");
                    // This is the same path sends use. It is assigned before the write so the
                    // completion callback can query it.
                    messages = database.getReference("ChatMessages").child(roomid);
                    messages.push().setValue(firstMessage).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {

                                // Generates a key locally without writing. Push keys sort by
                                // creation time, so starting the query at it admits only messages
                                // pushed from now on and leaves out older ones, the join notice
                                // included.
                                String MessageKey = messages.child(roomid).push().getKey();


                                messagesListener = messages.orderByKey().startAt(MessageKey).addChildEventListener(new ChildEventListener() {
                                    @Override
                                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                                        String chatMessage = (String) dataSnapshot.child("message").getValue();
                                        String chatusername = (String) dataSnapshot.child("username").getValue();


                                        // One row per delivered child, sender name then text.
                                        arrayList.add(new ChatShape(chatusername.toString(), chatMessage.toString()));

                                        messageslist.invalidateViews();
                                        // Keeps the last row in view: after 3 rows the selection
                                        // is index 2.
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


            //-------------AD ..............
            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each listener is removed only if it was attached; with no signed-in user both are null.
        if (usersListener != null) {
            userref.removeEventListener(usersListener);
        }
        if (messagesListener != null) {
            messages.removeEventListener(messagesListener);
        }
    }
}
