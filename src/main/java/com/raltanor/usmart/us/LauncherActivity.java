/*
 * Splash screen that fades welcome_img from 0.3 to full opacity over 3000 ms and sets its
 * background when the fade starts. When the fade ends it opens MainFragment_Activity.
 */
package com.raltanor.usmart.us;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class LauncherActivity extends Activity {
	
	private  ImageView welcomeImg = null;
	 private class AnimationImpl implements Animation.AnimationListener{
		 
			@Override
			public void onAnimationStart(Animation animation) {
		
				welcomeImg.setBackgroundResource(R.drawable.yindaoye);
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
		
				
				skip();
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.launcher);
			
			welcomeImg = (ImageView) findViewById(R.id.welcome_img);
			
			
			 AlphaAnimation anima = new AlphaAnimation(0.3f,1.0f);
			 anima.setDuration(3000);
			 welcomeImg.startAnimation(anima);
			 anima.setAnimationListener(new AnimationImpl());
			

			
		}
		
	
		private void skip() {
			
			startActivity(new Intent(this,MainFragment_Activity.class));
			// finish() takes the splash off the back stack, so pressing back does not show it
			// again.
			finish();
		}
	

}
