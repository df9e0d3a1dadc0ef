// Stand-in for androidx.renderscript (not served here): the base of the scripts, which run in Java.
package androidx.renderscript;

public class ScriptC {

    protected ScriptC(RenderScript rs) {
    }

    public void destroy() {
    }
}
