/*
 * Routes the user at start-up. With a signed-in user it shows a progress dialog, reads that user's
 * Users/<uid> entry once, and passes the Username to StartActivity as the gusername extra before
 * finishing. With nobody signed in it wires two buttons that open LogInActivity or RegisterUser,
 * each finishing this screen so back does not return here.
 */
package com.dalnelio.netzhost.masri.dalnelio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class MainActivity extends AppCompatActivity {
    Button singinbtn;
    Button singupbtn;
    FirebaseUser user;
    ProgressDialog progressDialog;
    String uid;
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myRef = database.getReference("Users");
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //------------ Hide action bar ---
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        // Configured before the sign-in check but only shown on the signed-in path.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(R.string.please_wait);
        progressDialog.setCancelable(false);

        //--------------------------------Firebase .........
        mAuth = FirebaseAuth.getInstance();
        user = mAuth.getCurrentUser();
        if (user != null) {
            // The non-cancelable dialog stays up until the read returns or is cancelled.
            progressDialog.show();
            // A single-value read delivers one snapshot and then detaches itself, so no cleanup is
            // needed.
            myRef.child(user.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Reads Users/<uid>/Username; if the node or field is absent the name is null
                    // and StartActivity falls back to "Visitor".
                    String username = (String) dataSnapshot.child("Username").getValue();
                    String welcome = getResources().getString(R.string.welcome);
                    Intent gotostart = new Intent(MainActivity.this, StartActivity.class);
                    // The name is passed as read, even when it is null.
                    gotostart.putExtra("gusername", username);
                    startActivity(gotostart);
                    finish();
                    progressDialog.dismiss();
                    // Uses the application context because this activity has already been
                    // finished. The toast reads as the welcome string, a space, then the name.
                    Toast.makeText(getApplication(), welcome + " " + username, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // On a failed read the dialog is dismissed and the error text shown, and the
                    // activity stays open without moving on.
                    progressDialog.dismiss();
                    Toast.makeText(getApplication(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

        } else {
            // The buttons are looked up only on this path.
            singinbtn = (Button) findViewById(R.id.singinbtn);
            singupbtn = (Button) findViewById(R.id.singupbtn);
            singinbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent gotoLogInActivity = new Intent(MainActivity.this, LogInActivity.class);
                    startActivity(gotoLogInActivity);
                    finish();
                }
            });
            //--------------- Go to sign up window.......
            singupbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent gotosingup = new Intent(MainActivity.this, RegisterUser.class);
                    startActivity(gotosingup);
                    finish();
                }
            });
        }


    }
}
