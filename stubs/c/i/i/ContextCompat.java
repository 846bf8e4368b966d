/*
 * Stand-in for the app's shrunk name of the support library's ContextCompat:
 * android.support.v4.content.ContextCompat (support-compat 28.0.0) under this name, so that its
 * static checkSelfPermission is reached through it.
 */
package c.i.i;

public class ContextCompat extends android.support.v4.content.ContextCompat {

    protected ContextCompat() {
    }
}
