// Replacement for PermissionsDispatcher (permissions.dispatcher): the request a rationale goes on or gives up with.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
