/*
 * Shows a full-screen splash, starts loading an interstitial ad, and after 4 seconds either shows
 * the ad or moves on to MainActivity. Closing the ad also opens MainActivity, so both routes end
 * there and finish this activity. A second back press jumps there at once. exitState, shared
 * between the key handler and the delayed task, stops the timer from opening the main screen a
 * second time.
 */
package naveen.GuitarTouch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity  {

	 Handler handler;
	 InterstitialAd mInterstitial = null;
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		        setContentView(R.layout.splash);
		       
		        mInterstitial=new InterstitialAd(this);
		        mInterstitial.setAdUnitId(getResources().getString(R.string.full_page_id));
	    		
		        AdRequest adRequest = new AdRequest.Builder().build();
		        mInterstitial.loadAd(adRequest);
		       mInterstitial.setAdListener(new ToastAdListener(this) {
		    	   public void onAdClosed(){
		   			  Intent i = new Intent(SplashActivity.this, MainActivity.class);
		   			  startActivity(i);
		   			  finish();	  
		    	   }

		    	   public void onAdFailedToLoad(int errorCode) {
		    		   super.onAdFailedToLoad(errorCode);
		    		   // Each failed load immediately requests a new ad, so loading keeps retrying
		    		   // until one succeeds or the timer moves on.
		    		   mInterstitial.loadAd(new AdRequest.Builder().build());
		    	   }
		    	   
		    	   public void onAdLoaded(){
		    		   super.onAdLoaded();
		    	   }

		    	});
		        
		        // after the splash delay, show the ad if it is ready, otherwise go straight to the main screen
		        handler = new Handler();
		        handler.postDelayed(new Runnable() {
		   @Override
		   public void run() {
			   // When the ad is shown, leaving the splash is left to onAdClosed; otherwise the
			   // main screen opens now unless the back key already opened it.
			   if(mInterstitial.isLoaded()){
					  if(exitState==0)	  {
						  mInterstitial.show(); 
					  }
				   }else{
					   Intent ii = new Intent(SplashActivity.this, MainActivity.class);
			  			if(exitState==0)
							  startActivity(ii);						  
						finish();
				 	   
				   }

		   }
		  }, 4000);
		 }
	
	
	/**
	 * 0 while the splash still controls navigation; 11 once the back key has launched
	 * MainActivity, so the delayed task neither shows the ad nor starts it again.
	 */
	int exitState = 0;
	int backPressCount = 0;
	@Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
		  // the second back press skips the splash and opens the main screen
		  if(keyCode == KeyEvent.KEYCODE_BACK) {
		   // The first press only raises the count to 1; the second launches the main screen, and
		   // the reset is followed by the increment, leaving the count at 1.
		   if(backPressCount == 1) {
			    exitState = 11;
			    Intent i = new Intent(this, MainActivity.class);
		        startActivity(i);
		        finish();
			    backPressCount = 0;
		   }
		  backPressCount++;
		  }
		return false;
	}
	
     @Override
     public void onPause() {
    	 super.onPause();
     }
     
     
     
}
