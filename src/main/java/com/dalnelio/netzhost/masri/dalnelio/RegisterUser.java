/*
 * Registers a new account from a username, email and password, then sends the user on to
 * MainActivity. A click on createuserbtn shows progressDialog and checks the fields in a fixed
 * order. Only then does it call registerusernow, which creates the auth account, sets its display
 * name and hands off to AddUserToDataBase to write a record under Users/<uid>. Each step starts
 * from the success callback of the one before, so a failure stops the chain with a toast. If
 * someone is already signed in, onCreate and onResume both jump to StartActivity instead.
 */
package com.dalnelio.netzhost.masri.dalnelio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;

public class RegisterUser extends AppCompatActivity {
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    /**
     * Built when the activity object is constructed; myRef points at the top-level Users node,
     * under which AddUserToDataBase keys each record by uid.
     */
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myRef = database.getReference("Users");
    EditText usernametxt, useremail, userpassword;
    FirebaseUser user;
    Button createuserbtn;
    /**
     * Filled from resources in onCreate and reused as the dialog message on every click.
     */
    String pMessage;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        mAuth = FirebaseAuth.getInstance();
        //check if user not null go directly to Startactivity theme
        user = mAuth.getCurrentUser();
        // A signed-in user skips registration; finish() only schedules the close, so the rest of
        // onCreate still runs after it.
        if (user != null) {
            Intent gotostart = new Intent(RegisterUser.this, StartActivity.class);
            startActivity(gotostart); // goto start theme
            finish();// close this activity
        }
        pMessage = getResources().getString(R.string.create_new_user);
        usernametxt = (EditText) findViewById(R.id.usernametxt);
        useremail = (EditText) findViewById(R.id.useremail);
        userpassword = (EditText) findViewById(R.id.userpassword);
        createuserbtn = (Button) findViewById(R.id.createuserbtn);
        progressDialog = new ProgressDialog(this);

        createuserbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before validation, so every failing check below has to
                // dismiss it again before its toast.
                progressDialog.setTitle(R.string.please_wait);
                progressDialog.setMessage(pMessage);
                progressDialog.setCancelable(false);
                progressDialog.show();

                // Checks run in this order and the first failure wins: empty username, empty
                // email, empty password, password under 6, username under 3, username over 34
                // characters. For example, name "ab", a valid email and password "12345" stop at
                // the password length, not the name. isEmpty only catches zero length, so a name
                // of three spaces passes.
                if (usernametxt.getText().toString().isEmpty()) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplication(), R.string.usernameempty, Toast.LENGTH_LONG).show();
                } else if (useremail.getText().toString().isEmpty()) { //test empty email
                    progressDialog.dismiss();
                    Toast.makeText(getApplication(), R.string.emailempty, Toast.LENGTH_LONG).show();
                } else if (userpassword.getText().toString().isEmpty()) { //test empty password
                    progressDialog.dismiss();
                    Toast.makeText(getApplication(), R.string.passwordempty, Toast.LENGTH_LONG).show();
                } else if (userpassword.getText().toString().length() < 6) { //test short password
                    progressDialog.dismiss();
                    Toast.makeText(getApplication(), R.string.passwordtoosmall, Toast.LENGTH_LONG).show();
                } else if (usernametxt.getText().toString().length() < 3) { //test display name is too short
                    progressDialog.dismiss();
                    Toast.makeText(getApplication(), R.string.usernametoosmall, Toast.LENGTH_LONG).show();
                } else if (usernametxt.getText().toString().length() > 34) { //test display name is too big
                    progressDialog.dismiss();
                    Toast.makeText(getApplication(), R.string.usernametoobig, Toast.LENGTH_LONG).show();
                } else {
                    // call function registerusernow
                    registerusernow(usernametxt.getText().toString(), useremail.getText().toString(), userpassword.getText().toString());
                }
            }
        });

    }

    /**
     * Runs after the auth account and display name exist; setValue replaces whatever is at
     * Users/<userid> with exactly the two keys Username and UserID.
     */
    public void AddUserToDataBase(String username, String userid) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("Username", username);
        hashMap.put("UserID", userid);
        myRef.child(userid).setValue(hashMap).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    progressDialog.dismiss();
                    //if all done correct go to main theme
                    Intent gotomain = new Intent(RegisterUser.this, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK empties the back stack, so MainActivity becomes the
                    // root and Back cannot return to this form.
                    gotomain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(gotomain); // goto main theme
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(RegisterUser.this, "Error Adding Data To Database", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Called only after validation has passed, with the dialog already showing.
     */
    public void registerusernow(String username, String userEmail, String Password) {
        try {
            // The call returns at once; success and failure arrive in the listener below.
            mAuth.createUserWithEmailAndPassword(userEmail, Password)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                //new user was created in firebase, now set his display name
                                progressDialog.dismiss();//we can close progress dialog
                                // getResult() is read only inside the success branch, where it
                                // holds the AuthResult for the new account.
                                FirebaseUser firebaseUser = task.getResult().getUser();
                                Task<Void> updateTask = firebaseUser.updateProfile(new UserProfileChangeRequest.Builder()
                                        .setDisplayName(username)
                                        .build());
                                updateTask.addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        // In this flow the database record is written only after
                                        // the display name has been set.
                                        if (task.isSuccessful()) {
                                            //add username and user id to fireBase database
                                            AddUserToDataBase(username, firebaseUser.getUid());
                                        } else {
                                            progressDialog.dismiss();
                                            Toast.makeText(RegisterUser.this, "Error Adding DisplayName", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });

                            } else {
                                // Any rejection by the server, such as an email already in use or
                                // a malformed address, shows the same createusererror text.
                                progressDialog.dismiss();
                                Toast.makeText(getApplication(), R.string.createusererror, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        } catch (Exception e) {
            Toast.makeText(getApplication(), R.string.createusererror, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onResume() {

        // Runs each time the activity comes to the foreground, so a user who signed in elsewhere
        // meanwhile is also sent to StartActivity.
        super.onResume();
        //connect to firebase when app on Resume
        mAuth = FirebaseAuth.getInstance();
        //check if user not null go directly to Startactivity theme
        user = mAuth.getCurrentUser();
        if (user != null) {
            Intent gotostart = new Intent(RegisterUser.this, StartActivity.class);
            startActivity(gotostart); // goto start theme
            finish();// close this activity
        }
    }
}
