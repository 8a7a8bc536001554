// Stand-in for the GDT ad SDK (com.qq.e, not served): answers from the code id it is given, on the main looper.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();
    void onADClicked();
    void onADError(AdError error);
    void onADStatusChanged();
}
