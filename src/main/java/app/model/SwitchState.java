/*
 * Process-wide pair of flags for a self-check: whether it has run and whether its tip was shown.
 * It is a lazily created singleton; both flags start false and live only in memory.
 */
package app.model;

public class SwitchState {
    private boolean selfCheckDone;
    private boolean selfCheckTipShown;

    private static SwitchState instance;

    private SwitchState(){

    }

    public static SwitchState getInstance(){
        if(instance == null){
            instance = new SwitchState();
        }
        return instance;
    }

    public boolean isSelfCheckDone(){
       return this.selfCheckDone;
    }

    public boolean isSelfCheckTipShown(){
        return this.selfCheckTipShown;
    }

    public void setSelfCheckDone(boolean flag){
        this.selfCheckDone = flag;
    }

    public void setSelfCheckTipShown(boolean flag){
        this.selfCheckTipShown = flag;
    }

}
