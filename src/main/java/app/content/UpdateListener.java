/*
 * Single-method callback interface with no arguments and no result, usable as a lambda target.
 */
package app.content;

public interface UpdateListener {
    void onUpdate();
}
