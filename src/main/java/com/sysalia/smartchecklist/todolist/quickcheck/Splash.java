/*
 * Launch activity that immediately opens the group list and finishes itself, so Back from the
 * group list does not return here.
 */
package com.sysalia.smartchecklist.todolist.quickcheck;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

public class Splash extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent =new Intent(Splash.this,Group_List.class);
        // No layout is ever set, so these window settings only apply during the brief launch.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        startActivity(intent);
        finish();
    }



}
