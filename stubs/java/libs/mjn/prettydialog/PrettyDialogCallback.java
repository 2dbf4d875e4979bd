// Stand-in for PrettyDialog (PrettyDialogCallback): called when a button or the icon is pressed.
package libs.mjn.prettydialog;

public interface PrettyDialogCallback {
    void onClick();
}
