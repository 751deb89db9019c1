/*
 * Shows a splash screen for 3000 ms while it reads the "url" field of each child under the
 * Firebase "CustomAds" node, then starts MainActivity with the collected list under the "mylist"
 * extra and finishes itself. loadAdUrls fills adUrls from a one-shot database listener, and the
 * delayed task in onCreate hands adUrls on, so loadAdUrls must run before that task fires.
 */
package com.calsanix.alifaisaloffical.Expressnewslive;

import static android.content.ContentValues.TAG;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Created as an ArrayList in loadAdUrls; the cast in onCreate's delayed task depends on that.
     */
    List<String> adUrls;
    FirebaseDatabase database;
    DatabaseReference databaseReference;
    Bundle extras;
    LinearProgressIndicator progressBar;


    public void loadAdUrls() {
        adUrls = new ArrayList<>();
        // Removes itself after the first snapshot, so later database changes add no entries.
        ValueEventListener postListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    Map<String, Object> post = (Map<String, Object>) postSnapshot.getValue();
                    // Extract data from the post map
                    if (post != null) {
                        // A child without a "url" key adds a null entry.
                        adUrls.add((String)post.get("url"));
                    }
                }

                databaseReference.child("CustomAds").removeEventListener(this);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w(TAG, "Failed to read value.", databaseError.toException());
            }

        };
        databaseReference.child("CustomAds").addValueEventListener(postListener);
    }

    public void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        database = FirebaseDatabase.getInstance();
        databaseReference = database.getReference();
        setupStatusBar();
        extras = new Bundle();
         loadAdUrls();
         progressBar = findViewById(R.id.progress_indicator);
         progressBar.setProgress(1);
        progressBar.animate();

         // Runs once after 3000 ms on the main thread; finish() removes the splash, so pressing
         // back in MainActivity does not return here.
         new Handler().postDelayed(new Runnable() {
             @Override
             public void run() {
                 // Start Main Activity after a delay

                 Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                 extras.putStringArrayList("mylist",(ArrayList<String>) adUrls);
                 intent.putExtras(extras);
                 startActivity(intent);
                 finish();

             }
         }, 3000); // Delay in milliseconds (3 seconds)
    }
}
