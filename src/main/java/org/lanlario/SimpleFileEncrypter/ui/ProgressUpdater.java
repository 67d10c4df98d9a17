/*
 * Carries one progress value to the file selector's bar as a Runnable, so it can be run on the
 * event dispatch thread.
 */
package org.lanlario.SimpleFileEncrypter.ui;

final class ProgressUpdater implements Runnable {
    
    private int progress;
    private FileSelectorPanel panel;
    
    ProgressUpdater(FileSelectorPanel panel, int progress) {
        this.panel = panel;
        this.progress = progress;
    }
    
    @Override
    public final void run() {
        panel.setProgress(progress);
    }
}
