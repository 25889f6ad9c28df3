/*
 * Shows the statement layout and nothing more: no state, listeners or navigation.
 */
package com.view.loading;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class StateMentActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);
    }
}
