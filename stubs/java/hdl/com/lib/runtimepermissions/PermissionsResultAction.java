// Stand-in for hdl's runtime-permissions helper (JitPack only): what to do once the user has answered.
package hdl.com.lib.runtimepermissions;

public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
