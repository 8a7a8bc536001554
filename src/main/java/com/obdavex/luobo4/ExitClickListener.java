/*
 * Dialog button listener that ends the game through AppActivity.exitGame, whichever button fired.
 */
package com.obdavex.luobo4;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener { 
    ExitClickListener(MarketUpdateDialog owner) {
        
    }
    
    public void onClick(DialogInterface dialog, int which) {
        AppActivity.exitGame();
    }
}
