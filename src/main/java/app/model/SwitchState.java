package app.model;

/**
 * Two process-wide flags, both false until set. The instance is created on first use and never
 * reset.
 */
public class SwitchState {
    private boolean firstFlag;
    private boolean secondFlag;

    private static SwitchState instance;

    private SwitchState(){

    }

    public static SwitchState getInstance(){
        if(instance == null){
            instance = new SwitchState();
        }
        return instance;
    }

    public boolean isFirstFlag(){
       return this.firstFlag;
    }

    public boolean isSecondFlag(){
        return this.secondFlag;
    }

    public void setFirstFlag(boolean flag){
        this.firstFlag = flag;
    }

    public void setSecondFlag(boolean flag){
        this.secondFlag = flag;
    }

}
