/*
 * Runnable that waits one second on its own thread, then dismisses the host fragment's progress
 * dialog; if the sleep is interrupted, the dialog stays shown.
 */
package com.zenvavio.askquestionquiz;

final class DismissDialogTask implements Runnable {
    final UpdateDialogHost host;

    DismissDialogTask(UpdateDialogHost paramUpdateDialogHost) {
        this.host = paramUpdateDialogHost;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(1000L);
            host.fragment.progressDialog.dismiss();
        } catch (InterruptedException localInterruptedException) {
            localInterruptedException.printStackTrace();
        }
    }
}
