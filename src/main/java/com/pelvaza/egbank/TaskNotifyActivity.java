/*
 * Activity whose onCreate only calls the base class and sets no layout; taskOver does nothing.
 */
package com.pelvaza.egbank;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class TaskNotifyActivity extends AppCompatActivity {

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
	}

	public void taskOver(){


	}
}
