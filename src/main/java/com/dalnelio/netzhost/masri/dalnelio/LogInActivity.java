/*
 * Signs a user in with email and password through Firebase Auth. If someone is already signed in,
 * onCreate starts StartActivity and finishes. Otherwise the button shows a non-cancelable progress
 * dialog and starts the sign-in. On success the user goes to MainActivity, which loads the
 * profile; on failure an error toast appears. Every outcome dismisses the dialog.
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class LogInActivity extends AppCompatActivity {
    EditText useremail;
    EditText userpassword;
    Button createuserbtn;
    ProgressDialog progressDialog;
    FirebaseUser user;
    String pMessage;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myRef = database.getReference("Users");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        //------------ Hide action bar ---
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        mAuth = FirebaseAuth.getInstance();
        user = mAuth.getCurrentUser();
        // finish() only schedules the close, so the view setup below still runs in this case.
        if (user != null) {
            Intent gotostart = new Intent(LogInActivity.this, StartActivity.class);
            startActivity(gotostart);
            finish();
        }
        useremail = (EditText) findViewById(R.id.useremail);
        userpassword = (EditText) findViewById(R.id.userpassword);

        createuserbtn = (Button) findViewById(R.id.createuserbtn);


        progressDialog = new ProgressDialog(this);

        createuserbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.setTitle(R.string.please_wait);
                // Non-cancelable, so the dialog blocks input until the completion callback or the
                // catch dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();
                try {
                    // The raw field text is passed as is, with no trimming or emptiness check
                    // here.
                    mAuth.signInWithEmailAndPassword(useremail.getText().toString(), userpassword.getText().toString())
                            .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(@NonNull Task<AuthResult> task) {
                                    // Success routes through MainActivity rather than
                                    // StartActivity, and this screen finishes so back does not
                                    // return to it.
                                    if (task.isSuccessful()) {
                                        progressDialog.dismiss();
                                        Intent gotomain = new Intent(LogInActivity.this, MainActivity.class);
                                        startActivity(gotomain);
                                        finish();
                                    } else {
                                        progressDialog.dismiss();
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.errologinmessage), Toast.LENGTH_LONG).show();

                                    }
                                }
                            });
                } catch (Exception e) {
                    // Anything the sign-in call throws before a task exists lands here, so the
                    // dialog does not stay up.
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.errologinmessage), Toast.LENGTH_LONG).show();

                }
            }


        });

    }
}
