// Stand-in for the device's process (a Robolectric shadow, registered in robolectric.properties):
// Robolectric reports pid 0, which has no /proc entry; this reports the host process's own pid, so
// that code reading /proc/<pid> finds the process it runs in.
package stubs.device;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

@Implements(Process.class)
public class ShadowHostProcess extends ShadowProcess {

    /**
     * Unlike Robolectric's shadow, this returns the host JVM's pid.
     */
    @Implementation
    protected static int myPid() {
        return (int) ProcessHandle.current().pid();
    }
}
