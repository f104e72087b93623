/*
 * Shows a splash screen for `st` milliseconds, then opens `MainActivity` and finishes. `onCreate`
 * starts a translate animation on two text views. It also starts a worker thread that raises the
 * shared counter `pStatus` and posts runnables to the UI thread. Those runnables move a green
 * highlight across four image views as the counter passes set values. The worker sleeps between
 * steps, and `onDestroy` interrupts it so it stops posting once the activity is gone.
 */
package mls.mls.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mindlogic.battery_saving_master.R;

public class SplashScreen extends Activity{
	/**
	 * Delay in milliseconds before `MainActivity` is launched: 10000 gives a 10 second splash.
	 */
	int st = 10000;
	/**
	 * Written by the worker thread and read by the posted runnables on the UI thread.
	 */
	int pStatus = 0;
	ImageView rb1,rb2,rb3,rb4;
	/**
	 * Created while the activity is constructed, so runnables posted to it run on the UI thread,
	 * where the image views may be changed.
	 */
	private Handler handler = new Handler();
	Thread worker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		rb1 = (ImageView) findViewById(R.id.rb1);
		rb2 = (ImageView) findViewById(R.id.rb2);
		rb3 = (ImageView) findViewById(R.id.rb3);
		rb4 = (ImageView) findViewById(R.id.rb4);
		StartAnimations();
		// Steps `pStatus` by 5 while it is at most 2000, so the loop runs 401 times (0 to 2005).
		// At 60 ms a step that is about 24 seconds, longer than the 10 second splash, so the
		// interrupt from `onDestroy` is what normally ends it.
		worker = new Thread(new Runnable() {
		      public void run() {
		          while (pStatus <= 2000) {
		              pStatus += 5;
		              handler.post(new Runnable() {
		                  public void run() {
		                	  Log.d("lvout", "" +pStatus);
		                      // The highlight cycles `rb2`, `rb3`, `rb4`, `rb1` every 100 units,
		                      // which is 20 steps or about 1.2 seconds. It restarts every 400
		                      // units and ends on `rb2` at 1300; any value not listed leaves the
		                      // backgrounds as they are.
		                      if (pStatus==100 || pStatus==500 || pStatus==900 || pStatus==1300) {
		                    	  Log.d("lv1", "" +pStatus);
		                    	  rb2.setBackgroundResource(R.drawable.greenltr);
		                    	  rb1.setBackgroundResource(R.drawable.brownradio);
		                    	  rb3.setBackgroundResource(R.drawable.brownradio);
		                    	  rb4.setBackgroundResource(R.drawable.brownradio);
		                      }
		                      else if (pStatus==200 || pStatus==600 || pStatus==1000) {
		                    	  Log.d("lv2", "" +pStatus);
		                    	  rb2.setBackgroundResource(R.drawable.brownradio);
		                    	  rb1.setBackgroundResource(R.drawable.brownradio);
		                    	  rb3.setBackgroundResource(R.drawable.greenltr);
		                    	  rb4.setBackgroundResource(R.drawable.brownradio);
		                      }
		                      else if (pStatus==300 || pStatus==700 || pStatus==1100) {
		                    	  Log.d("lv3", "" +pStatus);
		                    	  rb2.setBackgroundResource(R.drawable.brownradio);
              	              	  rb1.setBackgroundResource(R.drawable.brownradio);
              	              	  rb3.setBackgroundResource(R.drawable.brownradio);
              	              	  rb4.setBackgroundResource(R.drawable.greenltr);
		                      }
		                      else if (pStatus==400 || pStatus==800 || pStatus==1200) {
		                    	  Log.d("lv4", "" +pStatus);
		                    	  rb2.setBackgroundResource(R.drawable.brownradio);
		                    	  rb1.setBackgroundResource(R.drawable.greenltr);
		                    	  rb3.setBackgroundResource(R.drawable.brownradio);
		                    	  rb4.setBackgroundResource(R.drawable.brownradio);
		                      }
		                      }
		              });
		              try {
		                  // Sets the pace of the animation; the counter advances 5 units per 60
		                  // ms.
		                  Thread.sleep(60);
		              } catch (InterruptedException e) {
		                  // onDestroy interrupts the worker, which then stops posting.
		                  return;
		              }
		          }
		      }
		  });
		worker.start();
		Thread.currentThread().interrupt();
		
		// Each 60 ms step posts to `handler`, and the interrupt ends the worker if it is still
		// running when the activity is destroyed.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// `finish()` after `startActivity` removes the splash from the back stack, so Back
				// from `MainActivity` does not return here.
				Intent i = new Intent(SplashScreen.this,MainActivity.class);
				startActivity(i);
				
				finish();
			}
		}, st);
	}
	
	/**
	 * The alpha animation is loaded, then `anim` is reassigned before any view uses it, so only
	 * the translate animation reaches the two text views.
	 */
	private void StartAnimations() {
	    Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
	    anim.reset();
	    
	    anim = AnimationUtils.loadAnimation(this, R.anim.translate);
	    anim.reset();
	    TextView iv = (TextView) findViewById(R.id.txtitl);
	    TextView iv1 = (TextView) findViewById(R.id.txtver);
	    // `clearAnimation` stops any running animation on each view before the shared translate
	    // animation starts on both.
	    iv.clearAnimation();
	    iv1.clearAnimation();
	    iv.startAnimation(anim);
	    iv1.startAnimation(anim);
	}

	
	@Override
	public void onDestroy()
	{
	    worker.interrupt();
	    super.onDestroy();
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The view is inflated with `attachToRoot` false because the fragment manager attaches
			// the returned view to `container` itself.
			View rootView = inflater.inflate(R.layout.fragment_splash_screen, container, false);
			return rootView;
		}
	}

}
