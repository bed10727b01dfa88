/*
 * Hosts ImageGridFragment as the activity's entire content view.
 */
package com.velrezo.message.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

public class ImageGridActivity extends HxBaseActivity {

	private static final String TAG = "ImageGridActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// After recreation the fragment manager restores the tagged fragment itself, so it is
		// added only when none is found, which avoids a second stacked copy.
		if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(android.R.id.content, new ImageGridFragment(), TAG);
			transaction.commit();
	   }
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

}
