// Stand-in for the device's package manager (a Robolectric shadow, registered in
// robolectric.properties): an installed app always has a signing certificate, which Robolectric's
// package manager leaves out. This one reports a self-signed debug certificate for packages that
// have none, as a debug build on a phone would.
package stubs.device;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class ShadowSignedPackageManager extends ShadowApplicationPackageManager {

    static final String DEBUG_CERTIFICATE = "MIIBUDCB96ADAgECAgg0JHg1+l6wQzAKBggqhkjOPQQDAjAcMRowGAYDVQQDExFSaXNpbmdWaWRlbyBEZWJ1ZzAgFw0yNjEyMTIxOTE5MjZaGA8yMDU0MDQyOTE5MTkyNlowHDEaMBgGA1UEAxMRUmlzaW5nVmlkZW8gRGVidWcwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAAS6pJ5gKuO+0HscviTlrxms7FRmTuBmMx7amTpBm8KkzQqCpBO1vgBt677Hm3z3pegAjetHcJnuZ7jl7JOdF1uKoyEwHzAdBgNVHQ4EFgQUmMwHOhV5i9HEzV+hmiursthJ2YswCgYIKoZIzj0EAwIDSAAwRQIhAMcCF24s4Qy0ZDJk8oSyk4epsbfRt2Ck6UtApQRFTICWAiBNwRyXBQdBwWp303XhfTK0GUPfUpVhrPzNU41Fvsf3pA==";

    @Implementation
    @Override
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        PackageInfo info = super.getPackageInfo(packageName, flags);
        // Only GET_SIGNATURES gets the certificate here; unlike Android, GET_SIGNING_CERTIFICATES
        // still leaves signingInfo as Robolectric does.
        if ((flags & PackageManager.GET_SIGNATURES) != 0 && (info.signatures == null || info.signatures.length == 0)) {
            info.signatures = new Signature[]{new Signature(Base64.decode(DEBUG_CERTIFICATE, Base64.DEFAULT))};
        }
        return info;
    }
}
