/*
 * Stand-in for the Tauri dialog plugin's message arguments, bound through the setters.
 */
package app.tauri.dialog;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public class MessageOptions {
    private String title;
    private String message;
    private String okButtonLabel;
    private String noButtonLabel;
    private String cancelButtonLabel;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOkButtonLabel() {
        return okButtonLabel;
    }

    public void setOkButtonLabel(String okButtonLabel) {
        this.okButtonLabel = okButtonLabel;
    }

    public String getNoButtonLabel() {
        return noButtonLabel;
    }

    public void setNoButtonLabel(String noButtonLabel) {
        this.noButtonLabel = noButtonLabel;
    }

    public String getCancelButtonLabel() {
        return cancelButtonLabel;
    }

    public void setCancelButtonLabel(String cancelButtonLabel) {
        this.cancelButtonLabel = cancelButtonLabel;
    }
}
