package render.requests;

import coil.request.RequestDelegate;

/**
 * Declared abstract so it cannot be instantiated directly; dispose is static.
 */
abstract public class RequestHelper {
    // Default implementation: intentionally does nothing.
    public static void dispose(RequestDelegate requestDelegate) {
    }
}
