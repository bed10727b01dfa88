/*
 * Closes its AbnormalRhythmPopup on a back-key press while the popup is showing, and consumes that
 * event. Key-up events, other keys and presses on a hidden popup return false.
 */
package com.cynenix.micms.draw;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

	final AbnormalRhythmPopup instance;
	
	BackKeyListener(AbnormalRhythmPopup obj)
	{
		instance = obj;
	}
	
  @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
            if(event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
                    if(instance.isShowing())
                    {
                    instance.dismiss();
                    return true;
                    }
            }
            return false;
    }
}
