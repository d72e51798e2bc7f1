/*
 * Pointer events carry an x,y position and key events a key code; no pointer release is passed on.
 */
package unnamed;

/**
 * Receives the key and pointer events that MainCanvas hands on to the screen shown.
 */
public interface InputListener
{
    void onPointerPressed (int px, int py);

    void onPointerDragged (int px, int py);

    void onKeyPressed (int key);

    void onKeyReleased (int key);
}
