/*
 * Fragment base whose seven lifecycle callbacks each print a marker line to standard output before
 * calling super. Subclasses keep the default behaviour while the callback order shows up in the
 * console.
 */
package com.selvivel.assistant.common.webview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("---------onCreate");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		System.out.println("---------onResume");
		super.onResume();
	}
	
	@Override
	public void onPause() {
		System.out.println("---------onPause");
		super.onPause();
	}
	
	@Override
	public void onStop() {
		System.out.println("---------onStop");
		super.onStop();
	}
	
	@Override
	public void onStart() {
		System.out.println("---------onStart");
		super.onStart();
	}


	@Override
	public void onAttach(Activity activity) {
		System.out.println("---------onAttach");
		super.onAttach(activity);
	}
	
	@Override
	public void onDetach() {
		System.out.println("---------onDetach");
		super.onDetach();
	}
}
